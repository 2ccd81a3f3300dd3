// Stand-in for Minecraft 1.21.1's BuiltInRegistries: the static registries, backed by RegistryAccess.GAME.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    /**
     * Starts empty with no air default, unlike Minecraft's block and item registries.
     */
    public static final Registry<Block> BLOCK = RegistryAccess.GAME.getOrCreate(Registries.BLOCK);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = RegistryAccess.GAME.getOrCreate(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<Item> ITEM = RegistryAccess.GAME.getOrCreate(Registries.ITEM);
}
