// Stand-in for Minecraft 1.21.1's EntityType: an id, a factory and the entity size; create(level) makes one.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<LightningBolt> LIGHTNING_BOLT = new EntityType<>("lightning_bolt", LightningBolt::new, 0f, 0f);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", ItemEntity::new, 0.25f, 0.25f);
    public static final EntityType<Zombie> ZOMBIE = new EntityType<>("zombie", Zombie::new, 0.6f, 1.95f);
    public static final EntityType<Warden> WARDEN = new EntityType<>("warden", Warden::new, 0.9f, 2.9f);
    public static final EntityType<WitherBoss> WITHER = new EntityType<>("wither", WitherBoss::new, 0.9f, 3.5f);
    /**
     * Wolves are plain TamableAnimal instances here, not Minecraft's Wolf class.
     */
    public static final EntityType<TamableAnimal> WOLF = new EntityType<>("wolf", TamableAnimal::new, 0.6f, 0.85f);
    // Players are built by their own constructors, not by create().
    public static final EntityType<Player> PLAYER = new EntityType<>("player", null, 0.6f, 1.8f);

    private final String id;
    private final EntityFactory<T> factory;
    private final float width, height;

    public EntityType(String id, EntityFactory<T> factory, float width, float height) {
        this.id = id;
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    public T create(Level level) { return factory == null ? null : factory.create(this, level); }
    public boolean is(TagKey<EntityType<?>> tag) { return tag.contains(this); }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public String getDescriptionId() { return "entity.minecraft." + id; }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    @Override
    public String toString() { return id; }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
