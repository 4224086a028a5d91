/*
 * The per-level moon state, kept as saved data. start and stop set or clear the active flag and
 * end day-time, migrateEndDayTime swaps a legacy tick count for an end day-time, and canRoll and
 * markRolled allow one roll per day. Every mutator marks the data dirty so m_7176_ writes it, and
 * load reads it back, treating a missing EndDayTime key as the legacy form.
 */
package com.example.goetyastrology.celestial;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The Lunatic Moon's saved state for one level: whether it hangs, the day-time
 * at which it ends, and the last game day that was rolled. The rules that read
 * and change it live in {@link LunaticMoon}.
 *
 * Older saves kept a count of ticks left instead of an end day-time; that count
 * is kept as the legacy value until {@link LunaticMoon#shouldStop} migrates it.
 */
public final class LunaticMoonData extends SavedData {
    private static final String ID = "goetyastrology_lunatic_moon";

    private boolean active;
    /** Only meaningful while hasEndDayTime is set. */
    private long endDayTime;
    private boolean hasEndDayTime;
    /** Ticks left as stored by old saves; 0 once an end day-time is known. */
    private int legacyTicksLeft;
    /**
     * No real day equals Long.MIN_VALUE, so a fresh level may roll on its first
     * Nightfall.
     */
    private long lastRolledDay = Long.MIN_VALUE;

    public static LunaticMoonData get(ServerLevel level) {
        // Taken from the given level's own storage, so each dimension keeps its own moon state,
        // unlike the overworld-only CelestialActivity flag.
        return level.m_8895_().m_164861_(LunaticMoonData::load, LunaticMoonData::new, ID);
    }

    public boolean isActive() {
        return active;
    }

    /** Raises the moon until {@code endDayTime}. */
    public void start(long endDayTime) {
        this.active = true;
        this.endDayTime = endDayTime;
        this.hasEndDayTime = true;
        // Clearing the legacy count means an old TicksLeft is never written again after a start.
        this.legacyTicksLeft = 0;
        m_77762_();
    }

    public void stop() {
        this.active = false;
        this.hasEndDayTime = false;
        // With hasEndDayTime false, m_7176_ does not write this zeroed value.
        this.endDayTime = 0L;
        this.legacyTicksLeft = 0;
        m_77762_();
    }

    public boolean hasEndDayTime() {
        return hasEndDayTime;
    }

    public int getLegacyTicksLeft() {
        return legacyTicksLeft;
    }

    /** Replaces an old save's ticks-left count with the end day-time worked out from it. */
    public void migrateEndDayTime(long endDayTime) {
        this.endDayTime = endDayTime;
        this.hasEndDayTime = true;
        this.legacyTicksLeft = 0;
        m_77762_();
    }

    public long getEndDayTime() {
        return endDayTime;
    }

    /** Ticks until the end day-time (never negative); the legacy count while none is known. */
    public int getTicksLeft(long dayTime) {
        if (!active) return 0;
        if (!hasEndDayTime) return legacyTicksLeft;
        // A span never runs longer than a night, so the difference fits an int once clamped.
        return (int) Math.max(0L, Math.min(Integer.MAX_VALUE, endDayTime - dayTime));
    }

    /** One roll per game day: any other day than the last rolled one may roll. */
    public boolean canRoll(long day) {
        // A fresh level's Long.MIN_VALUE differs from every real day, so its first check passes.
        // After markRolled(5), canRoll(5) is false and canRoll(6) is true.
        return day != lastRolledDay;
    }

    public void markRolled(long day) {
        this.lastRolledDay = day;
        m_77762_();
    }

    private static LunaticMoonData load(CompoundTag tag) {
        LunaticMoonData data = new LunaticMoonData();
        data.active = tag.m_128471_("Active");
        // Saves written before the end day-time existed carry only TicksLeft.
        data.hasEndDayTime = tag.m_128441_("EndDayTime");
        // This is read unconditionally, but it is only used when hasEndDayTime is set.
        data.endDayTime = tag.m_128454_("EndDayTime");
        data.legacyTicksLeft = tag.m_128451_("TicksLeft");
        // A save without this key keeps Long.MIN_VALUE, so it may still roll on its next day.
        if (tag.m_128441_("LastRolledDay")) data.lastRolledDay = tag.m_128454_("LastRolledDay");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("Active", active);
        // At most one of EndDayTime and TicksLeft is written, so the presence check on EndDayTime
        // in load decides which form comes back.
        if (hasEndDayTime) {
            tag.m_128356_("EndDayTime", endDayTime);
        } else if (legacyTicksLeft > 0) {
            // Not migrated yet: keep the old count so the next load can still migrate it.
            tag.m_128405_("TicksLeft", legacyTicksLeft);
        }
        tag.m_128356_("LastRolledDay", lastRolledDay);
        return tag;
    }
}
