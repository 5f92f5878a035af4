// Host stand-in, not the real ModConfigSpec: typed values with defaults and ranges, kept in a TOML file.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import net.neoforged.fml.config.IConfigSpec;
import org.tomlj.Toml;
import org.tomlj.TomlParseResult;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private Path file;
    /** The file's modification time when this spec last read or wrote it. */
    private java.nio.file.attribute.FileTime stamp;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    public boolean isLoaded() {
        return file != null;
    }

    @Override
    public synchronized void load(Path file) {
        boolean corrected = true;
        if (Files.exists(file)) {
            TomlParseResult toml;
            try {
                toml = Toml.parse(file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            if (toml.hasErrors()) throw new IllegalStateException("Invalid config file " + file + ": " + toml.errors());
            corrected = false;
            for (ConfigValue<?> v : values) corrected |= !v.read(toml.get(v.path));
        } else {
            for (ConfigValue<?> v : values) v.current = null;
        }
        this.file = file;
        if (corrected) save();
        else stamp = modified(file);
    }

    @Override
    public synchronized boolean changedOnDisk() {
        if (file == null || !Files.exists(file)) return false;
        java.nio.file.attribute.FileTime now = modified(file);
        if (now.equals(stamp)) return false;
        stamp = now;
        return true;
    }

    private static java.nio.file.attribute.FileTime modified(Path file) {
        try {
            return Files.getLastModifiedTime(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes every value (with its comment, default and range) to the config file. */
    public synchronized void save() {
        if (file == null) throw new IllegalStateException("Cannot save config value without assigned Config object present");
        StringBuilder out = new StringBuilder();
        List<String> section = List.of();
        List<ConfigValue<?>> sorted = new ArrayList<>(values);
        // a TOML file lists a table's own keys before its sub-tables
        sorted.sort((a, b) -> Integer.compare(a.path.size() == 1 ? 0 : 1, b.path.size() == 1 ? 0 : 1));
        for (ConfigValue<?> v : sorted) {
            List<String> parent = v.path.subList(0, v.path.size() - 1);
            if (!parent.equals(section)) {
                section = parent;
                out.append('\n');
                comment(out, sectionComments.get(parent), "");
                out.append('[').append(parent.stream().map(ModConfigSpec::key).collect(Collectors.joining("."))).append("]\n");
            }
            comment(out, v.comment, "\t");
            v.describe(out);
            out.append('\t').append(key(v.path.getLast())).append(" = ").append(toToml(v.getRaw())).append('\n');
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, out.toString().stripLeading());
            stamp = Files.getLastModifiedTime(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void comment(StringBuilder out, String comment, String indent) {
        if (comment == null) return;
        for (String line : comment.split("\n")) out.append(indent).append('#').append(line).append('\n');
    }

    private static String key(String k) {
        return k.matches("[A-Za-z0-9_-]+") ? k : toToml(k);
    }

    private static String toToml(Object v) {
        if (v instanceof Enum<?> e) v = e.name();
        if (v instanceof String s) return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
        return String.valueOf(v);
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String comment;

        public Builder comment(String... comment) {
            this.comment = String.join("\n", comment);
            return this;
        }

        public Builder push(String path) {
            List<String> split = Arrays.asList(path.split("\\."));
            currentPath.addAll(split);
            if (comment != null) sectionComments.put(List.copyOf(currentPath), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            for (int i = 0; i < count; i++) currentPath.removeLast();
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> v : values)
                if (v.path.equals(value.path)) throw new IllegalArgumentException("Duplicate config value: " + String.join(".", value.path));
            values.add(value);
            comment = null;
            return value;
        }

        private List<String> path(String name) {
            List<String> p = new ArrayList<>(currentPath);
            p.addAll(Arrays.asList(name.split("\\.")));
            return List.copyOf(p);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(this, path(path), defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(this, path(path), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(this, path(path), defaultValue, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(this, path(path), defaultValue));
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalArgumentException("The config builder has unpopped paths: " + currentPath);
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
            for (ConfigValue<?> v : values) v.spec = spec;
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final T defaultValue;
        final String comment;
        ModConfigSpec spec;
        T current;

        ConfigValue(Builder builder, List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = builder.comment;
        }

        public List<String> getPath() { return path; }

        public T getDefault() { return defaultValue; }

        @Override
        public T get() {
            if (spec == null || !spec.isLoaded()) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return getRaw();
        }

        public T getRaw() { return current == null ? defaultValue : current; }

        public void set(T value) {
            if (spec == null || !spec.isLoaded()) throw new IllegalStateException("Cannot set config value before config is loaded.");
            current = value;
        }

        public void save() { spec.save(); }

        /** Takes the file's value; false when it was missing or invalid and the value was corrected. */
        boolean read(Object raw) {
            T v = convert(raw);
            current = v;
            return v != null && toToml(v).equals(toToml(raw));
        }

        /** The file's value as this type (corrected), or null to use the default. */
        T convert(Object raw) { return null; }

        void describe(StringBuilder out) { out.append("\t#Default: ").append(toToml(defaultValue)).append('\n'); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, List<String> path, boolean defaultValue) { super(builder, path, defaultValue); }

        @Override Boolean convert(Object raw) { return raw instanceof Boolean b ? b : null; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(Builder builder, List<String> path, int defaultValue, int min, int max) {
            super(builder, path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override Integer convert(Object raw) {
            return raw instanceof Long l ? (int) Math.max(min, Math.min(max, l)) : null;
        }

        @Override void describe(StringBuilder out) {
            super.describe(out);
            out.append("\t#Range: ").append(min == Integer.MIN_VALUE ? "< " + max : max == Integer.MAX_VALUE ? "> " + min : min + " ~ " + max).append('\n');
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min, max;

        DoubleValue(Builder builder, List<String> path, double defaultValue, double min, double max) {
            super(builder, path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override Double convert(Object raw) {
            return raw instanceof Number n ? Math.max(min, Math.min(max, n.doubleValue())) : null;
        }

        @Override void describe(StringBuilder out) {
            super.describe(out);
            out.append("\t#Range: ").append(min).append(" ~ ").append(max).append('\n');
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(Builder builder, List<String> path, T defaultValue) { super(builder, path, defaultValue); }

        @Override T convert(Object raw) {
            if (raw instanceof String s) {
                for (T c : defaultValue.getDeclaringClass().getEnumConstants()) if (c.name().equalsIgnoreCase(s)) return c;
            }
            return null;
        }

        @Override void describe(StringBuilder out) {
            super.describe(out);
            out.append("\t#Allowed Values: ").append(Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants()).map(Enum::name).collect(Collectors.joining(", "))).append('\n');
        }
    }
}
