package com.example.goetyastrology.client;

import net.minecraft.client.player.LocalPlayer;

/**
 * Exposure and haze for anything drawn on the open sky.
 *
 * <p>Exposure comes from three independent factors that multiply: the level's sky
 * darkness (the hour), the sky light reaching the camera, and the rain. Haze is a
 * mix of rain and thunder.</p>
 *
 * <p>Both values are recomputed at most once per game tick and cached.</p>
 */
public final class NaturalLight {

    /** Exposure under a fully lit open sky; darkness and shelter raise it toward 1. */
    private static final float STOPPED_DOWN = 0.35f;

    /** Fraction of the daylight factor removed by full rain. */
    private static final float MUTED_BY_RAIN = 0.45f;

    private NaturalLight() { }

    /** Exposure multiplier for sky painters, between {@link #STOPPED_DOWN} and 1. */
    public static float exposure(float partialTick) {
        refresh(partialTick);
        return exposureCache;
    }

    /** Weather haze in {@code [0, 1]}; 0 without rain or thunder. */
    public static float haze(float partialTick) {
        refresh(partialTick);
        return hazeCache;
    }

    private static float exposureCache = 1.0f;

    private static float hazeCache = 0.0f;

    /** The game tick the cached pair was computed for. */
    private static long cachedTick = Long.MIN_VALUE;

    private static void refresh(float partialTick) {
        net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.m_91087_();
        net.minecraft.client.multiplayer.ClientLevel level = minecraft.f_91073_;
        LocalPlayer player = minecraft.f_91074_;

        if (level == null || player == null) {
            // No world: neutral values, and force a recompute once one exists.
            exposureCache = 1.0f;
            hazeCache = 0.0f;
            // Resetting the tick stops a new world from reusing these values when its game time
            // equals the old cached tick.
            cachedTick = Long.MIN_VALUE;
            return;
        }

        long now = level.m_46467_();
        // Later calls in the same game tick reuse the cache, so the partialTick of the first call
        // in a tick is the one applied.
        if (now == cachedTick) {
            return;
        }
        cachedTick = now;

        /* The hour, scaled by how much sky light reaches the camera. */
        float starBrightness = net.minecraft.util.Mth.m_14036_(level.m_104811_(partialTick) * 2.0f, 0.0f, 1f);
        float daylight = 1.0f - starBrightness;
        // Sky light runs from 0 to 15, so dividing by 15 gives 0..1.
        float skyExposure = level.m_45517_(net.minecraft.world.level.LightLayer.SKY,
                net.minecraft.core.BlockPos.m_274446_(player.m_20299_(partialTick))) / 15f;

        /* The weather. */
        float raining = net.minecraft.util.Mth.m_14036_(
                AstralWeather.effectiveRain(level, partialTick), 0.0f, 1f);
        float storm = net.minecraft.util.Mth.m_14036_(level.m_46661_(partialTick), 0.0f, 1f);

        // All three factors lie in 0..1. For example, 0.4 × 0.8 (sky light 12) × (1 − 0.45) under
        // full rain gives 0.176.
        float exposure = daylight * skyExposure * (1.0f - MUTED_BY_RAIN * raining);
        exposureCache = net.minecraft.util.Mth.m_14179_(
                net.minecraft.util.Mth.m_14036_(exposure, 0.0f, 1f), 1.0f, STOPPED_DOWN);

        /* Haze is mostly rain, with a little thunder on top. */
        hazeCache = net.minecraft.util.Mth.m_14036_(0.85f * raining + 0.15f * storm, 0.0f, 1f);
    }
}
