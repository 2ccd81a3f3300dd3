// Stand-in for Minecraft 1.21.1's Attributes: the vanilla attributes, as Holders.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    /**
     * Only these nine attributes exist in this stub, while Minecraft's Attributes also holds
     * others, such as luck and gravity.
     */
    public static final Holder<Attribute> MAX_HEALTH = make("max_health", 20, 1, 1024);
    public static final Holder<Attribute> ARMOR = make("armor", 0, 0, 30);
    public static final Holder<Attribute> ARMOR_TOUGHNESS = make("armor_toughness", 0, 0, 20);
    public static final Holder<Attribute> KNOCKBACK_RESISTANCE = make("knockback_resistance", 0, 0, 1);
    public static final Holder<Attribute> ATTACK_DAMAGE = make("attack_damage", 2, 0, 2048);
    public static final Holder<Attribute> ATTACK_SPEED = make("attack_speed", 4, 0, 1024);
    public static final Holder<Attribute> MOVEMENT_SPEED = make("movement_speed", 0.7, 0, 1024);
    public static final Holder<Attribute> JUMP_STRENGTH = make("jump_strength", 0.42, 0, 32);
    public static final Holder<Attribute> SAFE_FALL_DISTANCE = make("safe_fall_distance", 3, -1024, 1024);

    private static Holder<Attribute> make(String name, double def, double min, double max) {
        return Holder.direct(new Attribute("attribute.name.generic." + name, def, min, max));
    }
}
