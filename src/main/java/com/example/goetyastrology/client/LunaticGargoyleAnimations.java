/*
 * Builds the gargoyle's keyframe clips once, at class load, each from a length in seconds, a loop
 * flag and three lists of bone names. still turns each name into a position, rotation or scale
 * channel with a single keyframe at time 0 that holds the rest value. Every clip therefore keeps
 * its declared length and the set of bones it touches, yet moves nothing. Lengths in ticks are
 * seconds times 20: 1.1 seconds is 22 ticks, 0.5 is 10, and IDLE loops every 60.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.GargoyleCombat;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Keyframe clips for LunaticGargoyleModel, one per gargoyle pose. IDLE, MOVE, BREATH and
 * DIVE_LOOP loop on ageInTicks; the rest play once from the moment their pose begins, each as long
 * as LunaticGargoyle (the wake) or GargoyleCombat (the rest) keeps its pose. Placeholder art:
 * every channel holds its part's rest value (scale channels 1), so the clips keep their lengths
 * and the bones of LunaticGargoyleModel.createBodyLayer they drive, with no motion. The head is
 * not keyed: the model overwrites its yaw and pitch with the look.
 */
public final class LunaticGargoyleAnimations {

    /**
     * Only the static constants are meant to be used.
     */
    private LunaticGargoyleAnimations() {
    }

    /** No bone keyed for that target. */
    private static final String[] NONE = {};

    /** Pose 1, 50 ticks (LunaticGargoyle's wake); its time 0 is held for the statue pose 0. */
    public static final AnimationDefinition WAKE = still(2.5F, false,
            bones("body"), bones("body", "bone", "leftarm", "rightarm", "bone2", "bone4", "bone3", "bone5"), bones("eye", "eye2", "eye3"));

    /** Looping on ageInTicks. */
    public static final AnimationDefinition IDLE = still(3.0F, true,
            bones("body"), bones("bone", "leftarm", "rightarm", "bone2", "bone4"), NONE);

    /** Looping on ageInTicks. */
    public static final AnimationDefinition MOVE = still(1.2F, true,
            NONE, bones("body", "rightleg", "leftleg", "leftarm", "rightarm", "bone2", "bone4", "bone3", "bone5"), NONE);

    /** The model plays it PLUNGE_ANIM_SCALE times faster, so it spans the 25-tick fall. */
    public static final AnimationDefinition PLUNGE = still(GargoyleCombat.PLUNGE_ANIM_SECONDS, false,
            NONE, bones("body", "bone", "leftarm", "rightarm", "rightleg", "leftleg", "bone2", "bone4"), NONE);

    /** 10 ticks. */
    public static final AnimationDefinition PLUNGE_END = still(0.5F, false,
            bones("body"), bones("body", "bone", "leftarm", "rightarm", "rightleg", "leftleg", "bone2", "bone4"), NONE);

    /** 22 ticks. */
    public static final AnimationDefinition BREATH_START = still(1.1F, false,
            NONE, bones("body", "bone", "leftarm", "rightarm", "bone2", "bone4"), bones("eye", "eye2", "eye3"));

    /** Looping on ageInTicks. */
    public static final AnimationDefinition BREATH = still(1.0F, true,
            bones("body"), bones("body", "bone", "leftarm", "rightarm", "bone2", "bone4"), bones("eye", "eye2", "eye3"));

    /** 22 ticks. */
    public static final AnimationDefinition BREATH_END = still(1.1F, false,
            NONE, bones("body", "bone", "leftarm", "rightarm", "bone2", "bone4"), bones("eye", "eye2", "eye3"));

    /** 23 ticks. */
    public static final AnimationDefinition DIVE = still(1.15F, false,
            NONE, bones("body", "leftarm", "rightarm", "rightleg", "leftleg", "bone2", "bone4"), NONE);

    /** Looping on ageInTicks. */
    public static final AnimationDefinition DIVE_LOOP = still(0.5F, true,
            NONE, bones("body", "leftarm", "rightarm", "rightleg", "leftleg", "bone2", "bone4"), NONE);

    /** 25 ticks. */
    public static final AnimationDefinition DIVE_END = still(1.25F, false,
            NONE, bones("body", "leftarm", "rightarm", "rightleg", "leftleg", "bone2", "bone4"), NONE);

    /** 30 ticks. */
    public static final AnimationDefinition DEATH = still(1.5F, false,
            bones("body"), bones("body", "bone", "leftarm", "rightarm", "rightleg", "leftleg", "bone2", "bone4"), bones("eye", "eye2", "eye3"));

    /**
     * Returns the very array the varargs built, a new one on each call, so every clip owns its
     * lists and the call sites read as plain name lists.
     */
    private static String[] bones(String... bones) {
        return bones;
    }

    /**
     * A clip of the given length whose channels hold their parts at rest: position and rotation at
     * zero, scale at one.
     */
    private static AnimationDefinition still(float seconds, boolean looping, String[] positioned, String[] rotated,
                                             String[] scaled) {
        // The length is in seconds; WAKE's 2.5 gives the 50 ticks its doc names.
        AnimationDefinition.Builder builder = AnimationDefinition.Builder.m_232275_(seconds);
        // Only the loop flag differs between looping and one-shot clips; their channels are built
        // the same way.
        if (looping) builder.m_232274_();
        // With a single keyframe at 0 there is nothing to blend toward, so the interpolation
        // choice never matters and the value holds through the clip. A bone named in several
        // lists, as body is in WAKE, gets one channel per target.
        for (String bone : positioned) builder.m_232279_(bone, new AnimationChannel(AnimationChannel.Targets.f_232250_,
                new Keyframe(0.0F, KeyframeAnimations.m_253126_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)));
        // Rotation rests at zero on every axis.
        for (String bone : rotated) builder.m_232279_(bone, new AnimationChannel(AnimationChannel.Targets.f_232251_,
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)));
        // Scale is the one target whose rest is 1 rather than 0; WAKE, DEATH and the three BREATH
        // clips are the ones that key the eyes this way.
        for (String bone : scaled) builder.m_232279_(bone, new AnimationChannel(AnimationChannel.Targets.f_232252_,
                new Keyframe(0.0F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232229_)));
        // The constants above each call this once, so every clip is a separate definition.
        return builder.m_232282_();
    }
}
