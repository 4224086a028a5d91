// Stand-in for the engine's Registry: entries of one kind, keyed by location.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** getKey: the location an entry is registered under, or null. */
    ResourceLocation m_7981_(T value);

    /** get: the entry at a location, or null (or the registry's default). */
    T m_7745_(ResourceLocation location);
}
