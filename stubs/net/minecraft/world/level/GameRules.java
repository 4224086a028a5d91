// Stand-in for the engine's GameRules: the rules of one level, by key, with their values.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Only three rules are registered, and no value has a setter, so every rule keeps its default. The
 * engine registers many rules, and commands can change them.
 */
public class GameRules {
    private static final Map<Key<?>, Function<Key<?>, ? extends Value<?>>> DEFAULTS = new LinkedHashMap<>();

    /** RULE_DOMOBSPAWNING. */
    public static final Key<BooleanValue> f_46134_ = register("doMobSpawning", BooleanValue.create(true));
    /** RULE_DAYLIGHT: whether the day time advances. */
    public static final Key<BooleanValue> RULE_DAYLIGHT = register("doDaylightCycle", BooleanValue.create(true));
    /** RULE_RANDOMTICKING: random ticks per 16x16x16 section per tick. */
    public static final Key<IntegerValue> RULE_RANDOMTICKING = register("randomTickSpeed", IntegerValue.create(3));

    private final Map<Key<?>, Value<?>> values = new LinkedHashMap<>();

    public GameRules() {
        DEFAULTS.forEach((key, factory) -> values.put(key, factory.apply(key)));
    }

    private static <T extends Value<T>> Key<T> register(String name, Function<Key<?>, T> factory) {
        Key<T> key = new Key<>(name);
        DEFAULTS.put(key, factory);
        return key;
    }

    /** getRule. */
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        return (T) values.get(key);
    }

    /** getBoolean. */
    public boolean m_46207_(Key<BooleanValue> key) {
        return m_46170_(key).m_46223_();
    }

    /** getInt. */
    public int m_46215_(Key<IntegerValue> key) {
        return m_46170_(key).m_46288_();
    }

    /** A rule's name. */
    public static final class Key<T extends Value<T>> {
        private final String id;

        Key(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    /** A rule's current value. */
    public abstract static class Value<T extends Value<T>> {
        /** serialize: the value as text. */
        public abstract String m_5831_();

        @Override
        public String toString() {
            return m_5831_();
        }
    }

    /** A true/false rule. */
    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        public BooleanValue(boolean value) {
            this.value = value;
        }

        static Function<Key<?>, BooleanValue> create(boolean initial) {
            return key -> new BooleanValue(initial);
        }

        /** get. */
        public boolean m_46223_() {
            return value;
        }

        @Override
        public String m_5831_() {
            return Boolean.toString(value);
        }
    }

    /** A whole-number rule. */
    public static class IntegerValue extends Value<IntegerValue> {
        private int value;

        public IntegerValue(int value) {
            this.value = value;
        }

        static Function<Key<?>, IntegerValue> create(int initial) {
            return key -> new IntegerValue(initial);
        }

        /** get. */
        public int m_46288_() {
            return value;
        }

        @Override
        public String m_5831_() {
            return Integer.toString(value);
        }
    }
}
