// Stand-in for NeoForge 21.1's PacketDistributor: sends payloads over the loopback connections of NetworkRegistry.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.network.registration.NetworkRegistry.Connection;

public final class PacketDistributor {
    // Blocks within which a player tracks another entity (the default 10-chunk view distance).
    public static final double TRACKING_RANGE = 160;

    public static void sendToServer(CustomPacketPayload payload) {
        NetworkRegistry.deliver(NetworkRegistry.localConnection(), true, payload);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Connection c = NetworkRegistry.connectionOf(player);
        if (c != null) NetworkRegistry.deliver(c, false, payload);
    }

    public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z,
            double radius, CustomPacketPayload payload) {
        for (Connection c : NetworkRegistry.connections()) {
            ServerPlayer p = c.server();
            if (p != excluded && p.level() == level && p.distanceToSqr(x, y, z) < radius * radius) NetworkRegistry.deliver(c, false, payload);
        }
    }

    /**
     * This stub picks players only by a fixed 160-block distance in the same level, unlike
     * NeoForge, which sends to the players the entity's own tracker lists.
     */
    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
        for (Connection c : NetworkRegistry.connections()) {
            ServerPlayer p = c.server();
            if (p != entity && p.level() == entity.level() && p.distanceToSqr(entity) <= TRACKING_RANGE * TRACKING_RANGE) {
                NetworkRegistry.deliver(c, false, payload);
            }
        }
    }

    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload) {
        if (entity instanceof ServerPlayer self) sendToPlayer(self, payload);
        sendToPlayersTrackingEntity(entity, payload);
    }
}
