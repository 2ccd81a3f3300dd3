// Stand-in for Mojang DataFixerUpper's Codec: turns a value into a format T through DynamicOps and back.
package com.mojang.serialization;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    /** This codec as the field called name of a map. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(List.of(name));
    }

    Codec<Integer> INT = of(DynamicOps::createInt, n -> n.intValue());
    Codec<Boolean> BOOL = of(DynamicOps::createBoolean, n -> n.intValue() != 0);

    private static <A> Codec<A> of(BiFunction<DynamicOps<Object>, A, Object> write, Function<Number, A> read) {
        return new Codec<>() {
            @SuppressWarnings("unchecked")
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                return DataResult.success((T) write.apply((DynamicOps<Object>) ops, value));
            }

            @Override
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return ops.getNumberValue(input).map(read);
            }
        };
    }
}
