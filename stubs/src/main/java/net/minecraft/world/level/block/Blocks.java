// Stand-in for Minecraft 1.21.1's Blocks: the vanilla blocks the mod and its tools touch.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air()), null);
    /**
     * Unlike the game, stone drops without a pickaxe, and drops its own block item, if registered,
     * not cobblestone.
     */
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F)), BlockTags.MINEABLE_WITH_PICKAXE);
    /**
     * Grass block, dirt path and farmland drop their own items here; the game's loot tables give
     * dirt.
     */
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6F)), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F)), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block COARSE_DIRT = register("coarse_dirt", new Block(Properties.of().strength(0.5F)), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block PODZOL = register("podzol", new Block(Properties.of().strength(0.5F)), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block MYCELIUM = register("mycelium", new Block(Properties.of().strength(0.6F)), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block ROOTED_DIRT = register("rooted_dirt", new Block(Properties.of().strength(0.5F)), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block DIRT_PATH = register("dirt_path", new Block(Properties.of().strength(0.65F)), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block FARMLAND = register("farmland", new Block(Properties.of().strength(0.6F)), BlockTags.MINEABLE_WITH_SHOVEL);
    public static final Block CHERRY_PLANKS = register("cherry_planks", new Block(Properties.of().strength(2.0F, 3.0F)), BlockTags.MINEABLE_WITH_AXE);
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().strength(50.0F, 1200.0F)), BlockTags.MINEABLE_WITH_PICKAXE);
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0F, 3600000.0F)), null);
    public static final CropBlock WHEAT = register("wheat", new CropBlock(Properties.of().noCollission().instabreak()), null);

    private static <B extends Block> B register(String name, B block, TagKey<Block> mineable) {
        BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(name), block);
        if (mineable != null) mineable.members.add(block);
        return block;
    }
}
