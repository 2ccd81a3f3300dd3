// Stand-in for Minecraft 1.21.1's MinecraftServer: one overworld, the players and the tick loop.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this);
    private final List<ServerPlayer> players = new ArrayList<>();
    private int tickCount;

    public ServerLevel overworld() { return overworld; }
    public List<ServerPlayer> getPlayers() { return players; }

    // Creates a player in the overworld and posts PlayerLoggedInEvent.
    public ServerPlayer addPlayer(String name) {
        ServerPlayer p = new ServerPlayer(this, overworld, name);
        players.add(p);
        overworld.addFreshEntity(p);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
        return p;
    }

    // One tick: ServerTickEvent.Pre, the level's entities, each player (PlayerTickEvent.Pre/Post), ServerTickEvent.Post.
    public void tickServer() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        overworld.tick();
        for (ServerPlayer p : new ArrayList<>(players)) if (!p.isRemoved()) p.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    // Posts ServerStoppingEvent.
    public void stop() { NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this)); }
}
