/*
 * Carries an animation code for one entity from server to clients. send stamps it with the
 * player's entity id and broadcasts it to that player and everyone tracking them. On receipt,
 * handle queues Animations.play with the id and code. The codes are plain ints in a single number
 * space, with STOP as the negative value.
 */
package com.talnofen.network;

import com.talnofen.Talnofen;
import com.talnofen.client.Animations;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record AnimPayload(int entityId, int anim) implements CustomPacketPayload {

    public static final int GATE_OPEN = 8;
    public static final int CHARGE = 9;
    public static final int GUARD = 10;
    public static final int STOP = -1;
    /** Draw the blade. */
    public static final int DRAW = 11;
    /** Return the blade to the scabbard. */
    public static final int SHEATHE = 12;
    public static final int GATE_FIRST = 13;

    public static final Type<AnimPayload> TYPE = new Type<>(Talnofen.id("anim"));
    /**
     * The entity id is written before the animation code, both as VarInts. A code from 0 to 127
     * fits in one byte, while STOP (-1) takes five.
     */
    public static final StreamCodec<ByteBuf, AnimPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, AnimPayload::entityId,
            ByteBufCodecs.VAR_INT, AnimPayload::anim,
            AnimPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Broadcast {@code anim} to the player and everyone tracking them (themselves included). */
    public static void send(ServerPlayer player, int anim) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new AnimPayload(player.getId(), anim));
    }

    public static void handle(AnimPayload payload, IPayloadContext context) {
        // enqueueWork moves the Animations.play call off the network thread and onto the client's
        // main thread.
        context.enqueueWork(() -> Animations.play(payload.entityId, payload.anim));
    }
}
