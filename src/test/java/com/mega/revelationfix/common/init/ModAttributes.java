// Test-only stand-in for Goety Revelation's ModAttributes: the per-spell attribute table the mod
// reaches by reflection when Revelation is installed (RevelationCompat).
package com.mega.revelationfix.common.init;

import java.util.HashMap;
import java.util.Map;

public class ModAttributes {
    /** Spell type to the attribute that adds to its potency. */
    public static final Map<Object, Object> spellAttributes = new HashMap<>();
}
