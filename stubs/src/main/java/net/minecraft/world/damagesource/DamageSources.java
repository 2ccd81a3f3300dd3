// Stand-in for Minecraft 1.21.1's DamageSources: factory of the common damage sources; tags its types.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public static final DamageType PLAYER_ATTACK = new DamageType("player", 0.1f);
    public static final DamageType MOB_ATTACK = new DamageType("mob", 0.1f);
    public static final DamageType FALL = new DamageType("fall", 0f);
    public static final DamageType ARROW = new DamageType("arrow", 0.1f);
    public static final DamageType LIGHTNING = new DamageType("lightningBolt", 0.1f);
    public static final DamageType OUT_OF_WORLD = new DamageType("outOfWorld", 0f);

    static {
        // Tags get members only here (fall, arrow, out of world), while Minecraft fills damage
        // type tags from data packs.
        DamageTypeTags.IS_FALL.members.add(FALL);
        DamageTypeTags.IS_PROJECTILE.members.add(ARROW);
        DamageTypeTags.BYPASSES_INVULNERABILITY.members.add(OUT_OF_WORLD);
    }

    private static DamageSource of(DamageType type, Entity direct, Entity causing) {
        return new DamageSource(Holder.direct(type), direct, causing);
    }

    public DamageSource fall() { return of(FALL, null, null); }
    public DamageSource lightningBolt() { return of(LIGHTNING, null, null); }
    public DamageSource playerAttack(Player player) { return of(PLAYER_ATTACK, player, player); }
    public DamageSource mobAttack(LivingEntity mob) { return of(MOB_ATTACK, mob, mob); }
    public DamageSource arrow(Entity arrow, Entity owner) { return of(ARROW, arrow, owner); }
}
