package com.example.goetyastrology;

import net.minecraft.world.level.Level;

/**
 * The eight-phase moon: a brightness ladder from Full Moon to New Moon, following Minecraft's
 * own moon phase ordering (where 0 is full and 4 is new).
 */
public final class MoonPhases {
    /** The Moonflower's baseline drop chance, reached at the dimmest non-new phase. */
    public static final float BASE_CHANCE = 0.03f;

    /** The Moonflower's drop chance at the full moon. */
    public static final float FULL_MOON_CHANCE = 0.05f;

    public static final int FULL_MOON = 0;
    public static final int NEW_MOON = 4;

    private MoonPhases() {
    }

    /** The moon phase (0..7) of the current sky. */
    public static int phase(Level level) {
        // Vanilla's phase value, where 0 is full and 4 is new.
        return level.m_46941_();
    }

    /** The moon phase (0..7) for a given day number. */
    public static int phaseOfDay(long day) {
        // floorMod keeps negative days in range. For example, day -1 gives phase 7, not -1.
        return (int) Math.floorMod(day, 8L);
    }

    /**
     * Moonflower drop chance for the current phase: rises from the base chance toward the
     * full-moon chance with the moon's brightness, and is zero at the new moon.
     */
    public static float moonflowerChance(Level level) {
        int phase = phase(level);
        // Must come before the lookup: brightness 0 would otherwise yield the base chance of 0.03
        // instead of zero.
        if (phase == NEW_MOON) {
            return 0.0f;
        }
        // Examples: phase 0 gives 0.05, phase 2 gives 0.03 + 0.02 * 0.5 = 0.04, and phase 3 gives
        // 0.035.
        return BASE_CHANCE + (FULL_MOON_CHANCE - BASE_CHANCE) * BRIGHTNESS[phase];
    }

    // Indexed by the phase (0..7): full moon (0) is brightest, new (4) darkest, symmetric.
    private static final float[] BRIGHTNESS = {
            1.0f, 0.75f, 0.5f, 0.25f, 0.0f, 0.25f, 0.5f, 0.75f
    };

    /** Translation key for a moon phase (0 is full, 4 is new). */
    public static String phaseTranslationKey(int phase) {
        // Lang entries moon_phase.0 to moon_phase.7 must exist.
        return "info.goety_astrology.moon_phase." + phase;
    }
}
