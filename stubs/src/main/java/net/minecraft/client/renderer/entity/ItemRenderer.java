// Stand-in for Minecraft 1.21.1's ItemRenderer: resolves item models with their properties and draws each as one quad.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Locale;
import java.util.StringJoiner;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ItemModelShaper;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    private final ItemModelShaper shaper = new ItemModelShaper();

    public ItemModelShaper getItemModelShaper() { return shaper; }

    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        StringJoiner props = new StringJoiner(",", "{", "}");
        ClientLevel cl = level instanceof ClientLevel c ? c : null;
        ItemProperties.of(stack.getItem()).forEach((id, f) ->
                props.add(id + "=" + f.unclampedCall(stack, cl, entity, seed)));
        String base = shaper.getItemModel(stack).name();
        // Returns a name carrying the property values instead of resolving the model's overrides
        // as Minecraft does.
        return new BakedModel(props.length() > 2 ? base + props : base);
    }

    public void render(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay, BakedModel model) {
        if (stack.isEmpty()) return;
        RenderType type = RenderType.create("item " + model + " " + context.name().toLowerCase(Locale.ROOT) + (leftHand ? " left" : ""),
                DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 256, true, false,
                RenderType.CompositeState.builder().createCompositeState(false));
        VertexConsumer vc = buffers.getBuffer(type);
        // Draws one flat unit quad, where Minecraft draws the baked model's quads after its
        // display-context transform.
        float[][] corners = {{-0.5f, -0.5f, 0, 1}, {0.5f, -0.5f, 1, 1}, {0.5f, 0.5f, 1, 0}, {-0.5f, 0.5f, 0, 0}};
        for (float[] c : corners) {
            vc.addVertex(pose.last().pose(), c[0], c[1], 0).setColor(255, 255, 255, 255).setUv(c[2], c[3])
                    .setOverlay(overlay).setLight(light).setNormal(0, 0, 1);
        }
    }
}
