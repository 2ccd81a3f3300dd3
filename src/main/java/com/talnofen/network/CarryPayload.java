/*
 * Sends one player's carry stage for the stowed blade to that player and everyone tracking them.
 * The receiving client hands the entity id and stage to Sheath.setCarried on its main thread. This
 * file passes the stage through as an unchanged int and gives it no meaning of its own.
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

/** Broadcasts a player's carry stage for the stowed blade. */
public record CarryPayload(int entityId, int stage) implements CustomPacketPayload {

    public static final Type<CarryPayload> TYPE = new Type<>(Talnofen.id("carry"));
    /**
     * composite writes fields in the listed order: entity id first, then stage, both as VarInts.
     * Reordering here changes the wire format on both ends at once.
     */
    public static final StreamCodec<ByteBuf, CarryPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, CarryPayload::entityId,
            ByteBufCodecs.VAR_INT, CarryPayload::stage,
            CarryPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /** Broadcast the carry stage of {@code player} to the player and everyone tracking them. */
    public static void send(ServerPlayer player, int stage) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new CarryPayload(player.getId(), stage));
    }

    public static void handle(CarryPayload payload, IPayloadContext context) {
        // enqueueWork makes Sheath update on the client's main thread rather than the network
        // thread that decoded the packet.
        context.enqueueWork(() -> Sheath.setCarried(payload.entityId, payload.stage));
    }
}
