// Stand-in for the loader's ForgeConfigSpec: keeps each value's path, comment, default and range,
// loads them from the config file (tables, "key = value" lines, lists in brackets), corrects what
// is missing or out of range back to its default, and saves the file.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<String, String> tableComments;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<String, String> tableComments) {
        this.values = values;
        this.tableComments = tableComments;
    }

    public boolean isLoaded() {
        return file != null;
    }

    /** Reads the file (absent keys take their defaults), then writes it back corrected. */
    public void load(Path path) {
        Map<String, String> raw = new LinkedHashMap<>();
        try {
            if (Files.exists(path)) {
                String table = "";
                for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                    String t = line.strip();
                    if (t.isEmpty() || t.startsWith("#")) continue;
                    if (t.startsWith("[") && t.endsWith("]") && !t.contains("=")) {
                        table = t.substring(1, t.length() - 1).strip() + ".";
                        continue;
                    }
                    int eq = t.indexOf('=');
                    // The whole rest of the line is taken as the value, so an inline comment such
                    // as "key = 5 # note", or a TOML form Java does not parse (underscores, hex,
                    // single-quoted strings), makes the value fall back to its default, unlike
                    // Forge's TOML reader.
                    if (eq > 0) raw.put(table + t.substring(0, eq).strip(), t.substring(eq + 1).strip());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (ConfigValue<?> v : values) v.load(raw.get(String.join(".", v.path)));
        file = path;
        save();
    }

    public void save() {
        // Does nothing before load in this stub; Forge's save instead fails with an error when no
        // config is present.
        if (file == null) return;
        StringBuilder out = new StringBuilder();
        String table = null;
        for (ConfigValue<?> v : values) {
            String t = String.join(".", v.path.subList(0, v.path.size() - 1));
            if (!t.equals(table)) {
                table = t;
                if (!t.isEmpty()) {
                    String c = tableComments.get(t);
                    if (c != null) out.append("\n#").append(c.replace("\n", "\n#")).append('\n');
                    out.append('[').append(t).append("]\n");
                }
            }
            if (v.comment != null) out.append("\t#").append(v.comment.replace("\n", "\n\t#")).append('\n');
            out.append('\t').append(v.path.get(v.path.size() - 1)).append(" = ").append(write(v.value)).append('\n');
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, out.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String write(Object value) {
        if (value instanceof String s) return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        if (value instanceof List<?> list) {
            List<String> parts = new ArrayList<>();
            for (Object o : list) parts.add(write(o));
            return "[" + String.join(", ", parts) + "]";
        }
        return String.valueOf(value);
    }

    /** Parses one written value in the shape of its default; null when it does not parse. */
    static Object parse(String text, Object shape) {
        try {
            if (shape instanceof Boolean) {
                return text.equals("true") ? Boolean.TRUE : text.equals("false") ? Boolean.FALSE : null;
            }
            if (shape instanceof Integer) return Integer.valueOf(text);
            if (shape instanceof Long) return Long.valueOf(text);
            if (shape instanceof Double) return Double.valueOf(text);
            if (shape instanceof String) {
                if (text.length() < 2 || !text.startsWith("\"") || !text.endsWith("\"")) return null;
                return text.substring(1, text.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
            }
            if (shape instanceof List<?>) {
                if (!text.startsWith("[") || !text.endsWith("]")) return null;
                List<Object> out = new ArrayList<>();
                String body = text.substring(1, text.length() - 1).strip();
                if (body.isEmpty()) return out;
                for (String part : body.split(",(?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)")) {
                    // Every element is parsed as a quoted string, so a list of numbers or booleans
                    // fails here and the whole value falls back to its default, whereas Forge's
                    // TOML config reads lists of any type.
                    Object item = parse(part.strip(), "");
                    if (item == null) return null;
                    out.add(item);
                }
                return out;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    public static class Builder {
        private final Deque<String> path = new ArrayDeque<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<String, String> tableComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.addLast(name);
            if (comment != null) tableComments.put(String.join(".", path), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalStateException("Attempted to pop a config table that was never pushed");
            path.removeLast();
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        private String ranged(Object min, Object max) {
            return (comment == null ? "" : comment + "\n") + "Range: " + min + " ~ " + max;
        }

        private List<String> pathOf(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return p;
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(pathOf(name), def, comment));
        }

        public <T> ConfigValue<T> define(String name, T def) {
            return add(new ConfigValue<>(pathOf(name), def, comment, v -> true));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(pathOf(name), def, ranged(min, max), min, max));
        }

        public LongValue defineInRange(String name, long def, long min, long max) {
            return add(new LongValue(pathOf(name), def, ranged(min, max), min, max));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(pathOf(name), def, ranged(min, max), min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> def, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(pathOf(name), def, comment,
                    v -> v instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(List.copyOf(values), tableComments);
            for (ConfigValue<?> v : values) v.spec = spec;
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T def;
        private final String comment;
        private final Predicate<Object> valid;
        private ForgeConfigSpec spec;
        private T value;

        ConfigValue(List<String> path, T def, String comment, Predicate<Object> valid) {
            this.path = List.copyOf(path);
            this.def = def;
            this.comment = comment;
            this.valid = valid;
            this.value = def;
        }

        public List<String> getPath() {
            return path;
        }

        public T get() {
            if (spec == null || !spec.isLoaded()) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }

        public T getDefault() {
            return def;
        }

        public void set(T newValue) {
            value = newValue;
        }

        public void save() {
            spec.save();
        }

        @SuppressWarnings("unchecked")
        void load(String text) {
            Object parsed = text == null ? null : parse(text, def);
            value = parsed != null && valid.test(parsed) ? (T) parsed : def;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment) {
            super(path, def, comment, v -> true);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int def, String comment, int min, int max) {
            super(path, def, comment, v -> (Integer) v >= min && (Integer) v <= max);
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        LongValue(List<String> path, long def, String comment, long min, long max) {
            super(path, def, comment, v -> (Long) v >= min && (Long) v <= max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double def, String comment, double min, double max) {
            super(path, def, comment, v -> (Double) v >= min && (Double) v <= max);
        }
    }
}
