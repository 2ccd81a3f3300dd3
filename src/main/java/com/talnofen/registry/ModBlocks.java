/*
 * Registers four stand block variants through one helper, their block items into ModItems.ITEMS,
 * and one block entity type shared by all four. The block items are added to ModItems.ITEMS while
 * this class initializes, so the class must initialize before that register fires.
 */
package com.talnofen.registry;

import com.talnofen.block.KatanaStandBlock;
import com.talnofen.block.KatanaStandBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Bloques del katana kake y su block entity. */
public class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("talnofen");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "talnofen");

    /**
     * Each variant copies cherry plank properties, then overrides hardness and resistance to 1.5
     * and turns off occlusion so neighbouring faces still render around the model. Only the Type
     * value differs between variants.
     */
    private static DeferredBlock<KatanaStandBlock> stand(String name, KatanaStandBlock.Type type) {
        return BLOCKS.register(name, () -> new KatanaStandBlock(type,
                BlockBehaviour.Properties.ofFullCopy(Blocks.CHERRY_PLANKS).noOcclusion().strength(1.5f)));
    }

    public static final DeferredBlock<KatanaStandBlock> KATANA_KAKE = stand("katana_kake", KatanaStandBlock.Type.SINGLE);
    public static final DeferredBlock<KatanaStandBlock> KATANA_KAKE_TRIPLE = stand("katana_kake_triple", KatanaStandBlock.Type.TRIPLE);
    public static final DeferredBlock<KatanaStandBlock> KATANA_KAKE_PARED = stand("katana_kake_pared", KatanaStandBlock.Type.WALL);
    public static final DeferredBlock<KatanaStandBlock> KATANA_KAKE_VERTICAL = stand("katana_kake_vertical", KatanaStandBlock.Type.VERTICAL);

    /** Ítems de bloque de las cuatro variantes. */
    public static final DeferredItem<net.minecraft.world.item.BlockItem> KATANA_KAKE_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem(KATANA_KAKE);
    public static final DeferredItem<net.minecraft.world.item.BlockItem> KATANA_KAKE_TRIPLE_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem(KATANA_KAKE_TRIPLE);
    public static final DeferredItem<net.minecraft.world.item.BlockItem> KATANA_KAKE_PARED_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem(KATANA_KAKE_PARED);
    public static final DeferredItem<net.minecraft.world.item.BlockItem> KATANA_KAKE_VERTICAL_ITEM =
            ModItems.ITEMS.registerSimpleBlockItem(KATANA_KAKE_VERTICAL);

    /**
     * The block entity type lists all four blocks; a stand block missing from this list could not
     * host the entity. build(null) attaches no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<KatanaStandBlockEntity>> KATANA_STAND_ENTITY =
            BLOCK_ENTITIES.register("katana_kake", () -> BlockEntityType.Builder
                    .of(KatanaStandBlockEntity::new, KATANA_KAKE.get(), KATANA_KAKE_TRIPLE.get(),
                            KATANA_KAKE_PARED.get(), KATANA_KAKE_VERTICAL.get()).build(null));

    /**
     * Calling this empty method loads the class, and loading runs the static registrations above.
     */
    public static void init() {
    }
}
