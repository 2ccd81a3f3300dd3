// Stand-in for Minecraft 1.21.1's HorizontalDirectionalBlock: a block with a horizontal FACING property and a codec of its own.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class HorizontalDirectionalBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    protected HorizontalDirectionalBlock(Properties props) { super(props); }

    protected abstract MapCodec<? extends HorizontalDirectionalBlock> codec();
}
