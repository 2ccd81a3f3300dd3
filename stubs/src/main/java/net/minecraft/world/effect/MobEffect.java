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

    public MobEffectCategory getCategory() { return category; }
    public int getColor() { return color; }
    public boolean isInstantenous() { return name.endsWith("instant_health") || name.endsWith("instant_damage"); }
    public boolean isBeneficial() { return category == MobEffectCategory.BENEFICIAL; }

    @Override
    public String toString() {
        return name;
    }
}
