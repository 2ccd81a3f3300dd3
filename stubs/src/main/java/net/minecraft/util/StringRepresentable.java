// Stand-in for Minecraft 1.21.1's StringRepresentable: a value with a name for data files, and the codec of an enum by those names.
package net.minecraft.util;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    /** The codec that keeps a constant by its serialized name. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        return new Codec<>() {
        };
    }
}
