// Stand-in for Minecraft 1.21.1's DustParticleOptions: a coloured dust particle of a given size.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
    public static final ParticleType<DustParticleOptions> TYPE = new ParticleType<>("minecraft:dust");

    @Override
    public ParticleType<DustParticleOptions> getType() {
        return TYPE;
    }
}
