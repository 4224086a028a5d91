/*
 * Creates the Starcalling spell type once, in a static field, when the class first loads;
 * register() has an empty body and only gives the mod's constructor a call that forces that load
 * early.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.api.magic.SpellType;

/**
 * The Starcalling school, added to Goety's spell types. Every astrology focus, the Starcaller
 * Staff and Tyr's Edge name it, and compat keys their potency attribute on it.
 */
public final class ModSpellTypes {
    /** Goety keeps schools by name, so every lookup of "starcalling" meets this same object. */
    public static final SpellType STARCALLING = SpellType.create("starcalling");

    private ModSpellTypes() {
    }

    /**
     * Called first in the mod's constructor. Calling it loads this class, which creates the school
     * before any focus, staff or compat hook asks for it.
     */
    public static void register() {
    }
}
