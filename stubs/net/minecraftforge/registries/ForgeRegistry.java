// Stand-in for the loader's ForgeRegistry: one registry, keyed by location, in insertion order.
// Every registry of the run is kept here by name, so a registry asked for by its key or its
// location is the same object. A defaulted registry answers unknown ids with its default entry.
package net.minecraftforge.registries;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.tags.ITag;
import net.minecraftforge.registries.tags.ITagManager;

public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {
    private static final Map<ResourceLocation, ForgeRegistry<?>> ALL = new LinkedHashMap<>();
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> ids = new IdentityHashMap<>();
    private final Map<TagKey<V>, List<V>> tags = new LinkedHashMap<>();
    private ResourceLocation defaultKey;

    private ForgeRegistry(ResourceLocation name) {
        this.key = ResourceKey.m_135788_(name);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> named(ResourceLocation name) {
        return (ForgeRegistry<V>) ALL.computeIfAbsent(name, ForgeRegistry::new);
    }

    public static synchronized Collection<ForgeRegistry<?>> all() {
        return Collections.unmodifiableCollection(ALL.values());
    }

    /** Unknown ids look up this entry instead of null (items and blocks answer air). */
    public ForgeRegistry<V> defaulted(ResourceLocation defaultId) {
        defaultKey = defaultId;
        return this;
    }

    @Override
    public ResourceKey<? extends Registry<V>> key() {
        return key;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return key.location();
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + getRegistryName());
        byId.put(id, value);
        // Forge also refuses one object under two names; here the second name replaces the first
        // in getKey.
        ids.put(value, id);
    }

    @Override
    public synchronized V getValue(ResourceLocation id) {
        V v = byId.get(id);
        return v == null && defaultKey != null ? byId.get(defaultKey) : v;
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        // An unknown value gives null here even in a defaulted registry, whereas Forge answers
        // with the default key.
        return ids.get(value);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableCollection(byId.values());
    }

    public synchronized Map<ResourceLocation, V> entries() {
        return Collections.unmodifiableMap(byId);
    }

    @Override
    public ResourceLocation m_7981_(V value) {
        return getKey(value);
    }

    @Override
    public V m_7745_(ResourceLocation id) {
        return getValue(id);
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    /** Tags of the engine's and the loader's built-in data, by tag folder: tag id to entry ids. */
    private static final Map<String, Map<String, List<String>>> BUILT_IN_TAGS = Map.of("tags/damage_type", Map.of(
            "minecraft:is_projectile", List.of("minecraft:mob_projectile", "minecraft:thrown", "minecraft:arrow", "minecraft:trident"),
            "minecraft:bypasses_invulnerability", List.of("minecraft:out_of_world", "minecraft:generic_kill"),
            "minecraft:is_fire", List.of("minecraft:in_fire", "minecraft:on_fire", "minecraft:lava"),
            "minecraft:is_explosion", List.of("minecraft:explosion", "minecraft:player_explosion"),
            "forge:is_magic", List.of("minecraft:magic", "minecraft:indirect_magic")),
            "tags/blocks", Map.of("minecraft:anvil", List.of("minecraft:anvil", "minecraft:chipped_anvil", "minecraft:damaged_anvil")));

    /** Sets the entries of a tag (the host does this when it loads tag data). */
    public synchronized void bindTag(TagKey<V> tag, Collection<V> values) {
        tags.put(tag, List.copyOf(values));
    }

    /**
     * Loads the tags of every registry from the packs (data/&lt;namespace&gt;/tags/&lt;folder&gt;/, the folder
     * named as the engine names it) and binds them, as the engine's tag loader does: copies in pack
     * order ("replace" drops what earlier packs gave), "#tag" entries included, {"id", "required":
     * false} entries skipped when absent. A tag naming an absent required entry is left out.
     * Returns the tag ids bound per registry.
     */
    public static Map<ResourceLocation, List<ResourceLocation>> loadTags(ResourceManager resources) {
        Map<ResourceLocation, List<ResourceLocation>> bound = new LinkedHashMap<>();
        for (ForgeRegistry<?> registry : new ArrayList<>(all())) {
            List<ResourceLocation> ids = registry.loadTagsOf(resources);
            if (!ids.isEmpty()) bound.put(registry.getRegistryName(), ids);
        }
        return bound;
    }

    private List<ResourceLocation> loadTagsOf(ResourceManager resources) {
        String path = getRegistryName().m_135815_();
        // For registries outside the minecraft namespace, Forge reads tags/<namespace>/<path>;
        // here only the path is used, whatever the namespace.
        String folder = "tags/" + switch (path) {
            case "block", "item", "entity_type", "fluid", "game_event" -> path + "s";
            default -> path;
        };
        Map<ResourceLocation, List<JsonElement>> files = new LinkedHashMap<>();
        // The engine's and the loader's own tags come first, as their packs load before the mods'.
        BUILT_IN_TAGS.getOrDefault(folder, Map.of()).forEach((id, names) -> {
            com.google.gson.JsonArray values = new com.google.gson.JsonArray();
            for (String name : names) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", name);
                entry.addProperty("required", false);
                values.add(entry);
            }
            JsonObject json = new JsonObject();
            json.add("values", values);
            files.computeIfAbsent(new ResourceLocation(id), k -> new ArrayList<>()).add(json);
        });
        resources.listJson(folder).forEach((id, copies) -> files.computeIfAbsent(id, k -> new ArrayList<>()).addAll(copies));
        Map<ResourceLocation, List<V>> resolved = new LinkedHashMap<>();
        for (ResourceLocation id : files.keySet()) resolveTag(id, files, resolved, new HashSet<>());
        resolved.forEach((id, values) -> {
            if (values != null) bindTag(TagKey.m_203882_(key, id), values);
        });
        return resolved.entrySet().stream().filter(e -> e.getValue() != null).map(Map.Entry::getKey).toList();
    }

    /** The entries of a tag (null when it cannot be built), resolving its "#tag" entries first. */
    private List<V> resolveTag(ResourceLocation id, Map<ResourceLocation, List<JsonElement>> files,
            Map<ResourceLocation, List<V>> resolved, Set<ResourceLocation> visiting) {
        if (resolved.containsKey(id)) return resolved.get(id);
        if (!visiting.add(id)) throw new IllegalStateException("Tag " + id + " in " + getRegistryName() + " includes itself");
        List<V> values = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (JsonElement copy : files.getOrDefault(id, List.of())) {
            JsonObject json = copy.getAsJsonObject();
            if (json.has("replace") && json.get("replace").getAsBoolean()) values.clear();
            for (JsonElement entry : json.getAsJsonArray("values")) {
                boolean required = !entry.isJsonObject() || !entry.getAsJsonObject().has("required")
                        || entry.getAsJsonObject().get("required").getAsBoolean();
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString();
                if (name.startsWith("#")) {
                    ResourceLocation inner = new ResourceLocation(name.substring(1));
                    List<V> nested = files.containsKey(inner) ? resolveTag(inner, files, resolved, visiting) : null;
                    if (nested != null) {
                        for (V v : nested) if (!values.contains(v)) values.add(v);
                    } else if (required) {
                        missing.add(name);
                    }
                } else {
                    ResourceLocation entryId = new ResourceLocation(name);
                    if (containsKey(entryId)) {
                        V v = getValue(entryId);
                        if (!values.contains(v)) values.add(v);
                    } else if (required) {
                        missing.add(name);
                    }
                }
            }
        }
        visiting.remove(id);
        if (!missing.isEmpty()) {
            System.out.println("[host] tag " + id + " of " + getRegistryName() + " left out: missing " + missing);
            values = null;
        }
        resolved.put(id, values);
        return values;
    }

    @Override
    public ITagManager<V> tags() {
        return new ITagManager<>() {
            @Override
            public ITag<V> getTag(TagKey<V> name) {
                List<V> values;
                synchronized (ForgeRegistry.this) {
                    // The tag keeps the list taken now, whereas Forge's tag objects follow later
                    // rebinding; a tag fetched here before loadTags stays empty.
                    values = tags.getOrDefault(name, List.of());
                }
                return new ITag<>() {
                    @Override
                    public TagKey<V> getKey() {
                        return name;
                    }

                    @Override
                    public Stream<V> stream() {
                        return values.stream();
                    }

                    @Override
                    public boolean isEmpty() {
                        return values.isEmpty();
                    }

                    @Override
                    public boolean contains(V value) {
                        return values.contains(value);
                    }

                    @Override
                    public Iterator<V> iterator() {
                        return values.iterator();
                    }
                };
            }

            @Override
            public boolean isKnownTagName(TagKey<V> name) {
                synchronized (ForgeRegistry.this) {
                    return tags.containsKey(name);
                }
            }
        };
    }
}
