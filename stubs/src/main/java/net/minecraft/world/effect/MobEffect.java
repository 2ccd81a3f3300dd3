// Stand-in for Minecraft 1.21.1's MobEffect: a named status effect kind with a category and colour.
package net.minecraft.world.effect;

public class MobEffect {
    private final String name;
    private final MobEffectCategory category;
    private final int color;

    public MobEffect(String name, MobEffectCategory category, int color) {
        this.name = name;
        this.category = category;
        this.color = color;
    }

    @Override
    public String toString() {
        return name;
    }
}
