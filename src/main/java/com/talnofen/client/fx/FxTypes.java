/*
 * Builds two render types per Tex value over the same texture under textures/fx: one with additive
 * blending, the other with translucent blending. Both use the eyes shader, no culling and
 * colour-only writes. Buffers.ALL gives each type its own byte buffer, and Draw and Ghosts take
 * consumers from it and flush it. The Tex constructor builds both types as the enum is
 * initialised.
 */
package com.talnofen.client.fx;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.talnofen.Talnofen;

import java.util.LinkedHashMap;
import java.util.Locale;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Render-type'ы FX. Для каждой текстуры из textures/fx два варианта на RENDERTYPE_EYES_SHADER,
 * формат NEW_ENTITY, квады, без отсечения граней и без записи глубины:
 *  • glow — аддитивное смешивание;
 *  • dark — обычная полупрозрачность.
 */
public final class FxTypes extends RenderType {
    /**
     * Not called here. Extending RenderType gives access to its protected shard constants, such as
     * NO_CULL and COLOR_WRITE.
     */
    private FxTypes(String n, VertexFormat f, VertexFormat.Mode m, int s, boolean c, boolean o,
                    Runnable a, Runnable b) {
        super(n, f, m, s, c, o, a, b);
    }

    public enum Tex {
        LINE, BLADE, PILLAR, RING, CIRCLE, CRACK, DRUM, ORB, GLINT, MOON, DOOR, SEALS;

        final RenderType glow;
        final RenderType dark;

        Tex() {
            // Root locale keeps the lowercase name independent of the default locale. SEALS
            // becomes seals.png, with types talnofen_glow_seals and talnofen_dark_seals.
            String n = name().toLowerCase(Locale.ROOT);
            ResourceLocation tex = Talnofen.id("textures/fx/" + n + ".png");
            glow = make("talnofen_glow_" + n, tex, RenderStateShard.ADDITIVE_TRANSPARENCY);
            dark = make("talnofen_dark_" + n, tex, RenderStateShard.TRANSLUCENT_TRANSPARENCY);
        }
    }

    private static RenderType make(String name, ResourceLocation tex, TransparencyStateShard tr) {
        // Quads in the entity vertex format with a 4096-byte default buffer size. Depth is not
        // written, so overlapping effects do not hide one another through the depth buffer.
        return RenderType.create(name, DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS,
                4096, false, false,
                RenderType.CompositeState.builder()
                        .setShaderState(RENDERTYPE_EYES_SHADER)
                        .setTextureState(new TextureStateShard(tex, true, false))
                        .setTransparencyState(tr)
                        .setCullState(NO_CULL)
                        .setWriteMaskState(COLOR_WRITE)
                        .createCompositeState(false));
    }

    /** Отдельный буфер под каждый render-type: dark — 4 КБ, glow — 16 КБ; общий запасной — 1.5 КБ. */
    static final class Buffers {
        static final MultiBufferSource.BufferSource ALL;

        static {
            // Insertion order is kept: every translucent type first, then every additive one. The
            // source flushes its fixed buffers in this order on endBatch.
            LinkedHashMap<RenderType, ByteBufferBuilder> map = new LinkedHashMap<>();
            for (Tex t : Tex.values()) {
                map.put(t.dark, new ByteBufferBuilder(4096));
            }
            for (Tex t : Tex.values()) {
                map.put(t.glow, new ByteBufferBuilder(16384));
            }
            // The 1536-byte buffer serves any render type that is not in the map.
            ALL = MultiBufferSource.immediateWithBuffers(map, new ByteBufferBuilder(1536));
        }
    }
}
