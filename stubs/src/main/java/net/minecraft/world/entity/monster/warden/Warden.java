// Stand-in for Minecraft 1.21.1's Warden: a 500-health monster.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
    public Warden(EntityType<? extends Warden> type, Level level) {
        super(type, level);
        // Knockback resistance and damage stay at their defaults, unlike the real warden.
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(500);
        setHealth(500);
    }
}
