// Stand-in for Minecraft 1.21.1's RenderType: a named vertex format, mode and set of state shards.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * The buffer size, crumbling and sort flags take no part in drawing, and CompositeState is a plain
 * ordered list of shards rather than one slot per kind; entityTranslucent builds a new type on
 * every call, where the real one caches per texture, and lists only the shader, texture and
 * transparency shards.
 */
public abstract class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, setup, clear);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
    }

    public VertexFormat format() { return format; }

    public VertexFormat.Mode mode() { return mode; }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                    boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return create("entity_translucent[" + texture + "]", DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 1536, true, true,
                CompositeState.builder().setShaderState(RENDERTYPE_ENTITY_TRANSLUCENT_SHADER)
                        .setTextureState(new TextureStateShard(texture, false, false))
                        .setTransparencyState(TRANSLUCENT_TRANSPARENCY).createCompositeState(true));
    }

    static final class CompositeRenderType extends RenderType {
        final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                            boolean crumbling, boolean sort, CompositeState state) {
            super(name, format, mode, bufferSize, crumbling, sort, () -> {}, () -> {});
            this.state = state;
        }
    }

    public record CompositeState(List<RenderStateShard> shards, boolean outline) {
        public static CompositeStateBuilder builder() { return new CompositeStateBuilder(); }
    }

    public static class CompositeStateBuilder {
        private final List<RenderStateShard> shards = new ArrayList<>();

        private CompositeStateBuilder add(RenderStateShard s) { shards.add(s); return this; }

        public CompositeStateBuilder setShaderState(ShaderStateShard s) { return add(s); }

        public CompositeStateBuilder setTextureState(TextureStateShard s) { return add(s); }

        public CompositeStateBuilder setTransparencyState(TransparencyStateShard s) { return add(s); }

        public CompositeStateBuilder setCullState(CullStateShard s) { return add(s); }

        public CompositeStateBuilder setWriteMaskState(WriteMaskStateShard s) { return add(s); }

        public CompositeState createCompositeState(boolean outline) { return new CompositeState(List.copyOf(shards), outline); }
    }
}
