/*
 * The katana stand (katana kake) in its four shapes. It faces the player who places it and holds a
 * KatanaStandBlockEntity with as many slots as its type: using it with a sword puts the sword in
 * the first free slot, using it with an empty hand takes back the last one, and breaking it drops
 * what it holds. A comparator reads how full it is, and each awakened katana on it gives off sparks.
 */
package com.talnofen.block;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.talnofen.item.KatanaCaseItem;
import com.talnofen.registry.ModComponents;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/** Soporte de katanas. */
public class KatanaStandBlock extends HorizontalDirectionalBlock implements EntityBlock {

    /** Forma del soporte y cuántas katanas caben. */
    public enum Type implements StringRepresentable {
        SINGLE(1), TRIPLE(3), WALL(3), VERTICAL(1);

        public static final Codec<Type> CODEC = StringRepresentable.fromEnum(Type::values);

        public final int slots;

        Type(int slots) {
            this.slots = slots;
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    public static final MapCodec<KatanaStandBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Type.CODEC.fieldOf("type").forGetter(block -> block.type),
            propertiesCodec()
    ).apply(instance, KatanaStandBlock::new));

    public final Type type;

    public KatanaStandBlock(Type type, Properties props) {
        super(props);
        this.type = type;
    }

    @Override
    protected MapCodec<KatanaStandBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        return defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new KatanaStandBlockEntity(pos, state);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        if (!KatanaCaseItem.isSword(stack) || !(level.getBlockEntity(pos) instanceof KatanaStandBlockEntity be)
                || be.firstEmpty() < 0) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide) be.setItem(be.firstEmpty(), stack.split(1));
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        // Solo con la mano vacía se recupera la última katana colocada.
        if (!player.getMainHandItem().isEmpty() || !(level.getBlockEntity(pos) instanceof KatanaStandBlockEntity be)
                || be.lastFilled() < 0) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) player.setItemInHand(InteractionHand.MAIN_HAND, be.removeItem(be.lastFilled()));
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected boolean hasAnalogOutputSignal(BlockState state) {
        return true;
    }

    /** Lleno da 15 y vacío 0: una de tres katanas da 5. */
    @Override
    protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof KatanaStandBlockEntity be ? 15 * be.count() / type.slots : 0;
    }

    /** Cliente: cada katana despierta del soporte suelta una chispa. */
    @Override
    public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
        if (!(level.getBlockEntity(pos) instanceof KatanaStandBlockEntity be)) return;
        for (ItemStack s : be.getItems()) {
            if (s.getOrDefault(ModComponents.AWAKENED.get(), false)) {
                level.addParticle(ParticleTypes.ELECTRIC_SPARK,
                        pos.getX() + 0.2 + random.nextDouble() * 0.6, pos.getY() + 0.3 + random.nextDouble() * 0.6,
                        pos.getZ() + 0.2 + random.nextDouble() * 0.6, 0, 0.05, 0);
            }
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof KatanaStandBlockEntity be) {
            for (ItemStack s : be.getItems()) if (!s.isEmpty()) popResource(level, pos, s);
        }
        super.onRemove(state, level, pos, newState, moved);
    }
}
