// Stand-in for the spell framework's SpellType: a school of magic. Schools are kept by name; other
// mods add their own with create(name), and the same name always gives the same school.
package com.Polarice3.Goety.api.magic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SpellType {
    private static final Map<String, SpellType> BY_NAME = new LinkedHashMap<>();

    public static final SpellType NONE = create("none");
    public static final SpellType NECROMANCY = create("necromancy");
    public static final SpellType WILD = create("wild");
    public static final SpellType GEOMANCY = create("geomancy");

    private final String name;

    private SpellType(String name) {
        this.name = name;
    }

    /** The school of this name, made on first request. */
    public static synchronized SpellType create(String name) {
        return BY_NAME.computeIfAbsent(name, SpellType::new);
    }

    public static synchronized SpellType byName(String name) {
        return BY_NAME.get(name);
    }

    public static synchronized List<SpellType> values() {
        return Collections.unmodifiableList(new ArrayList<>(BY_NAME.values()));
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
