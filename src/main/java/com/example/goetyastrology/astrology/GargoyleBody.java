package com.example.goetyastrology.astrology;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

/**
 * Shared pose values and state of the gargoyles.
 */
public interface GargoyleBody {
    /**
     * Poses are plain int codes passed through getGargoylePose and setGargoylePose, and each value
     * has to stay distinct.
     */
    int POSE_STATUE = 0;
    int POSE_WAKE = 1;
    int POSE_IDLE = 2;
    int POSE_MOVE = 3;
    int POSE_PLUNGE = 4;
    int POSE_PLUNGE_END = 5;
    int POSE_BREATH_START = 6;
    int POSE_BREATH = 7;
    int POSE_BREATH_END = 8;
    int POSE_DIVE_START = 9;
    int POSE_DIVE = 10;
    int POSE_DIVE_END = 11;
    int POSE_DEATH = 12;

    int getGargoylePose();

    void setGargoylePose(int pose);

    /** Whether the gargoyle is currently waking up. */
    boolean isWaking();

    /** Whether the gargoyle is a summoned servant. */
    boolean isServant();

    /**
     * Whatever the gargoyle is fighting for, or {@code null} when it has none; none by
     * default.
     */
    @Nullable
    default LivingEntity combatAnchor() {
        return null;
    }
}
