// Stand-in for Mojang DataFixerUpper's DataResult: a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

public record DataResult<R>(Optional<R> result, String error) {
    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(Optional.of(value), null);
    }

    public static <R> DataResult<R> error(String message) {
        return new DataResult<>(Optional.empty(), message);
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> f) {
        return result.isPresent() ? success(f.apply(result.get())) : error(error);
    }

    public R getOrThrow() {
        return result.orElseThrow(() -> new IllegalStateException(error));
    }
}
