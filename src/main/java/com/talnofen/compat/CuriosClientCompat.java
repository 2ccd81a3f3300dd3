/*
 * Draws a katana case worn in a Curios slot. init() registers this renderer for the case item, and
 * render() works in the wearer's torso space: first the strap model at the waist, then each stored
 * sword, fanned out on top. Wearers whose model is not humanoid get nothing drawn.
 */
package com.talnofen.compat;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.talnofen.Talnofen;
import com.talnofen.item.KatanaCaseItem;
import com.talnofen.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/**
 * Renderizado cliente de Curios: dibuja la correa del estuche sobre el cuerpo y, encima,
 * las katanas guardadas en él.
 */
public class CuriosClientCompat implements ICurioRenderer {
    public static final ModelResourceLocation STRAP = ModelResourceLocation.standalone(Talnofen.id("item/estuche_correa"));

    public static void init() {
        CuriosRendererRegistry.register(ModItems.ESTUCHE.get(), CuriosClientCompat::new);
    }

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack,
                                                                          SlotContext slotContext,
                                                                          PoseStack pose,
                                                                          RenderLayerParent<T, M> layerParent,
                                                                          MultiBufferSource buffer,
                                                                          int light,
                                                                          float limbSwing,
                                                                          float limbSwingAmount,
                                                                          float partialTick,
                                                                          float ageInTicks,
                                                                          float netHeadYaw,
                                                                          float headPitch) {
        // Any non-humanoid model returns before the pose is pushed.
        if (!(layerParent.getModel() instanceof HumanoidModel<?> model)) return;
        LivingEntity wearer = slotContext.entity();
        Minecraft mc = Minecraft.getInstance();

        pose.pushPose();
        // Applies the torso's pivot and rotation, so the strap and swords follow the body as it
        // turns and bends.
        model.body.translateAndRotate(pose); // ancla al torso

        // Correa a la altura de la cintura.
        BakedModel strapModel = mc.getModelManager().getModel(STRAP);
        pose.pushPose();
        // Moves 6 model pixels (6/16) along the torso's y axis to reach the waist.
        pose.translate(0, 6.0f / 16.0f, 0);
        // Passing the strap's baked model draws the strap instead of the case item's own model.
        mc.getItemRenderer().render(stack, ItemDisplayContext.NONE, false, pose, buffer, light,
                OverlayTexture.NO_OVERLAY, strapModel);
        pose.popPose();

        // Katanas guardadas: cada una escalonada en profundidad y con su propia inclinación.
        List<ItemStack> swords = KatanaCaseItem.contents(stack);
        // One tilt per slot, so the case contents are expected to hold at most three stacks.
        float[] angles = {28f, -28f, 0f};
        for (int i = 0; i < swords.size(); i++) {
            ItemStack sword = swords.get(i);
            // Empty slots are skipped but keep their index, so the other swords keep their place
            // and tilt.
            if (sword.isEmpty()) continue;
            BakedModel m = mc.getItemRenderer().getModel(sword, wearer.level(), null, 0);
            pose.pushPose();
            // Each sword sits 0.6 pixel further out in depth. For example, slot 0 is at 3.3/16 and
            // slot 2 at 4.5/16, so overlapping blades don't share a plane.
            pose.translate(0, 6.5f / 16f, (3.3f + i * 0.6f) / 16f);
            // Slots 0 and 1 cross at +28 and -28 degrees, and slot 2 stays upright.
            pose.mulPose(Axis.ZP.rotationDegrees(angles[i]));
            pose.scale(0.75f, 0.75f, 0.75f);
            mc.getItemRenderer().render(sword, ItemDisplayContext.NONE, false, pose, buffer, light,
                    OverlayTexture.NO_OVERLAY, m);
            pose.popPose();
        }

        // Balances the push before translateAndRotate, leaving the caller's pose stack as it was.
        pose.popPose();
    }
}
