// Stand-in for Minecraft 1.21.1's StringRepresentable: a value with a name for data files, and the codec of an enum by those names.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    /** Writes a constant as its serialized name and reads it back by that name. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        E[] constants = values.get();
        return new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, E value) {
                return DataResult.success(ops.createString(value.getSerializedName()));
            }

            @Override
            public <T> DataResult<E> parse(DynamicOps<T> ops, T input) {
                String name = ops.getStringValue(input).result().orElse(null);
                for (E e : constants) if (e.getSerializedName().equals(name)) return DataResult.success(e);
                return DataResult.error("Unknown element name: " + name);
            }
        };
    }
}
