// Stand-in for Minecraft 1.21.1's EntityRenderDispatcher: finds an entity's renderer and draws it at a camera-relative offset.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    // Host: the player renderer for each skin model; EntityRenderersEvent.AddLayers hands these out.
    public final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers = new EnumMap<>(Map.of(
            PlayerSkin.Model.WIDE, new PlayerRenderer(false), PlayerSkin.Model.SLIM, new PlayerRenderer(true)));
    // Host: renderers for other entity classes.
    public final Map<Class<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final ItemInHandRenderer itemInHandRenderer = new ItemInHandRenderer();
    private boolean renderShadow = true;

    public ItemInHandRenderer getItemInHandRenderer() { return itemInHandRenderer; }

    /**
     * The flag is stored but never read here; in Minecraft it decides whether render draws entity
     * shadows.
     */
    public void setRenderShadow(boolean shadow) { renderShadow = shadow; }

    @SuppressWarnings("unchecked")
    public <E extends Entity> EntityRenderer<? super E> getRenderer(E entity) {
        if (entity instanceof AbstractClientPlayer p) return (EntityRenderer<? super E>) playerRenderers.get(p.getSkin().model());
        // Looks up by the entity's Java class, where Minecraft keys renderers by EntityType.
        return (EntityRenderer<? super E>) renderers.get(entity.getClass());
    }

    public <E extends Entity> void render(E entity, double x, double y, double z, float yaw, float partialTick,
                                          PoseStack pose, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> r = getRenderer(entity);
        if (r == null) return;
        pose.pushPose();
        pose.translate(x, y, z);
        r.render(entity, yaw, partialTick, pose, buffers, light);
        pose.popPose();
    }
}
