/*
 * Broadcasts a single drawn-or-sheathed flag for one player to that player and everyone tracking
 * them. It follows the same send and handle pattern as the carry stage packet. Receivers pass the
 * entity id and flag to Sheath.set on their main thread.
 */
package com.talnofen.network;

import com.talnofen.Talnofen;
import com.talnofen.client.Sheath;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Broadcasts a player's draw state. */
public record DrawPayload(int entityId, boolean drawn) implements CustomPacketPayload {

    public static final Type<DrawPayload> TYPE = new Type<>(Talnofen.id("draw"));
    /**
     * On the wire this is a VarInt entity id followed by a one-byte boolean.
     */
    public static final StreamCodec<ByteBuf, DrawPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, DrawPayload::entityId,
            ByteBufCodecs.BOOL, DrawPayload::drawn,
            DrawPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Broadcast {@code drawn} for {@code player} to the player and everyone tracking them. */
    public static void send(ServerPlayer player, boolean drawn) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new DrawPayload(player.getId(), drawn));
    }

    public static void handle(DrawPayload payload, IPayloadContext context) {
        // Runs on the client main thread via enqueueWork, keyed by entity id rather than by an
        // entity reference.
        context.enqueueWork(() -> Sheath.set(payload.entityId, payload.drawn));
    }
}
