// Stand-in for Minecraft 1.21.1's ItemInHandRenderer: draws a held item through the item renderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Passes even an empty stack on to the item renderer, where the real method draws nothing for one.
 */
public class ItemInHandRenderer {
    public void renderItem(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand,
                           PoseStack pose, MultiBufferSource buffers, int light) {
        ItemRenderer r = Minecraft.getInstance().getItemRenderer();
        r.render(stack, context, leftHand, pose, buffers, light, OverlayTexture.NO_OVERLAY,
                r.getModel(stack, entity.level(), entity, entity.getId()));
    }
}
