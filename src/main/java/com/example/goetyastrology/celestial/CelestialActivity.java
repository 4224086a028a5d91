/*
 * A single boolean kept in the overworld's saved data. isAwake reads it, and awaken sets it once
 * and marks the data dirty, so m_7176_ writes it under the key Awake and load reads it back. Every
 * access goes through of, so all dimensions share one instance.
 */
package com.example.goetyastrology.celestial;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Whether the Stars are awake. One flag for the whole world, kept on the overworld and set for
 * good by the Celestial Awakening ritual. Until then no Lunatic Moon or eclipse rises on its own,
 * the star servants do not spawn naturally and the Moon-Phase Dial gives no forecast.
 */
public final class CelestialActivity extends SavedData {
    private static final String ID = "goetyastrology_celestial_activity";

    private boolean awake;

    /** Whether the Stars are awake; the same answer from every dimension of the world. */
    public static boolean isAwake(ServerLevel level) {
        return of(level).awake;
    }

    /** Wakes the Stars. Returns false when they were already awake. */
    public static boolean awaken(ServerLevel level) {
        CelestialActivity data = of(level);
        // Checking first makes a repeated ritual report false and leaves the data unmarked.
        if (data.awake) return false;
        data.awake = true;
        // Marking dirty is what makes the flag get saved.
        data.m_77762_();
        return true;
    }

    private static CelestialActivity of(ServerLevel level) {
        // Always the overworld's storage, so a ritual in any dimension wakes the whole world.
        return level.m_7654_().m_129783_().m_8895_()
                .m_164861_(CelestialActivity::load, CelestialActivity::new, ID);
    }

    private static CelestialActivity load(CompoundTag tag) {
        CelestialActivity data = new CelestialActivity();
        data.awake = tag.m_128471_("Awake");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128379_("Awake", awake);
        return tag;
    }
}
