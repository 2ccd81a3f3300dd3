// Stand-in for NeoForge 21.1's ModConfigSpec: a built list of typed, commented config values.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(v -> v.spec = this);
    }

    public boolean isLoaded() {
        return loaded;
    }

    // Host: marks the config as read (values keep their defaults or what was set, brought into range), as FML does at startup.
    public void load() {
        values.forEach(ConfigValue::read);
        loaded = true;
    }

    // Host: every value, in declaration order.
    public List<ConfigValue<?>> getValues() {
        return values;
    }

    // Host: the value at a dotted path such as "temblorCamara", or null.
    public ConfigValue<?> getValue(String dottedPath) {
        for (ConfigValue<?> v : values) {
            if (String.join(".", v.path).equals(dottedPath)) return v;
        }
        return null;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(defaultValue), path);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(defaultValue, min, max), path);
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            return add(new EnumValue<>(defaultValue), path);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(new ArrayList<>(values));
        }

        private <V extends ConfigValue<?>> V add(V value, String path) {
            ConfigValue<?> v = value;
            v.path = List.of(path.split("\\."));
            v.comment = comment;
            comment = "";
            values.add(v);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private T value;
        private List<String> path;
        private String comment;
        private ModConfigSpec spec;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        @Override
        public T get() {
            if (!spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }

        // Stores the value as given; the range applies when the file is read.
        public void set(T newValue) {
            value = newValue;
        }

        void read() {
            value = correct(value);
        }

        // Brings a value back into the allowed range (numbers are clamped).
        protected T correct(T newValue) {
            return newValue;
        }

        public T getDefault() {
            return defaultValue;
        }

        public List<String> getPath() {
            return path;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        public final double min;
        public final double max;

        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        protected Double correct(Double v) {
            return Math.max(min, Math.min(max, v));
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(E defaultValue) {
            super(defaultValue);
        }
    }
}
