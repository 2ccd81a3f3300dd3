// Stand-in for Minecraft 1.21.1's LightningBolt: a bolt that may be visual only; strikes nearby entities on its first tick.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent;

public class LightningBolt extends Entity {
    private boolean visualOnly;
    public int life = 2;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    public void setVisualOnly(boolean v) { visualOnly = v; }

    // First tick: unless visual only, hits the living entities within 3 blocks (5 damage, cancellable per entity).
    @Override
    public void tick() {
        super.tick();
        if (tickCount == 1 && !visualOnly && !level().isClientSide) {
            for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(3), LivingEntity::isAlive)) {
                if (!NeoForge.EVENT_BUS.post(new EntityStruckByLightningEvent(e, this)).isCanceled())
                    e.hurt(damageSources().lightningBolt(), 5f);
            }
        }
        if (--life < 0) discard();
    }
}
