// Stand-in for NeoForge 21.1's Tags: the common ("c") tags the mod names, with the wither in BOSSES.
package net.neoforged.neoforge.common;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;

public final class Tags {
    public static final class EntityTypes {
        public static final ResourceKey<Registry<EntityType<?>>> REGISTRY =
                ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("entity_type"));
        public static final TagKey<EntityType<?>> BOSSES = TagKey.create(REGISTRY, ResourceLocation.fromNamespaceAndPath("c", "bosses"));

        static {
            BOSSES.members.add(EntityType.WITHER);
        }
    }
}
