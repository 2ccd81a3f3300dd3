// Stand-in for NeoForge 21.1's NetworkRegistry: registered payload types and loopback server<->client connections.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.netty.buffer.Unpooled;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private record Entry(boolean toServer, StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec,
            IPayloadHandler<? extends CustomPacketPayload> handler) {
    }

    // Host: one loopback connection between a server-side player and its client-side player (null when that
    // player's client is not run here: payloads to it are only logged).
    public record Connection(ServerPlayer server, Player client) {
    }

    private static final Map<ResourceLocation, Entry> PAYLOADS = new HashMap<>();
    private static final List<Connection> CONNECTIONS = new ArrayList<>();
    // Host: one line per delivered payload ("S->C talnofen:anim 2 bytes to Dev"), for the launcher to print.
    public static final List<String> LOG = new ArrayList<>();
    private static Connection local;

    static void register(boolean toServer, CustomPacketPayload.Type<?> type,
            StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload> codec,
            IPayloadHandler<? extends CustomPacketPayload> handler) {
        if (PAYLOADS.putIfAbsent(type.id(), new Entry(toServer, codec, handler)) != null) {
            throw new IllegalStateException("Payload " + type.id() + " registered twice");
        }
    }

    // Host: connects a server player to a client player; the newest connection is the one sendToServer uses.
    public static Connection connect(ServerPlayer server, Player client) {
        local = new Connection(server, client);
        CONNECTIONS.add(local);
        return local;
    }

    // Host: chooses which connected client sendToServer sends from.
    public static void setLocal(Player client) {
        local = CONNECTIONS.stream().filter(c -> c.client() == client).findFirst().orElseThrow();
    }

    public static List<Connection> connections() {
        return CONNECTIONS;
    }

    public static Connection connectionOf(ServerPlayer server) {
        for (Connection c : CONNECTIONS) if (c.server() == server) return c;
        return null;
    }

    public static Connection localConnection() {
        return local;
    }

    // Encodes the payload through its codec, decodes a copy on the other side and hands it to the handler.
    @SuppressWarnings("unchecked")
    public static void deliver(Connection connection, boolean toServer, CustomPacketPayload payload) {
        Entry entry = PAYLOADS.get(payload.type().id());
        if (entry == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        if (entry.toServer() != toServer) throw new IllegalStateException("Payload " + payload.type().id() + " cannot be sent " + (toServer ? "to the server" : "to a client"));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.GAME);
        ((StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) entry.codec()).encode(buf, payload);
        int size = buf.readableBytes();
        CustomPacketPayload copy = ((StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) entry.codec()).decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        buf.release();
        Player receiver = toServer ? connection.server() : connection.client();
        LOG.add((toServer ? "C->S " : "S->C ") + payload.type().id() + " " + size + " bytes to " + connection.server().getName().getString()
                + (receiver == null ? " (its client is not run here)" : ""));
        if (receiver != null) ((IPayloadHandler<CustomPacketPayload>) entry.handler()).handle(copy, () -> receiver);
    }
}
