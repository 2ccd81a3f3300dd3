/*
 * Server-to-client snapshot of one player's gate, kata and timer values, sent as six VarInts in
 * declaration order. On the client, the whole record goes to ClientState.update on the main
 * thread. The fields are plain ints, and their ranges and units are set by the code that builds
 * the record.
 */
package com.talnofen.network;

import com.talnofen.Talnofen;
import com.talnofen.client.ClientState;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server→client: the player's gate, kata and timer state for the client. */
public record SyncPayload(int gate, int kata, int cooldown, int gate5Left, int exhaustion, int hold)
        implements CustomPacketPayload {

    public static final Type<SyncPayload> TYPE = new Type<>(Talnofen.id("sync"));

    /**
     * composite writes and reads in this listed order and passes the six values to the constructor
     * in that order, so the list must match the record components. Negative values still encode
     * but take five bytes each.
     */
    public static final StreamCodec<ByteBuf, SyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SyncPayload::gate,
            ByteBufCodecs.VAR_INT, SyncPayload::kata,
            ByteBufCodecs.VAR_INT, SyncPayload::cooldown,
            ByteBufCodecs.VAR_INT, SyncPayload::gate5Left,
            ByteBufCodecs.VAR_INT, SyncPayload::exhaustion,
            ByteBufCodecs.VAR_INT, SyncPayload::hold,
            SyncPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SyncPayload payload, IPayloadContext context) {
        // enqueueWork defers ClientState.update to the client main thread.
        context.enqueueWork(() -> ClientState.update(payload));
    }
}
