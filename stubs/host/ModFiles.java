// The host's part of reading the mod files' metadata, as the loader does before it constructs the
// mods: META-INF/mods.toml (mods, dependencies, mixin configs) and META-INF/accesstransformer.cfg.
// The host applies no mixins and no access transformers: it checks that what they name is there.
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraftforge.fml.ModList;

final class ModFiles {
    private static final ClassLoader LOADER = ModFiles.class.getClassLoader();

    private ModFiles() {
    }

    /**
     * Reads every mods.toml on the class path and prints its mods; a mandatory dependency that is
     * not loaded stops the start, as the loader refuses the mod. Then checks the mixin configs and
     * access transformers.
     */
    static void read() throws IOException {
        Enumeration<URL> files = LOADER.getResources("META-INF/mods.toml");
        while (files.hasMoreElements()) {
            List<Map<String, String>> tables = toml(files.nextElement());
            String mod = null;
            List<String> needs = new ArrayList<>();
            List<String> optional = new ArrayList<>();
            List<String> mixinConfigs = new ArrayList<>();
            for (Map<String, String> table : tables) {
                String name = table.get("[[");
                if (name.equals("mods")) {
                    mod = table.get("modId") + " " + table.get("version");
                } else if (name.startsWith("dependencies.")) {
                    String dep = table.get("modId");
                    boolean present = ModList.get().isLoaded(dep);
                    // Only presence is checked here: versionRange is printed but never compared
                    // with the loaded mod's version, which the loader does check before it accepts
                    // the mod.
                    if (Boolean.parseBoolean(table.get("mandatory"))) {
                        if (!present) throw new IllegalStateException("Mod " + name.substring(13) + " needs " + dep + " " + table.get("versionRange"));
                        needs.add(dep + " " + table.get("versionRange"));
                    } else {
                        optional.add(dep + (present ? " (present)" : ""));
                    }
                } else if (name.equals("mixins")) {
                    mixinConfigs.add(table.get("config"));
                }
            }
            System.out.println("[host] mods.toml: " + mod + " needs " + String.join(", ", needs) + " (all present); optional: "
                    + String.join(", ", optional));
            for (String config : mixinConfigs) mixinConfig(config);
        }
        accessTransformers();
    }

    /** The tables of a mods.toml, each a map of its keys; key "[[" holds the table's name. */
    private static List<Map<String, String>> toml(URL file) throws IOException {
        List<Map<String, String>> tables = new ArrayList<>();
        Map<String, String> table = new LinkedHashMap<>();
        table.put("[[", "");
        tables.add(table);
        String text;
        try (InputStream in = file.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // A line-by-line reading, narrower than the loader's TOML parser: single-quoted strings,
        // arrays and inline tables stay as raw text, and a comment after an unquoted value stays
        // part of it (so "true # x" parses as false for mandatory).
        String[] lines = text.split("\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            if (line.startsWith("[[") && line.endsWith("]]")) {
                table = new LinkedHashMap<>();
                table.put("[[", line.substring(2, line.length() - 2).trim());
                tables.add(table);
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0) continue;
            String value = line.substring(eq + 1).trim();
            if (value.startsWith("'''")) {
                StringBuilder multi = new StringBuilder(value.substring(3));
                while (!multi.toString().endsWith("'''") && i + 1 < lines.length) multi.append('\n').append(lines[++i]);
                value = multi.substring(0, Math.max(0, multi.length() - 3));
            } else if (value.startsWith("\"")) {
                value = value.substring(1, value.indexOf('"', 1));
            }
            table.put(line.substring(0, eq).trim(), value);
        }
        return tables;
    }

    /** Prints a mixin config and checks that each class it lists is on the class path. */
    private static void mixinConfig(String name) throws IOException {
        URL url = LOADER.getResource(name);
        if (url == null) throw new IllegalStateException("mods.toml names the mixin config " + name + ", which is not on the class path");
        JsonObject config;
        try (InputStreamReader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(in).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString();
        boolean required = !config.has("required") || config.get("required").getAsBoolean();
        StringBuilder sides = new StringBuilder();
        List<String> missing = new ArrayList<>();
        for (String side : new String[] {"mixins", "client", "server"}) {
            if (!config.has(side)) continue;
            JsonArray classes = config.getAsJsonArray(side);
            sides.append(sides.length() > 0 ? ", " : "").append(classes.size()).append(side.equals("mixins") ? " common" : " " + side);
            for (JsonElement c : classes) {
                String path = (pkg + "." + c.getAsString()).replace('.', '/') + ".class";
                if (LOADER.getResource(path) == null) missing.add(c.getAsString());
            }
        }
        System.out.println("[host] mixin config " + name + (required ? "" : " (optional)") + ": " + sides
                + (missing.isEmpty() ? ", every class on the class path" : ", missing " + missing) + " (the host applies no mixins)");
    }

    /** Checks that each field an access transformer opens is public in the stand-ins. */
    private static void accessTransformers() throws IOException {
        Enumeration<URL> files = LOADER.getResources("META-INF/accesstransformer.cfg");
        while (files.hasMoreElements()) {
            String text;
            try (InputStream in = files.nextElement().openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            List<String> entries = new ArrayList<>();
            for (String line : text.split("\n")) {
                String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
                // Entries naming only a class are skipped, and a method entry, whose third word
                // carries its descriptor, is reported as no such field; the loader's transformers
                // also widen classes and methods.
                if (words.length < 3) continue;
                String field = words[1] + "." + words[2];
                try {
                    boolean open = Modifier.isPublic(Class.forName(words[1], false, LOADER).getDeclaredField(words[2]).getModifiers());
                    entries.add(words[0] + " " + field + (open ? "" : " (NOT public in the stand-in)"));
                } catch (ReflectiveOperationException e) {
                    entries.add(words[0] + " " + field + " (no such field in the stand-in)");
                }
            }
            System.out.println("[host] access transformer: " + String.join(", ", entries));
        }
    }
}
