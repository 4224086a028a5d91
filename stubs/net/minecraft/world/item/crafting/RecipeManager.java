// Stand-in for the engine's RecipeManager: recipes keyed by id, grouped by type. The recipe JSONs
// shipped on the class path (data/<ns>/recipes/**.json) are read on the first look-up, when every
// serializer is registered; a recipe whose type has no serializer here is skipped.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();
    private boolean loaded;

    /** getRecipeFor: the first recipe of the type that matches. */
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (T recipe : m_44013_(type)) {
            if (recipe.m_5818_(container, level)) return Optional.of(recipe);
        }
        return Optional.empty();
    }

    /** getRecipesFor: every matching recipe of the type. */
    public <C extends Container, T extends Recipe<C>> List<T> m_44056_(RecipeType<T> type, C container, Level level) {
        // Results stay in recipe id order. The game sorts matching recipes by the description id
        // of their result item.
        List<T> out = new ArrayList<>();
        for (T recipe : m_44013_(type)) if (recipe.m_5818_(container, level)) out.add(recipe);
        return out;
    }

    /** getAllRecipesFor. */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        ensureLoaded();
        List<T> out = new ArrayList<>();
        for (Recipe<?> recipe : byName.values()) {
            if (recipe.m_6671_() == type) out.add((T) recipe);
        }
        return out;
    }

    /** byKey. */
    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        ensureLoaded();
        return Optional.ofNullable(byName.get(id));
    }

    /** getRecipes. */
    public Collection<Recipe<?>> m_44051_() {
        ensureLoaded();
        return new ArrayList<>(byName.values());
    }

    /** getRecipeIds. */
    public Stream<ResourceLocation> m_44073_() {
        ensureLoaded();
        return new ArrayList<>(byName.keySet()).stream();
    }

    /** replaceRecipes. */
    public void m_44024_(Iterable<Recipe<?>> recipes) {
        loaded = true;
        byName.clear();
        for (Recipe<?> recipe : recipes) {
            // By the time a duplicate throws, the old recipes are cleared and the new ones are
            // only partly stored. The game builds the new maps first and leaves the old recipes in
            // place when it throws.
            if (byName.put(recipe.m_6423_(), recipe) != null) throw new IllegalStateException("Duplicate recipe ignored with ID " + recipe.m_6423_());
        }
    }

    /** fromJson: the serializer named by "type" reads the recipe. */
    public static Recipe<?> m_44045_(ResourceLocation id, JsonObject json) {
        ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
        RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(type);
        // Throws IllegalArgumentException where the game throws JsonSyntaxException. A missing
        // "type" key fails earlier, with a NullPointerException from json.get.
        if (serializer == null) throw new IllegalArgumentException("Invalid or unsupported recipe type '" + type + "'");
        return serializer.m_6729_(id, json);
    }

    private void ensureLoaded() {
        if (loaded) return;
        loaded = true;
        Map<ResourceLocation, JsonElement> jsons = new TreeMap<>();
        try {
            readClassPath(jsons);
        } catch (IOException e) {
            System.out.println("[host] could not read recipes: " + e);
        }
        for (Map.Entry<ResourceLocation, JsonElement> e : jsons.entrySet()) {
            try {
                byName.put(e.getKey(), m_44045_(e.getKey(), e.getValue().getAsJsonObject()));
            } catch (RuntimeException ex) {
                System.out.println("[host] skipped recipe " + e.getKey() + ": " + ex.getMessage());
            }
        }
        System.out.println("[host] loaded " + byName.size() + " recipes");
    }

    /** Finds data/<ns>/recipes/<path>.json in the class path's directories and jars. */
    private static void readClassPath(Map<ResourceLocation, JsonElement> into) throws IOException {
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            Path root = Paths.get(entry);
            if (Files.isDirectory(root.resolve("data"))) {
                try (Stream<Path> files = Files.walk(root.resolve("data"))) {
                    for (Path f : (Iterable<Path>) files::iterator) {
                        String rel = root.relativize(f).toString().replace(java.io.File.separatorChar, '/');
                        ResourceLocation id = recipeId(rel);
                        if (id != null) {
                            try (InputStream in = Files.newInputStream(f)) {
                                into.put(id, parse(in));
                            }
                        }
                    }
                }
            } else if (entry.endsWith(".jar") && Files.isRegularFile(root)) {
                try (JarFile jar = new JarFile(root.toFile())) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry je = entries.nextElement();
                        ResourceLocation id = recipeId(je.getName());
                        if (id != null) {
                            try (InputStream in = jar.getInputStream(je)) {
                                into.put(id, parse(in));
                            }
                        }
                    }
                }
            }
        }
    }

    private static JsonElement parse(InputStream in) {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** data/<ns>/recipes/<path>.json -> ns:path, or null for anything else. */
    private static ResourceLocation recipeId(String path) {
        String[] parts = path.split("/", 4);
        if (parts.length < 4 || !parts[0].equals("data") || !parts[2].equals("recipes") || !parts[3].endsWith(".json")) return null;
        return ResourceLocation.m_135820_(parts[1] + ":" + parts[3].substring(0, parts[3].length() - ".json".length()));
    }
}
