// Stand-in for the engine's Property: a named block-state property and its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/**
 * Property has no equals or hashCode, so properties match only by identity, for example as
 * StateHolder map keys. The engine's Property counts two properties as equal when their name and
 * value class match, and its subclasses also compare values.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    /** getName. */
    public String m_61708_() {
        return name;
    }

    /** getValueClass. */
    public Class<T> m_61709_() {
        return valueClass;
    }

    /** getPossibleValues, in order. */
    public abstract Collection<T> m_6908_();

    /** getName of a value, as saved states spell it. */
    public abstract String m_6940_(T value);

    /** getValue: the value a name stands for, if any. */
    public abstract Optional<T> m_6215_(String name);

    @Override
    public String toString() {
        return name;
    }
}
