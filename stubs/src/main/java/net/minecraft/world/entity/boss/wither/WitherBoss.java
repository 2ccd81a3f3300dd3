// Stand-in for Minecraft 1.21.1's WitherBoss: a 300-health, 4-armor monster.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class WitherBoss extends Monster {
    public WitherBoss(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
        // No speed or follow range is set, unlike the real wither.
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(300);
        getAttribute(Attributes.ARMOR).setBaseValue(4);
        setHealth(300);
    }
}
