package com.example.goetyastrology.eclipse;

import com.example.goetyastrology.AstrologyConfig;
import com.example.goetyastrology.ModNetwork;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Eclipse state and its rules: a daytime event in the overworld that ends at the
 * next dusk. The server state lives in {@link EclipseData}; clients mirror the
 * active flag through the state packet.
 */
public final class Eclipse {
    /** sky darkening applied to hostile-mob spawn checks while the eclipse is active. */
    public static final int ECLIPSE_SKY_DARKEN = 11;
    /** vanilla's day length: 24000 game time ticks. */
    private static final int DAY_LENGTH = 24000;
    /** day time at which dusk begins: daytime is [0, DUSK) of each day. */
    private static final int DUSK = 12000;
    /** 1-in-N chance for the natural roll. */
    private static final int NATURAL_CHANCE = 40;

    /** client-side mirror of the active flag, set by the state packet. */
    private static boolean clientActive;

    /**
     * Static helpers only; no instances.
     */
    private Eclipse() {}

    /**
     * Whether the eclipse is active. Server: from the saved state. Client: from the
     * mirrored flag, re-checked against the level.
     */
    public static boolean isActive(Level level) {
        // Client branch. The mirrored flag can still be set after the player leaves the overworld
        // or the time moves to night, hence the re-check.
        if (level.f_46443_) {
            // re-derive instead of trusting the mirrored flag alone
            return clientActive && supports(level) && isDaytime(level.m_46468_());
        }
        if (!(level instanceof ServerLevel server) || !supports(server)) return false;
        EclipseData data = EclipseData.get(server);
        // shouldStop may migrate the saved data as a side effect, so even this read can change the
        // state.
        return data.isActive() && !shouldStop(server, data);
    }

    /** Client mirror setter, driven by the state packet. */
    public static void setClientActive(boolean active) {
        clientActive = active;
    }

    /** The overworld only, with the dimension-type checks below. */
    public static boolean supports(Level level) {
        return level.m_46472_() == Level.f_46428_
                && level.m_6042_().f_223549_()
                && !level.m_6042_().f_63856_()
                && !level.m_6042_().m_63967_();
    }

    /** Starts the eclipse (it runs until the next dusk or a manual stop). */
    public static boolean start(ServerLevel level) {
        EclipseData data = EclipseData.get(level);
        long now = level.m_46468_();
        // Refuses when already active, outside the supported dimension or at night. This keeps the
        // end day time in the future.
        if (data.isActive() || !supports(level) || !isDaytime(now)) return false;
        // The run ends at the dusk of the current day: a start at 30000 ends at 36000.
        data.start(nextDusk(now));
        ModNetwork.sendEclipseState(level, true);
        return true;
    }

    /** Ends the eclipse now and notifies clients; false when it wasn't active. */
    public static boolean stop(ServerLevel level) {
        EclipseData data = EclipseData.get(level);
        if (!data.isActive()) return false;
        data.stop();
        // refresh the level's sky darkening
        level.m_46465_();
        ModNetwork.sendEclipseState(level, false);
        return true;
    }

    /**
     * Whether the active eclipse has run out: it is night, the time was moved
     * before the run's daylight span, or its end day time has been reached.
     */
    public static boolean shouldStop(ServerLevel level, EclipseData data) {
        long now = level.m_46468_();
        if (!data.isActive()) return false;
        if (!data.hasEndDayTime()) {
            // the saved run has no end day time yet: convert its legacy ticks left
            // into one, capped at the next dusk
            if (!isDaytime(now)) return true;
            long dusk = nextDusk(now);
            int legacy = data.getLegacyTicksLeft();
            // Example: now 100 and 20000 legacy ticks left gives min(12000, 20100) = 12000. With
            // no legacy ticks left it ends at dusk.
            data.migrateEndDayTime(legacy > 0 ? Math.min(dusk, now + legacy) : dusk);
        }
        // the run covers the daylight span ending at its end day time
        long start = data.getEndDayTime() - DUSK;
        return !isDaytime(now) || now < start || now >= data.getEndDayTime();
    }

    /** Game time ticks of eclipse left, read from the level's clock. */
    public static int ticksLeft(ServerLevel level) {
        return EclipseData.get(level).getTicksLeft(level.m_46468_());
    }

    /** Whether the given day time falls in daylight. */
    public static boolean isDaytime(long dayTime) {
        // floorMod keeps negative day times in [0, 24000). So -1000 maps to 23000, which counts as
        // night.
        return Math.floorMod(dayTime, DAY_LENGTH) < DUSK;
    }

    /** The dusk of the day containing {@code dayTime}. */
    private static long nextDusk(long dayTime) {
        // nextDusk(30000) = 36000. For a night time such as 40000 it returns 36000, which is
        // already past; callers use it only in daylight.
        return dayTime - Math.floorMod(dayTime, DAY_LENGTH) + DUSK;
    }

    /** Dawn: {@code dayTime mod 24000 == 0}. */
    public static boolean isDawn(ServerLevel level) {
        // True on exactly one tick per day, so a dawn tick that is skipped by a time change gets
        // no roll.
        return Math.floorMod(level.m_46468_(), DAY_LENGTH) == 0L;
    }

    /** The in-game day number (day 0 is the first). */
    public static long currentDay(ServerLevel level) {
        // floorDiv keeps negative times on earlier days: -1 is day -1, not day 0.
        return Math.floorDiv(level.m_46468_(), DAY_LENGTH);
    }

    /**
     * One natural roll per day, marked before the roll. A config value of 0 or
     * less disables it.
     */
    public static boolean rollNatural(ServerLevel level) {
        EclipseData data = EclipseData.get(level);
        long day = currentDay(level);
        if (!data.canRoll(day)) return false;

        // Marked before the roll, so a failed roll, or one blocked by a non-positive config value,
        // still uses up that day's roll.
        data.markRolled(day);
        int chance = AstrologyConfig.eclipseOneInNights();
        // A 1-in-N roll, with N taken from the config rather than NATURAL_CHANCE.
        return chance > 0 && level.f_46441_.m_188503_(chance) == 0;
    }
}
