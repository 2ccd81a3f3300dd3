// Stand-in for Minecraft 1.21.1's ServerLevel: the server side of a level, recording the particles it sends.
package net.minecraft.server.level;

import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ServerPlayer> players() { return (List<ServerPlayer>) super.players(); }

    // Records the particle burst in the level's particle list; returns how many were sent.
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(String.format("%s x%d at %.2f %.2f %.2f spread %.2f %.2f %.2f speed %.2f", particle, count, x, y, z, dx, dy, dz, speed));
        return count;
    }
}
