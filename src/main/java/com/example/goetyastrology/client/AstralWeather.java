/*
 * Holds a single static helper; the private constructor keeps it from being instantiated.
 */
package com.example.goetyastrology.client;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;

/**
 * The weather as the mod's sky painters see it. Rain veils the stars, the charted bodies and
 * the meteors alike, so they all read it from here.
 */
public final class AstralWeather {

    private AstralWeather() {
    }

    /** How much rain hides the sky, 0 (clear) to 1 (full rain), at this frame. */
    public static float effectiveRain(Level level, float partialTick) {
        // The same rain level the game dims its own stars with.
        return Mth.m_14036_(level.m_46722_(partialTick), 0.0F, 1.0F);
    }
}
