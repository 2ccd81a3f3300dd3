// Stand-in for Minecraft 1.21.1's TamableAnimal (concrete here, used as the wolf): an animal with an owner.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public class TamableAnimal extends PathfinderMob {
    private UUID owner;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public boolean isOwnedBy(LivingEntity e) { return e.getUUID().equals(owner); }
}
