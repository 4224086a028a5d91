// Stand-in for the engine's Holder: a reference to a registry entry (or a bare value).
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraftforge.registries.ForgeRegistry;

public interface Holder<T> {
    /** value. */
    T m_203334_();

    /** isBound. */
    default boolean m_203633_() {
        return true;
    }

    /** unwrapKey: the registry key, if the holder has one. */
    Optional<ResourceKey<T>> m_203543_();

    /** is(ResourceKey). */
    default boolean m_203565_(ResourceKey<T> key) {
        return m_203543_().map(k -> k == key).orElse(false);
    }

    /** is(TagKey): whether the entry is in the tag (a bare value is in none). */
    default boolean m_203656_(TagKey<T> tag) {
        return false;
    }

    /** direct: a holder of a value outside any registry. */
    static <T> Holder<T> m_205709_(T value) {
        return new Direct<>(value);
    }

    /** A bare value. */
    record Direct<T>(T value) implements Holder<T> {
        @Override
        public T m_203334_() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.empty();
        }
    }

    /** A registered entry with its key. */
    class Reference<T> implements Holder<T> {
        private final Registry<T> owner;
        private final ResourceKey<T> key;
        private T value;

        protected Reference(Registry<T> owner, ResourceKey<T> key, T value) {
            this.owner = owner;
            this.key = key;
            this.value = value;
        }

        /** createStandAlone: a reference bound to its value. */
        public static <T> Reference<T> m_254896_(Registry<T> owner, ResourceKey<T> key, T value) {
            // This takes the registry itself and binds the value at once. The engine's
            // createStandAlone takes a holder owner and a key, and leaves the value unbound until
            // it is bound later.
            return new Reference<>(owner, key, value);
        }

        /** key. */
        public ResourceKey<T> m_205785_() {
            return key;
        }

        @Override
        public T m_203334_() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value '" + key + "' from registry " + owner);
            return value;
        }

        @Override
        public boolean m_203633_() {
            return value != null;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.of(key);
        }

        /** Tags are kept by the loader's registries (filled when tag data is loaded). */
        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return owner instanceof ForgeRegistry<T> registry && value != null && registry.tags().getTag(tag).contains(value);
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
