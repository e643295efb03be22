// Stand-in for NeoForge's config spec: a builder of named, commented, range-checked values that
// read their default until set.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public List<ConfigValue<?>> values() {
        return values;
    }

    /** One config entry: its default and current value. */
    public static class ConfigValue<T> {
        private final T defaultValue;
        private final Predicate<T> valid;
        private T value;

        ConfigValue(T defaultValue, Predicate<T> valid) {
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        /** Sets the value; one outside the allowed range falls back to the default. */
        public void set(T value) {
            this.value = valid.test(value) ? value : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean def) {
            super(def, v -> v != null);
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(long def, long min, long max) {
            super(def, v -> v != null && v >= min && v <= max);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(T def) {
            super(def, v -> v != null);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Comments, pushes, pops and the names given to define calls are ignored here, unlike
         * NeoForge, which uses them as the config file's paths and comments.
         */
        public Builder comment(String... lines) {
            return this;
        }

        public Builder push(String section) {
            return this;
        }

        public Builder pop() {
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(def));
        }

        public LongValue defineInRange(String name, long def, long min, long max) {
            return add(new LongValue(def, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V def) {
            return add(new EnumValue<>(def));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }
}
