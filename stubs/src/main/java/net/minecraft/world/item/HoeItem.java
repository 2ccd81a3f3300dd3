// Stand-in for Minecraft 1.21.1's HoeItem: right-click tills grass, dirt or path into farmland.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tills like Minecraft's hoe, except the tool takes no damage, and rooted dirt drops no hanging
 * roots yet needs air above and a face other than the bottom.
 */
public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, Properties props) { super(tier, BlockTags.MINEABLE_WITH_HOE, props); }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        BlockPos pos = ctx.getClickedPos();
        BlockState state = level.getBlockState(pos);
        BlockState result = state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT) || state.is(Blocks.DIRT_PATH)
                ? Blocks.FARMLAND.defaultBlockState()
                : state.is(Blocks.COARSE_DIRT) || state.is(Blocks.ROOTED_DIRT) ? Blocks.DIRT.defaultBlockState() : null;
        if (ctx.getClickedFace() == Direction.DOWN || result == null || !level.getBlockState(pos.above()).isAir()) return InteractionResult.PASS;
        level.playSound(ctx.getPlayer(), pos, SoundEvents.HOE_TILL, SoundSource.BLOCKS, 1.0F, 1.0F);
        if (!level.isClientSide) level.setBlock(pos, result, Block.UPDATE_ALL_IMMEDIATE);
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
