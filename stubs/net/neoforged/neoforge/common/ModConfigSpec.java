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

    /** One config entry: its dotted path, default and current value. */
    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final Predicate<T> valid;
        private T value;

        ConfigValue(String path, T defaultValue, Predicate<T> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
            this.value = defaultValue;
        }

        public String getPath() {
            return path;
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
        BooleanValue(String path, boolean def) {
            super(path, def, v -> v != null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int def, int min, int max) {
            super(path, def, v -> v != null && v >= min && v <= max);
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(String path, long def, long min, long max) {
            super(path, def, v -> v != null && v >= min && v <= max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double def, double min, double max) {
            super(path, def, v -> v != null && v >= min && v <= max);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(String path, T def) {
            super(path, def, v -> v != null);
        }
    }

    public static class Builder {
        private final List<String> prefix = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder comment(String... lines) {
            return this;
        }

        public Builder push(String section) {
            prefix.add(section);
            return this;
        }

        public Builder pop() {
            prefix.remove(prefix.size() - 1);
            return this;
        }

        private String path(String name) {
            return prefix.isEmpty() ? name : String.join(".", prefix) + "." + name;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(path(name), def));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(path(name), def, min, max));
        }

        public LongValue defineInRange(String name, long def, long min, long max) {
            return add(new LongValue(path(name), def, min, max));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(path(name), def, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V def) {
            return add(new EnumValue<>(path(name), def));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }
}
