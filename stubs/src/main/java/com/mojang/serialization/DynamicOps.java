// Stand-in for Mojang DataFixerUpper's DynamicOps: how to build and read numbers and strings of one format T (NBT, JSON...).
package com.mojang.serialization;

public interface DynamicOps<T> {
    T createNumeric(Number value);

    DataResult<Number> getNumberValue(T input);

    T createString(String value);

    DataResult<String> getStringValue(T input);

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createBoolean(boolean value) {
        return createNumeric((byte) (value ? 1 : 0));
    }
}
