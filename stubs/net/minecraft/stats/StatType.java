// Stand-in for the engine's StatType: a kind of statistic, one Stat per value.
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Built from a bare name, not from the value registry as the engine's is.
 */
public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> map = new IdentityHashMap<>();

    StatType(String name) {
        this.name = name;
    }

    /** get: the stat of this type for the value, made once. */
    public Stat<T> m_12902_(T value) {
        return map.computeIfAbsent(value, v -> new Stat<>(this, v));
    }

    /** contains. */
    public boolean m_12897_(T value) {
        return map.containsKey(value);
    }

    String getName() {
        return name;
    }
}
