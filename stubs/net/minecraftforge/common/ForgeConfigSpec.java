// Stand-in for Forge's ForgeConfigSpec: config values by path, each holding its default until set.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = values;
    }

    public Map<String, ConfigValue<?>> getValues() { return values; }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private String comment;

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            ConfigValue<T> value = new ConfigValue<>(String.join(".", full), defaultValue, comment);
            values.put(value.path, value);
            comment = null;
            return value;
        }

        public ForgeConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Unbalanced push/pop in config: " + path);
            return new ForgeConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private final String comment;
        private volatile T value;

        ConfigValue(String path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            // Starts at the default; Forge's get throws until the config file has been loaded.
            this.value = defaultValue;
        }

        public String getPath() { return path; }
        public T getDefault() { return defaultValue; }
        public T get() { return value; }
        public void set(T value) { this.value = value; }

        /**
         * Does nothing here; Forge's save writes the value's config to its file.
         */
        public void save() {
        }
    }
}
