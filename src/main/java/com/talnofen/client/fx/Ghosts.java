/*
 * Keeps a short static list of timed entity copies and redraws each one through the entity
 * renderer at a stored position and yaw. All of its quads are recoloured into ORB's additive
 * buffer. add appends a copy, tick drops copies whose age exceeds their life, and render places
 * the rest relative to Draw.cam, so begin must already have run for the frame. The vertices stay
 * in Buffers.ALL until it is flushed.
 */
package com.talnofen.client.fx;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Затухающие слепки сущностей. Каждый слепок — полноценный рендер сущности через диспетчер
 * в сохранённой позиции и повороте, но с подменённым MultiBufferSource: вершины перекрашиваются
 * в цвет слепка и уходят в аддитивный буфер ORB.
 */
final class Ghosts {
    private Ghosts() {}

    /**
     * The entity is stored by id, so the copy stops drawing once that id no longer resolves in the
     * level.
     */
    private record Ghost(int entity, Vec3 pos, float yaw, float[] color,
                         double k, double t0, double life) {}

    private static final List<Ghost> LIST = new ArrayList<>();

    static void add(Entity e, Vec3 pos, float[] color, double k, double t0, double life) {
        // The oldest copy is dropped before appending. Because the check is size > 40, the list
        // settles at 41 entries.
        if (LIST.size() > 40) LIST.remove(0);
        LIST.add(new Ghost(e.getId(), pos, e.getYRot(), color, k, t0, life));
    }

    static void tick(double now) {
        // Expired copies are removed here. render also skips progress at or above 1, so copies
        // stop drawing even between tick calls.
        LIST.removeIf(g -> now - g.t0 > g.life);
    }

    static void clear() {
        LIST.clear();
    }

    static boolean isEmpty() {
        return LIST.isEmpty();
    }

    static void render(double now, float pt) {
        Minecraft mc = Minecraft.getInstance();
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        for (Ghost g : LIST) {
            // q is age as a fraction of life. A negative q means t0 lies in the future; the copy
            // is skipped but kept.
            double q = (now - g.t0) / g.life;
            Entity e = mc.level.getEntity(g.entity);   // слепок рисуется, пока сущность есть в мире
            if (e == null || q < 0 || q >= 1) continue;
            float k = (float) (g.k * (1 - q) * (1 - q));   // квадратичное затухание
            // Colour is pre-scaled by k because Tint writes alpha 1 and blending is additive, so a
            // darker colour reads as fainter. With k = 1 and q = 0.5, the colour is scaled by
            // 0.25.
            float[] c = {g.color[0] * k, g.color[1] * k, g.color[2] * k};
            // Shadows are turned off only for the copy's draw and switched back on right after.
            dispatcher.setRenderShadow(false);
            // A fresh pose stack and a camera-relative offset place the model at the stored
            // position rather than where the entity now is.
            dispatcher.render(e, g.pos.x - Draw.cam.x, g.pos.y - Draw.cam.y, g.pos.z - Draw.cam.z,
                    g.yaw, pt, new PoseStack(), source(c), 0xF000F0);
            dispatcher.setRenderShadow(true);
        }
    }

    private static MultiBufferSource source(float[] c) {
        // Quads in the entity format go to ORB's additive buffer. Every other type gets a Tint
        // without a target, which swallows its vertices.
        VertexConsumer light = new Tint(FxTypes.Buffers.ALL.getBuffer(FxTypes.Tex.ORB.glow), c);
        VertexConsumer none = new Tint(null, c);   // вершины прочих render-type'ов отбрасываются
        return type -> type.format() == DefaultVertexFormat.NEW_ENTITY
                && type.mode() == VertexFormat.Mode.QUADS ? light : none;
    }

    /** Перекрашивает вершины в цвет c, UV — центр текстуры ORB; без целевого буфера всё отбрасывает. */
    private record Tint(VertexConsumer to, float[] c) implements VertexConsumer {
        /**
         * The whole vertex is written here with fixed colour, centre UV, full light and an up
         * normal. The renderer's later setter calls land on this object and do nothing, so the
         * model's own colours and texture coordinates are discarded.
         */
        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            if (to != null) {
                to.addVertex(x, y, z)
                        .setColor(c[0], c[1], c[2], 1f)
                        .setUv(0.5f, 0.5f)
                        .setOverlay(OverlayTexture.NO_OVERLAY)
                        .setLight(0xF000F0)
                        .setNormal(0, 1, 0);
            }
            return this;
        }

        /**
         * This setter and the others below are no-ops because addVertex has already written the
         * full vertex.
         */
        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setUv1(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer setUv2(int u, int v) {
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            return this;
        }
    }
}
