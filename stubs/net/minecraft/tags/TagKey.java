// Stand-in for the engine's TagKey: the name of a tag in one registry (entries are kept by the
// registry, see ForgeRegistry.tags()).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    /** create. */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        // Not interned as the engine's are, so compare keys with equals, not ==.
        return new TagKey<>(registry, location);
    }

    /** location. */
    public ResourceLocation f_203868_() {
        return location;
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.m_135782_() + " / " + location + "]";
    }
}
