// Stand-in for the Revelation add-on's ModAttributes (mod id goety_revelation): the per-spell
// attribute table the mod reaches by reflection when Revelation is present (RevelationCompat).
package com.mega.revelationfix.common.init;

import java.util.HashMap;
import java.util.Map;

public class ModAttributes {
    /** Spell type to the attribute that adds to its potency. */
    public static final Map<Object, Object> spellAttributes = new HashMap<>();
}
