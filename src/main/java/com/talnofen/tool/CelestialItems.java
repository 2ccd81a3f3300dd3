/*
 * Defines four tools that share one tier, a purple bold name, a constant enchant glint, immunity
 * to damage as dropped item entities, an effectively endless item-entity lifespan and a per-tick
 * blessing through CelestialTool. The pickaxe and axe change only these display and survival
 * traits, while the shovel and hoe also replace vanilla right-click with area actions on the
 * clicked block's layer. Those actions scan blocks on both sides but write only on the server, and
 * fall back to vanilla single-block use when nothing in the area changes.
 */
package com.talnofen.tool;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Herramientas celestiales: pico, hacha, pala (camino 3x3) y azada
 * (ara y cosecha 5x5). Imposibles de destruir.
 */
public class CelestialItems {

    public static class Pickaxe extends PickaxeItem implements CelestialTool {

        public Pickaxe(Item.Properties props) {
            // createAttributes adds the given damage to the tier's 6.0 bonus: 1.0 + 6.0 = 7.0 on
            // top of the player's base 1 gives 8 attack damage, and attack speed 4 - 2.6 = 1.4 per
            // second.
            super(TIER, props.attributes(createAttributes(TIER, 1.0F, -2.6F)));
        }

        // DISPLAY
        @Override
        public Component getName(ItemStack stack) {
            return CelestialTool.name(super.getName(stack));
        }

        @Override
        public boolean isFoil(ItemStack stack) {
            // Always true, so the glint shows even before bless has added any enchantment.
            return true;
        }

        @Override
        public boolean canBeHurtBy(ItemStack stack, DamageSource source) {
            // Rejecting every damage source keeps a dropped tool from being destroyed by fire,
            // lava, cacti or explosions.
            return false;
        }

        @Override
        public int getEntityLifespan(ItemStack stack, Level level) {
            // Item entities despawn once their age reaches this lifespan, so Integer.MAX_VALUE
            // ticks keeps a dropped tool on the ground for all practical purposes.
            return Integer.MAX_VALUE;
        }

        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            // Runs every tick while the stack is in an inventory; bless returns at once on the
            // client and after the first blessing, so the enchantment is applied a single time.
            CelestialTool.bless(stack, level);
        }

        @Override
        public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
            CelestialTool.tooltip(tooltip, "Mina en 3x3 (agachado: 1 bloque)");
        }
    }

    public static class Axe extends AxeItem implements CelestialTool {

        public Axe(Item.Properties props) {
            // 6.0 + the tier's 6.0 = 12.0 added to the base 1 gives the 13 damage promised in the
            // tooltip; attack speed 4 - 2.9 = 1.1.
            super(TIER, props.attributes(createAttributes(TIER, 6.0F, -2.9F)));
        }

        @Override
        public Component getName(ItemStack stack) {
            return CelestialTool.name(super.getName(stack));
        }

        @Override
        public boolean isFoil(ItemStack stack) {
            return true;
        }

        @Override
        public boolean canBeHurtBy(ItemStack stack, DamageSource source) {
            return false;
        }

        @Override
        public int getEntityLifespan(ItemStack stack, Level level) {
            return Integer.MAX_VALUE;
        }

        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            CelestialTool.bless(stack, level);
        }

        @Override
        public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
            // The damage line is fixed text and stays true only while the 6.0F passed above plus
            // the tier bonus add up to 12.
            CelestialTool.tooltip(tooltip,
                    "Tala el árbol completo (agachado: 1 tronco)",
                    "13 de daño");
        }
    }

    public static class Shovel extends ShovelItem implements CelestialTool {

        public Shovel(Item.Properties props) {
            // 1.5 + 6.0 = 7.5 on top of the base 1 gives 8.5 attack damage; attack speed 4 - 2.9 =
            // 1.1.
            super(TIER, props.attributes(createAttributes(TIER, 1.5F, -2.9F)));
        }

        // DISPLAY
        @Override
        public Component getName(ItemStack stack) {
            return CelestialTool.name(super.getName(stack));
        }

        @Override
        public boolean isFoil(ItemStack stack) {
            return true;
        }

        @Override
        public boolean canBeHurtBy(ItemStack stack, DamageSource source) {
            return false;
        }

        @Override
        public int getEntityLifespan(ItemStack stack, Level level) {
            return Integer.MAX_VALUE;
        }

        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            CelestialTool.bless(stack, level);
        }

        @Override
        public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
            CelestialTool.tooltip(tooltip,
                    "Excava en 3x3 (agachado: 1 bloque)",
                    "Clic derecho: camino de 3x3");
        }

        // HABILIDAD — clic derecho: camino 3x3 de tierra de paso
        @Override
        public InteractionResult useOn(UseOnContext ctx) {
            Player player = ctx.getPlayer();
            // Parsed as (sneaking player) or (bottom face clicked); either one keeps vanilla
            // single-block shovel use, and a null player counts as not sneaking.
            if (player != null && player.isShiftKeyDown()
                    || ctx.getClickedFace() == Direction.DOWN) {
                return super.useOn(ctx);
            }

            Level level = ctx.getLevel();
            // The clicked block need not be convertible itself: clicking stone ringed by grass
            // still turns the eight grass neighbours into path.
            BlockPos center = ctx.getClickedPos();
            boolean any = false;

            // Covers the 3x3 square at the clicked block's height only, dx and dz from -1 to 1,
            // nine positions.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos pos = center.offset(dx, 0, dz);
                    BlockState state = level.getBlockState(pos);

                    boolean dirt = state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT)
                            || state.is(Blocks.COARSE_DIRT) || state.is(Blocks.PODZOL)
                            || state.is(Blocks.MYCELIUM) || state.is(Blocks.ROOTED_DIRT);
                    // Path needs open air above, as in vanilla, so a block with a flower or torch
                    // on top is skipped.
                    if (!dirt || !level.getBlockState(pos.above()).isAir()) {
                        continue;
                    }
                    // The client runs the same scan without writing, so it sets any the same way
                    // and returns a matching result, while the server's setBlock syncs the real
                    // change.
                    if (!level.isClientSide) {
                        level.setBlock(pos, Blocks.DIRT_PATH.defaultBlockState(), Block.UPDATE_ALL_IMMEDIATE);
                    }
                    any = true;
                }
            }
            if (!any) {
                // Nothing converted, so vanilla shovel use gets its chance on the clicked block
                // alone.
                return super.useOn(ctx);
            }
            // Passing the player makes the server play the sound to everyone else while the client
            // plays it locally, so the user hears it once.
            level.playSound(player, center, SoundEvents.SHOVEL_FLATTEN, SoundSource.BLOCKS, 1.0F, 1.0F);
            // sidedSuccess yields SUCCESS on the client, which swings the hand, and CONSUME on the
            // server.
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
    }

    public static class Hoe extends HoeItem implements CelestialTool {

        public Hoe(Item.Properties props) {
            // -6.0 cancels the tier's 6.0 bonus, so the hoe hits for the base 1; attack speed 4 +
            // 0 = 4.
            super(TIER, props.attributes(createAttributes(TIER, -6.0F, 0.0F)));
        }

        // DISPLAY
        @Override
        public Component getName(ItemStack stack) {
            return CelestialTool.name(super.getName(stack));
        }

        @Override
        public boolean isFoil(ItemStack stack) {
            return true;
        }

        @Override
        public boolean canBeHurtBy(ItemStack stack, DamageSource source) {
            return false;
        }

        @Override
        public int getEntityLifespan(ItemStack stack, Level level) {
            return Integer.MAX_VALUE;
        }

        @Override
        public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            CelestialTool.bless(stack, level);
        }

        @Override
        public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
            CelestialTool.tooltip(tooltip,
                    "Clic derecho: ara 5x5",
                    "Clic derecho en un cultivo maduro: cosecha 5x5 y replanta");
        }

        // HABILIDAD — clic derecho: cosecha+replanta 5x5 sobre un cultivo maduro,
        // o labra 5x5 (arar tierra) sobre el terreno
        @Override
        public InteractionResult useOn(UseOnContext ctx) {
            Player player = ctx.getPlayer();
            Level level = ctx.getLevel();
            BlockPos center = ctx.getClickedPos();
            BlockState clicked = level.getBlockState(center);

            // CASO 1 — clic derecho sobre un cultivo maduro: cosecha el área
            if (clicked.getBlock() instanceof CropBlock crop && crop.isMaxAge(clicked)) {
                // Scans 5x5, 25 positions, at the clicked height; non-crops and immature crops are
                // skipped, so only ripe ones are harvested and reset.
                for (int dx = -2; dx <= 2; dx++) {
                    for (int dz = -2; dz <= 2; dz++) {
                        BlockPos pos = center.offset(dx, 0, dz);
                        BlockState state = level.getBlockState(pos);
                        if (!(state.getBlock() instanceof CropBlock c)) {
                            continue;
                        }
                        if (!c.isMaxAge(state)) {
                            continue;
                        }
                        if (!level.isClientSide) {
                            // solo en el servidor: suelta la cosecha y replanta en edad 0
                            Block.dropResources(state, level, pos, null, player, ctx.getItemInHand());
                            // Resetting to age 0 replants without taking a seed from the player or
                            // from the drops, which are left whole.
                            level.setBlock(pos, c.getStateForAge(0), Block.UPDATE_ALL);
                        }
                    }
                }
                // The sound is also played on the client, where no block changed, because the
                // client-side call is what the user hears.
                level.playSound(player, center, SoundEvents.CROP_BREAK, SoundSource.BLOCKS, 1.0F, 1.0F);
                return InteractionResult.sidedSuccess(level.isClientSide);
            }

            // CASO 2 — clic derecho sobre terreno: ara el área 5x5
            if (player != null && player.isShiftKeyDown()
                    || ctx.getClickedFace() == Direction.DOWN) {
                return super.useOn(ctx);
            }

            boolean any = false;
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos pos = center.offset(dx, 0, dz);
                    BlockState state = level.getBlockState(pos);

                    // The air check comes before the block-type test, so any covered position is
                    // skipped whatever it is.
                    if (!level.getBlockState(pos.above()).isAir()) {
                        continue;
                    }

                    BlockState result = null;
                    // Grass, dirt and path become farmland, while coarse and rooted dirt only step
                    // down to dirt; a 5x5 of coarse dirt therefore needs two clicks to become
                    // farmland.
                    if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT)
                            || state.is(Blocks.DIRT_PATH)) {
                        result = Blocks.FARMLAND.defaultBlockState();
                    } else if (state.is(Blocks.COARSE_DIRT) || state.is(Blocks.ROOTED_DIRT)) {
                        result = Blocks.DIRT.defaultBlockState();
                    }

                    if (result == null) {
                        continue;
                    }
                    if (!level.isClientSide) {
                        level.setBlock(pos, result, Block.UPDATE_ALL_IMMEDIATE);
                    }
                    any = true;
                }
            }
            if (!any) {
                // No position changed, so vanilla hoe use is tried on the clicked block alone.
                return super.useOn(ctx);
            }
            level.playSound(player, center, SoundEvents.HOE_TILL, SoundSource.BLOCKS, 1.0F, 1.0F);
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
    }
}
