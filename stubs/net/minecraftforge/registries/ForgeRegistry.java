// Stand-in for the loader's ForgeRegistry: one registry, keyed by location, in insertion order.
// Every registry of the run is kept here by name, so a registry asked for by its key or its
// location is the same object. A defaulted registry answers unknown ids with its default entry.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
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
        ids.put(value, id);
    }

    @Override
    public synchronized V getValue(ResourceLocation id) {
        V v = byId.get(id);
        return v == null && defaultKey != null ? byId.get(defaultKey) : v;
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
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

    /** Sets the entries of a tag (the host does this when it loads tag data). */
    public synchronized void bindTag(TagKey<V> tag, Collection<V> values) {
        tags.put(tag, List.copyOf(values));
    }

    @Override
    public ITagManager<V> tags() {
        return new ITagManager<>() {
            @Override
            public ITag<V> getTag(TagKey<V> name) {
                List<V> values;
                synchronized (ForgeRegistry.this) {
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
