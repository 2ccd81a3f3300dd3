// Stand-in for Minecraft 1.21.1's MobEffects: the vanilla effects the mod applies, as Holders.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = make("slowness", MobEffectCategory.HARMFUL, 0x8BAFE0);
    public static final Holder<MobEffect> DIG_SLOWDOWN = make("mining_fatigue", MobEffectCategory.HARMFUL, 0x4A4217);
    public static final Holder<MobEffect> HEAL = make("instant_health", MobEffectCategory.BENEFICIAL, 0xF82423);
    public static final Holder<MobEffect> REGENERATION = make("regeneration", MobEffectCategory.BENEFICIAL, 0xCD5CAB);
    public static final Holder<MobEffect> HUNGER = make("hunger", MobEffectCategory.HARMFUL, 0x587653);
    public static final Holder<MobEffect> WEAKNESS = make("weakness", MobEffectCategory.HARMFUL, 0x484D48);
    public static final Holder<MobEffect> GLOWING = make("glowing", MobEffectCategory.NEUTRAL, 0x94A061);
    public static final Holder<MobEffect> LEVITATION = make("levitation", MobEffectCategory.HARMFUL, 0xCEFFFF);

    /**
     * Effects are wrapped directly, not registered, while Minecraft's MobEffects holders come from
     * the mob effect registry.
     */
    private static Holder<MobEffect> make(String name, MobEffectCategory category, int color) {
        return Holder.direct(new MobEffect("minecraft:" + name, category, color));
    }
}
