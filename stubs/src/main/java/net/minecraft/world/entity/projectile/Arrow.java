// Stand-in for Minecraft 1.21.1's Arrow: a projectile that can hit an entity for its base damage.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Arrow extends Projectile {
    private double baseDamage = 2.0;

    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }

    public void setBaseDamage(double d) { baseDamage = d; }
    public double getBaseDamage() { return baseDamage; }

    // Host: hits the target as vanilla would (arrow damage source, owner as the causing entity); removed on hit.
    public boolean hitEntity(Entity target) {
        boolean hurt = target.hurt(damageSources().arrow(this, getOwner()), (float) (baseDamage * getDeltaMovement().length()));
        if (hurt) discard();
        return hurt;
    }
}
