// Stand-in for the engine's Registry: entries of one kind, keyed by location. The look-ups by key,
// holders and tags are built here on the two abstract look-ups, so any registry gets them.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** getKey: the location an entry is registered under, or null. */
    ResourceLocation m_7981_(T value);

    /** get: the entry at a location, or null (or the registry's default). */
    T m_7745_(ResourceLocation location);

    /** containsKey: whether an entry is registered at the location. */
    default boolean containsKey(ResourceLocation location) {
        return m_7745_(location) != null && location.equals(m_7981_(m_7745_(location)));
    }

    /** get(ResourceKey): the entry, or null when absent. */
    default T m_6246_(ResourceKey<T> key) {
        return containsKey(key.m_135782_()) ? m_7745_(key.m_135782_()) : null;
    }

    /** getOptional(ResourceLocation). */
    default Optional<T> m_6612_(ResourceLocation location) {
        return containsKey(location) ? Optional.ofNullable(m_7745_(location)) : Optional.empty();
    }

    /** keySet: the locations of every entry. */
    default Set<ResourceLocation> m_6566_() {
        return StreamSupport.stream(spliterator(), false).map(this::m_7981_).collect(Collectors.toSet());
    }

    /** getHolder(ResourceKey): a holder of the entry, if registered. */
    default Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        T value = m_6246_(key);
        // This builds a new Reference on every call, while the engine returns the one reference it
        // keeps for each entry. Two look-ups of the same key give different objects here, so
        // identity checks between them fail.
        return value == null ? Optional.empty() : Optional.of(Holder.Reference.m_254896_(this, key, value));
    }

    /** getHolderOrThrow. */
    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    /** holders: a holder of every entry. */
    default Stream<Holder.Reference<T>> m_203611_() {
        return StreamSupport.stream(spliterator(), false)
                .map(v -> Holder.Reference.m_254896_(this, ResourceKey.m_135785_(key(), m_7981_(v)), v));
    }
}
