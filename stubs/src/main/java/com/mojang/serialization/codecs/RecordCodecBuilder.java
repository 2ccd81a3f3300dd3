// Stand-in for Mojang DataFixerUpper's RecordCodecBuilder: the map codec of a record, grouped from its fields and the constructor that takes them.
package com.mojang.serialization.codecs;

import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public static final class Instance<O> {
        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> first, RecordCodecBuilder<O, T2> second) {
            return new P2<>(first, second);
        }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> first, RecordCodecBuilder<O, T2> second) {
        /** The record's codec: the fields of both parts, in order. */
        public MapCodec<O> apply(Instance<O> instance, BiFunction<T1, T2, O> constructor) {
            List<String> keys = new ArrayList<>(first.field.keys());
            keys.addAll(second.field.keys());
            return new MapCodec<>(keys);
        }
    }
}
