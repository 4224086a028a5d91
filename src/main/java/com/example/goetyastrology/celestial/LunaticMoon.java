package com.example.goetyastrology.celestial;

import com.example.goetyastrology.AstrologyConfig;
import com.example.goetyastrology.ModNetwork;
import com.example.goetyastrology.MoonPhases;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * The Lunatic Moon: a rare overworld night event.
 *
 * It is rolled at most once per game day, at Nightfall, with a higher chance
 * on a Full Moon (both chances come from the config). When it rises it holds
 * until the next dawn. Start and stop are driven by day-time boundaries.
 */
public final class LunaticMoon {

    // Length of a Minecraft day and the tick of the day when night begins.
    private static final int DAY_LENGTH = 24000;
    private static final int NIGHTFALL = 13000;
    private static final float NATURAL_CHANCE = 0.05F;
    private static final float FULL_MOON_CHANCE = 0.25F;

    // Client mirror of this world's Lunatic Moon state.
    private static boolean clientActive;

    // Client-only: whether the vanilla moon disc should be hidden.
    private static boolean hideVanillaMoon;

    // How many days ahead nextLunaticDay searches.
    public static final int FORECAST_DAYS = 1024;

    private LunaticMoon() {}

    /**
     * On the server this judges the authoritative span; on the client it judges
     * the mirrored one, limited to supported dimensions at night.
     */
    public static boolean isActive(Level level) {
        // The client trusts the mirrored flag but still hides it outside supported dimensions or
        // by day.
        if (level.f_46443_) {
            return clientActive && supports(level) && isNighttime(level.m_46468_());
        }
        if (!(level instanceof ServerLevel sl) || !supports(sl)) return false;
        LunaticMoonData data = LunaticMoonData.get(sl);
        // The shouldStop check makes this read false on the tick the night ends, even before the
        // level tick stops the span.
        return data.isActive() && !shouldStop(sl, data);
    }

    /** Client side: apply the state the server broadcast. */
    public static void setClientActive(boolean active) {
        clientActive = active;
    }

    public static void setHideVanillaMoon(boolean hide) {
        hideVanillaMoon = hide;
    }

    public static boolean shouldHideVanillaMoon() {
        return hideVanillaMoon;
    }

    public static boolean supports(Level level) {
        return level.m_46472_() == Level.f_46428_ && level.m_6042_().f_223549_()
                && !level.m_6042_().f_63856_() && !level.m_6042_().m_63967_();
    }

    /**
     * Starts the Lunatic Moon until the next dawn. Returns false if it is already
     * active, the dimension is unsupported, or it isn't night.
     */
    public static boolean start(ServerLevel level) {
        LunaticMoonData data = LunaticMoonData.get(level);
        if (data.isActive() || !supports(level) || !isNighttime(level.m_46468_())) return false;
        // Example: at day-time 37000 (floorMod 13000, night) the span ends at 37000 − 13000 +
        // 24000 = 48000.
        data.start(nextDawn(level.m_46468_()));
        ModNetwork.sendLunaticMoonState(level, true);
        return true;
    }

    /** Ends the Lunatic Moon. Returns false if it wasn't active. */
    public static boolean stop(ServerLevel level) {
        LunaticMoonData data = LunaticMoonData.get(level);
        if (!data.isActive()) return false;
        data.stop();
        ModNetwork.sendLunaticMoonState(level, false);
        return true;
    }

    /**
     * Whether an active Lunatic Moon should end: once it is day, or the current
     * time lies outside the night that ends at the stored end time.
     */
    public static boolean shouldStop(ServerLevel level, LunaticMoonData data) {
        long dayTime = level.m_46468_();
        if (!data.isActive()) return false; // nothing left to end
        if (!data.hasEndDayTime()) {
            // Old data without an end time: by day it is already over.
            if (!isNighttime(dayTime)) return true;
            // Otherwise end at the coming dawn, or earlier if the old
            // remaining ticks run out first.
            long dawn = nextDawn(dayTime);
            int legacy = data.getLegacyTicksLeft();
            // Example: at 40000 with 3000 legacy ticks left, the end is min(48000, 43000) = 43000.
            data.migrateEndDayTime(legacy > 0 ? Math.min(dawn, dayTime + legacy) : dawn);
        }
        // Nightfall of the night that ends at the stored end time.
        long startOfNight = data.getEndDayTime() - DAY_LENGTH + NIGHTFALL;
        // With end 48000, startOfNight is 37000, so only [37000, 48000) counts as active. Setting
        // the time backwards or skipping past dawn ends the span.
        return !isNighttime(dayTime) || dayTime < startOfNight || dayTime >= data.getEndDayTime();
    }

    /** Ticks left of the current Lunatic Moon (server). */
    public static int ticksLeft(ServerLevel level) {
        return LunaticMoonData.get(level).getTicksLeft(level.m_46468_());
    }

    /** True from Nightfall until the end of the day. */
    public static boolean isNighttime(long dayTime) {
        // floorMod keeps negative day-times in range, e.g. −1000 maps to 23000, which is night.
        return Math.floorMod(dayTime, DAY_LENGTH) >= NIGHTFALL;
    }

    /** The dawn that ends the night running right now. */
    private static long nextDawn(long dayTime) {
        return dayTime - Math.floorMod(dayTime, DAY_LENGTH) + DAY_LENGTH;
    }

    /** True exactly at Nightfall: the instant the moon is rolled for and may rise. */
    public static boolean isNightfall(ServerLevel level) {
        // Only the exact tick matches. If the time jumps past 13000, that night is never rolled.
        return Math.floorMod(level.m_46468_(), DAY_LENGTH) == NIGHTFALL;
    }

    /** The game day a day-time falls in. */
    public static long currentDay(ServerLevel level) {
        return Math.floorDiv(level.m_46468_(), DAY_LENGTH);
    }

    /**
     * The spontaneous nightly draw. Rolls at most once per game day. Returns true
     * when a Lunatic Moon rises this night.
     */
    public static boolean rollNatural(ServerLevel level) {
        LunaticMoonData data = LunaticMoonData.get(level);
        long day = currentDay(level);
        // The day is marked before the draw, so a failed draw is not retried the same day.
        if (!data.canRoll(day)) return false;
        data.markRolled(day);
        return isLunaticDay(level, day);
    }

    /**
     * Whether a given game day carries a Lunatic Moon: one deterministic roll per
     * world seed and day, against the full-moon chance on a Full Moon and the
     * ordinary chance otherwise. The nightly draw and the forecast both read
     * this, so they agree.
     */
    public static boolean isLunaticDay(ServerLevel level, long day) {
        // Phase 0 is treated as the Full Moon.
        double chance = MoonPhases.phaseOfDay(day) == MoonPhases.FULL_MOON
                ? AstrologyConfig.lunaticMoonFullMoonChance()
                : AstrologyConfig.lunaticMoonChance();
        // Depends only on the world seed and day, so a day always gets the same answer.
        return dayRoll(level.m_7328_(), day) < chance;
    }

    /** Splitmix64-style hash of (seed, day), uniform in [0.0, 1.0). No RandomSource:
     * the result depends only on its inputs, so future days can be forecast. */
    private static double dayRoll(long seed, long day) {
        long h = seed * 0x9E3779B97F4A7C15L + day * -3335678366873096957L;
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        h ^= (h >>> 31);
        // The top 53 bits scaled by 2^-53 give a double in [0.0, 1.0).
        return (h >>> 11) * (1.0 / (1L << 53));
    }

    /**
     * The next game day after {@code fromDay} that draws a Lunatic Moon, within
     * {@link #FORECAST_DAYS}, or -1 if there is none.
     */
    public static long nextLunaticDay(ServerLevel level, long fromDay) {
        // Checks days fromDay + 1 through fromDay + 1024 inclusive, at most 1024 hashes per call.
        for (long day = fromDay + 1; day <= fromDay + FORECAST_DAYS; day++) {
            if (isLunaticDay(level, day)) return day;
        }
        return -1;
    }

}
