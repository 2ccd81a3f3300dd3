// Stand-in for Mojang's BufferBuilder: a VertexConsumer that keeps every vertex it is given in a list.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each vertex as a Vertex object in a public list, where Minecraft's BufferBuilder packs
 * vertices as bytes in a set format into a ByteBufferBuilder.
 */
public class BufferBuilder implements VertexConsumer {
    public final List<Vertex> vertices = new ArrayList<>();

    public static class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int r = 255, g = 255, b = 255, a = 255, overlay, light;

        @Override
        public String toString() {
            return String.format(java.util.Locale.ROOT, "(%.3f, %.3f, %.3f) rgba(%d,%d,%d,%d) uv(%.2f,%.2f)",
                    x, y, z, r, g, b, a, u, v);
        }
    }

    private Vertex last() { return vertices.get(vertices.size() - 1); }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        Vertex v = new Vertex();
        v.x = x; v.y = y; v.z = z;
        vertices.add(v);
        return this;
    }

    @Override
    public VertexConsumer setColor(int r, int g, int b, int a) {
        Vertex v = last();
        v.r = r; v.g = g; v.b = b; v.a = a;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        last().u = u; last().v = v;
        return this;
    }

    @Override
    public VertexConsumer setUv1(int u, int v) {
        last().overlay = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer setUv2(int u, int v) {
        last().light = u | v << 16;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        Vertex v = last();
        v.nx = x; v.ny = y; v.nz = z;
        return this;
    }
}
