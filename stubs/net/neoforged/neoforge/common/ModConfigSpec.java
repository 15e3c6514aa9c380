package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for NeoForge's ModConfigSpec, plain: entries with their defaults, no file. As in
 * NeoForge, a value can't be read before its spec is loaded.
 */
public class ModConfigSpec {

    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Loads every entry with its default. */
    public void load() {
        values.forEach(ConfigValue::reset);
        loaded = true;
    }

    /** Defines the entries; sections, comments and translation keys are taken and not kept. */
    public static class Builder {

        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String path) {
            return this;
        }

        public Builder pop() {
            return this;
        }

        public Builder comment(String... lines) {
            return this;
        }

        public Builder translation(String key) {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            // min and max are not kept here, unlike NeoForge, which corrects loaded values that
            // fall outside the range.
            return add(new IntValue(defaultValue));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values));
            values.forEach(v -> v.spec = spec);
            return spec;
        }
    }

    /** One entry. */
    public static class ConfigValue<T> {

        private final T defaultValue;
        private T value;
        private ModConfigSpec spec;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
        }

        public T get() {
            if (spec == null || !spec.loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return value;
        }

        public void set(T value) {
            // The value lives only in memory here, and a later load puts the default back;
            // NeoForge writes it to the config file.
            this.value = value;
        }

        void reset() {
            value = defaultValue;
        }
    }

    /** A true/false entry. */
    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue);
        }
    }

    /** A whole number entry. */
    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue) {
            super(defaultValue);
        }
    }
}
