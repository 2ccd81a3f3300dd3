// Stand-in for Minecraft 1.21.1's MultiBufferSource: hands out a vertex consumer per render type; BufferSource records batches.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Both factories ignore the byte buffers they are given; each render type gets its own growing
 * buffer, and endBatch copies the non-empty ones into the static DRAWN list instead of drawing,
 * never flushing when a caller switches type.
 */
@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    static BufferSource immediate(ByteBufferBuilder shared) {
        return new BufferSource(Map.of());
    }

    static BufferSource immediateWithBuffers(Map<RenderType, ByteBufferBuilder> fixed, ByteBufferBuilder shared) {
        return new BufferSource(fixed);
    }

    class BufferSource implements MultiBufferSource {
        // Host: every batch any BufferSource has ended, oldest first.
        public static final List<Batch> DRAWN = new ArrayList<>();
        private final Map<RenderType, BufferBuilder> pending = new LinkedHashMap<>();

        public record Batch(RenderType type, List<BufferBuilder.Vertex> vertices) {
            @Override
            public String toString() { return type + ": " + vertices.size() + " vertices"; }
        }

        BufferSource(Map<RenderType, ByteBufferBuilder> fixed) {
            for (RenderType t : fixed.keySet()) pending.put(t, null);
        }

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            BufferBuilder b = pending.get(type);
            if (b == null) pending.put(type, b = new BufferBuilder());
            return b;
        }

        public void endBatch() {
            pending.forEach((t, b) -> {
                if (b != null && !b.vertices.isEmpty()) DRAWN.add(new Batch(t, List.copyOf(b.vertices)));
            });
            pending.replaceAll((t, b) -> null);
        }
    }
}
