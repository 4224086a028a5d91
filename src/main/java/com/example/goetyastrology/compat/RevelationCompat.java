package com.example.goetyastrology.compat;

import com.example.goetyastrology.astrology.ModAttributes;
import com.example.goetyastrology.astrology.ModSpellTypes;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraftforge.fml.ModList;

/**
 * Goety Revelation keeps a public static per-spell attribute table,
 * {@code com.mega.revelationfix.common.init.ModAttributes.spellAttributes}. This registers our
 * STARCALLING spell type under {@link ModAttributes#STARCALLING_POTENCY} in that table, once, by
 * reflection. Guarded by {@link #hooked} so it is idempotent.
 */
public final class RevelationCompat {
    // Class-name literals rather than class references, so nothing links against Revelation when it is absent.
    private static final String RF_ATTRIBUTES = "com.mega.revelationfix.common.init.ModAttributes";
    private static final String RF_SPELL_ATTRIBUTES = "spellAttributes";

    private static boolean hooked;

    private RevelationCompat() {}

    public static boolean present() {
        ModList mods = ModList.get();
        // Either mod id counts as present.
        return mods != null && (mods.isLoaded("goety_revelation") || mods.isLoaded("revelationfix"));
    }

    public static boolean hooked() {
        return hooked;
    }

    /**
     * Register STARCALLING under our potency attribute in Revelation's table. Guarded by presence +
     * {@link #hooked}; every reflective exception is a silent no-op.
     */
    public static void hook() {
        if (hooked || !present()) {
            return;
        }

        try {
            // Loaded through this class's loader and initialised, so the static table is populated
            // before it is read.
            Class<?> attrs = Class.forName(
                    RF_ATTRIBUTES, true, RevelationCompat.class.getClassLoader());
            Field table = attrs.getField(RF_SPELL_ATTRIBUTES);
            Object raw = table.get(null);
            // A null or non-Map field returns without setting hooked, so a later hook() tries
            // again.
            if (!(raw instanceof Map<?, ?> map)) {
                return;
            }
            @SuppressWarnings("unchecked")
            Map<Object, Object> writable = (Map<Object, Object>) map;
            // put replaces any entry already held for STARCALLING.
            writable.put(ModSpellTypes.STARCALLING, ModAttributes.STARCALLING_POTENCY);
            // Set only after the put succeeded; an exception leaves it false and the next call
            // retries.
            hooked = true;
        } catch (Throwable ignored) {
            // The table moved or is inaccessible — leave it unchanged.
        }
    }
}
