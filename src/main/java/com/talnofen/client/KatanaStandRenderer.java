/*
 * Draws the katanas stored in a katana stand block entity as item models in the world. render()
 * turns the pose to match the stand's facing, then walks the entity's item slots and places each
 * non-empty katana according to the stand's type. The single, triple and wall types lay it flat
 * through horizontal(), while the vertical type stands it upright through vertical(). The nested
 * Register class hooks the renderer up to the stand's block entity type on the client.
 */
package com.talnofen.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.talnofen.block.KatanaStandBlock;
import com.talnofen.block.KatanaStandBlockEntity;
import com.talnofen.registry.ModBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Renders katanas on katana-kake stands.
 */
public class KatanaStandRenderer implements BlockEntityRenderer<KatanaStandBlockEntity> {
    private static final float SCALE = 0.55f;

    public KatanaStandRenderer(BlockEntityRendererProvider.Context ctx) {}

    @EventBusSubscriber(modid = "talnofen", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class Register {
        @SubscribeEvent
        public static void register(EntityRenderersEvent.RegisterRenderers event) {
            event.registerBlockEntityRenderer(
                    ModBlocks.KATANA_STAND_ENTITY.get(), KatanaStandRenderer::new);
        }
    }

    @Override
    public void render(KatanaStandBlockEntity be, float partial, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        // The pattern variable gives access to the block's type, and nothing is drawn if the block
        // at this position is not a stand.
        if (!(be.getBlockState().getBlock() instanceof KatanaStandBlock block)) return;
        Direction facing = be.getBlockState().getValue(HorizontalDirectionalBlock.FACING);
        pose.pushPose();
        pose.translate(0.5, 0, 0.5);
        // Rotates about the block centre by translating there and back. A stand facing north (yaw
        // 180) gets 0°, and one facing south (yaw 0) gets 180°.
        pose.mulPose(Axis.YP.rotationDegrees(-facing.toYRot() + 180));
        pose.translate(-0.5, 0, -0.5);

        for (int i = 0; i < be.getItems().size(); i++) {
            ItemStack katana = be.getItem(i);
            if (katana.isEmpty()) continue;
            // Single and vertical positions don't use i, so every filled slot lands on the same
            // spot. Triple and wall space slots 5/16 of a block apart, so the triple heights are
            // 0.369, 0.681 and 0.994 for slots 0 to 2.
            switch (block.type) {
                case SINGLE -> horizontal(be, katana, pose, buffers, light, overlay,
                        0.5, 0.6625, 0.4375);
                case TRIPLE -> horizontal(be, katana, pose, buffers, light, overlay,
                        0.5, (5.90 + i * 5.0) / 16.0, 0.2875);
                case WALL -> horizontal(be, katana, pose, buffers, light, overlay,
                        0.5, (4.40 + i * 5.0) / 16.0, 0.75);
                case VERTICAL -> vertical(be, katana, pose, buffers, light, overlay);
            }
        }
        // Pops the facing rotation pushed above, which keeps the caller's pose stack balanced.
        pose.popPose();
    }

    /** Draws a katana lying horizontally at the given position. */
    private void horizontal(KatanaStandBlockEntity be, ItemStack item, PoseStack pose, MultiBufferSource buffers,
                            int light, int overlay, double x, double y, double z) {
        Minecraft mc = Minecraft.getInstance();
        BakedModel model = mc.getItemRenderer().getModel(item, be.getLevel(), null, 0);
        pose.pushPose();
        pose.translate(x, y, z);
        // Horizontal on the stand.
        pose.mulPose(Axis.ZP.rotationDegrees(-90));
        pose.scale(SCALE, SCALE, SCALE);
        mc.getItemRenderer().render(item, ItemDisplayContext.NONE,
                false, pose, buffers, light, overlay, model);
        pose.popPose();
    }

    private void vertical(KatanaStandBlockEntity be, ItemStack item, PoseStack pose, MultiBufferSource buffers,
                          int light, int overlay) {
        Minecraft mc = Minecraft.getInstance();
        // Takes the model straight from the shaper, without the level-aware lookup used in
        // horizontal().
        BakedModel model = mc.getItemRenderer().getItemModelShaper().getItemModel(item);
        pose.pushPose();
        // Centred on the block, 0.61 up and unrotated, so the item keeps its upright orientation.
        pose.translate(0.5, 0.61F, 0.5);
        pose.scale(SCALE, SCALE, SCALE);
        mc.getItemRenderer().render(item, ItemDisplayContext.NONE,
                false, pose, buffers, light, overlay, model);
        pose.popPose();
    }
}
