// Stand-in for Mojang DataFixerUpper's Codec: names how a value is kept in data files; nothing in the stand-in encodes through it.
package com.mojang.serialization;

import java.util.List;

public interface Codec<A> {
    /** This codec as the field called name of a map. */
    default MapCodec<A> fieldOf(String name) {
        return new MapCodec<>(List.of(name));
    }

    Codec<Integer> INT = new Codec<>() {
    };
    Codec<Boolean> BOOL = new Codec<>() {
    };
}
