// Stand-in for Mojang's ByteBufferBuilder: only the requested capacity, vertices are kept as objects.
package com.mojang.blaze3d.vertex;

public class ByteBufferBuilder {
    public final int capacity;

    public ByteBufferBuilder(int capacity) { this.capacity = capacity; }
}
