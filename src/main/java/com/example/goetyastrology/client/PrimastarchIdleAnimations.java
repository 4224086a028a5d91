/*
 * Builds one keyframed idle animation for a set of named model parts and keeps it in a single
 * static constant. createIdle makes a builder with a 3.75 s length, adds one or two channels per
 * part name, then builds the definition, which is stored in ANIMATION once when the class is
 * initialized. Every channel but one plays its motion twice, starting at 0 s and again at 1.875 s.
 * Each channel ends on the value it starts with, except one spin that ends a full 360° turn
 * further on, so the motion closes on itself at 3.75 s.
 */
package com.example.goetyastrology.client;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Holds only static data: the class is final, its constructor is private, and nothing here keeps
 * per-instance state, so callers read ANIMATION directly and all share the one definition.
 */
public final class PrimastarchIdleAnimations {

    /**
     * Empty and private, so the class can't be instantiated; its only use is the ANIMATION
     * constant.
     */
    private PrimastarchIdleAnimations() {
    }

    /**
     * Built once, during class initialization, and the same object is handed to every reader.
     * createIdle reads no static field, so this initializer does not depend on where the field
     * sits among the other declarations.
     */
    public static final AnimationDefinition ANIMATION = createIdle();

    /**
     * Every key time follows a half-cycle of 1.875 s, exactly half the 3.75 s length. A key at
     * time t in the first half reappears at t + 1.875 with the same value, for example 0.75 →
     * 2.625, 1.375 → 3.25, 1.0833 → 2.9583 and 0.6667 → 2.5417. Editing a key in one half without
     * its partner makes the two halves of the idle differ. Most parts rest at 0 at 0 s, 1.875 s
     * and 3.75 s. The arms, hands, fazhang and root instead rest at a fixed offset they return to
     * at those times: root sits at Y 2 and floats between 1.21 and 3 around it.
     */
    private static AnimationDefinition createIdle() {
        // The 3.75 given here is the same time as the last keyframe of every channel below.
        // Changing the length means moving those final keys, and the 1.875 s midpoint keys with
        // them, so the last key still lands at the end of the definition and the halves stay
        // equal.
        AnimationDefinition.Builder builder = AnimationDefinition.Builder.m_232275_(3.75F);
        // Called once, with no arguments, before any channel is added, so it concerns the
        // definition as a whole rather than any single part.
        builder.m_232274_();

        // Head: 头周期动作 (X: 0.75s上升到5°, 1.375s下降到-2.91°, 1.875s归零)
        builder.m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.375F, KeyframeAnimations.m_253186_(-2.91F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.875F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.625F, KeyframeAnimations.m_253186_(5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.25F, KeyframeAnimations.m_253186_(-2.91F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // body: 前后倾斜
        builder.m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(-2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.375F, KeyframeAnimations.m_253186_(2.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.875F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.625F, KeyframeAnimations.m_253186_(-2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.25F, KeyframeAnimations.m_253186_(2.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // leg: 腿部摆动
        builder.m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(-2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.875F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.625F, KeyframeAnimations.m_253186_(-2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // leg1: 腿部摆动
        builder.m_232279_("leg1", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.375F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.875F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.625F, KeyframeAnimations.m_253186_(5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.25F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // leg2: 腿部旋转
        builder.m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(-2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.375F, KeyframeAnimations.m_253186_(7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.875F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.625F, KeyframeAnimations.m_253186_(-2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.25F, KeyframeAnimations.m_253186_(7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // leg3: 左右摆动
        builder.m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -2.5F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.375F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 2.5F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.875F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.625F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -2.5F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 2.5F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // leg4: 左右摆动 (与leg3相反)
        builder.m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 2.5F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.375F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -2.5F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.875F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.625F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 2.5F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -2.5F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // rightarm: 右臂摆动
        builder.m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(-14.5904F, 22.4098F, 9.5675F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(-10.5946F, 21.9716F, 6.9093F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.375F, KeyframeAnimations.m_253186_(-10.8717F, 23.2587F, 13.7643F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.875F, KeyframeAnimations.m_253186_(-14.5904F, 22.4098F, 9.5675F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.625F, KeyframeAnimations.m_253186_(-10.5946F, 21.9716F, 6.9093F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.25F, KeyframeAnimations.m_253186_(-10.8717F, 23.2587F, 13.7643F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.75F, KeyframeAnimations.m_253186_(-14.5904F, 22.4098F, 9.5675F), AnimationChannel.Interpolations.f_232230_)
        ));

        // A second channel on "rightarm", using target f_232250_ with values from m_253126_. The
        // root channel uses the same pair for what its comment calls an up-and-down float. Here Y
        // rises from 0 to 1 at 1.0833 s and is back at 0 by 1.875 s, then repeats with its peak at
        // 2.9583 s. That peak trails the rotation channel's 0.75 s key by about a third of a
        // second (1.0833 − 0.75 ≈ 0.333). The fazhang channel below has extra keys at the same
        // 1.0833 s and 2.9583 s, so moving these times would separate the arm's lift from that
        // extra key.
        builder.m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0833F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.875F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.9583F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.75F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // leftarm: 左臂摆动
        builder.m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(5.0429F, -7.4713F, -8.1574F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(7.2106F, -7.7923F, -5.6559F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.375F, KeyframeAnimations.m_253186_(6.5867F, -7.059F, -12.1253F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.875F, KeyframeAnimations.m_253186_(5.0429F, -7.4713F, -8.1574F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.625F, KeyframeAnimations.m_253186_(7.2106F, -7.7923F, -5.6559F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.25F, KeyframeAnimations.m_253186_(6.5867F, -7.059F, -12.1253F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.75F, KeyframeAnimations.m_253186_(5.0429F, -7.4713F, -8.1574F), AnimationChannel.Interpolations.f_232230_)
        ));

        // Same times and values as the rightarm channel with this target, so both arms rise and
        // fall together. A change to one has to be copied to the other to keep them in step. The
        // rotation channels differ between the arms, though both return to their starting triple
        // at 1.875 s and 3.75 s.
        builder.m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0833F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.875F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.9583F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.75F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // peishi1: 配饰旋转
        builder.m_232279_("peishi1", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(3.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 360.0F), AnimationChannel.Interpolations.f_232229_)
        ));

        // peishi1 gets two channels. The rotation above turns Z from 0 to 360 once across the full
        // 3.75 s using only two keys, and it alone uses f_232229_ rather than the f_232230_ every
        // other channel uses. This channel bobs Y twice per cycle: down to -2 at 0.6667 s, up to 1
        // at 1.2917 s and back to 0 at 1.875 s, then the same again from 2.5417 s. The spin
        // completes once while the bob repeats twice. Because the spin's end value is 360 rather
        // than 0, it is the one channel whose first and last values differ.
        builder.m_232279_("peishi1", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.6667F, KeyframeAnimations.m_253126_(-0.0F, -2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.2917F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.875F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.5417F, KeyframeAnimations.m_253126_(-0.0F, -2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.1667F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.75F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // fazhang: 法杖周期动作
        builder.m_232279_("fazhang", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(-7.6925F, -6.4086F, -39.5688F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(-12.9544F, -5.8536F, -37.1171F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0833F, KeyframeAnimations.m_253186_(-14.3423F, -5.9709F, -37.6353F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.375F, KeyframeAnimations.m_253186_(-6.9724F, -6.1512F, -38.4316F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.875F, KeyframeAnimations.m_253186_(-7.6925F, -6.4086F, -39.5688F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.625F, KeyframeAnimations.m_253186_(-12.9544F, -5.8536F, -37.1171F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.9583F, KeyframeAnimations.m_253186_(-14.3423F, -5.9709F, -37.6353F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.25F, KeyframeAnimations.m_253186_(-6.9724F, -6.1512F, -38.4316F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.75F, KeyframeAnimations.m_253186_(-7.6925F, -6.4086F, -39.5688F), AnimationChannel.Interpolations.f_232230_)
        ));

        // lefthand has no 1.375 s key, unlike most channels, so it makes a single move per
        // half-cycle. X goes from its rest angle of -7.5° to -15° at 0.75 s, then returns over the
        // 1.125 s up to 1.875 s, and the second half repeats this from 2.625 s. Because the rest
        // angle is -7.5°, not 0, the hand stays bent throughout the idle.
        builder.m_232279_("lefthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(-7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(-15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.875F, KeyframeAnimations.m_253186_(-7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.625F, KeyframeAnimations.m_253186_(-15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.75F, KeyframeAnimations.m_253186_(-7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // Same key times as lefthand and the same 7.5° swing (from -25° down to -32.5°), so both
        // hands bend and straighten together. Only the resting angle differs, -25° here against
        // -7.5° for the left. Changing the times on one hand alone puts the two out of phase.
        builder.m_232279_("righthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(-25.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(-32.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.875F, KeyframeAnimations.m_253186_(-25.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.625F, KeyframeAnimations.m_253186_(-32.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.75F, KeyframeAnimations.m_253186_(-25.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // root: 根节点上下浮动
        builder.m_232279_("root", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, 3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25F, KeyframeAnimations.m_253126_(-0.0F, 1.21F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.875F, KeyframeAnimations.m_253126_(-0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.625F, KeyframeAnimations.m_253126_(-0.0F, 3.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.125F, KeyframeAnimations.m_253126_(-0.0F, 1.21F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(3.75F, KeyframeAnimations.m_253126_(-0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // Runs only after every channel has been added, so the returned definition carries all of
        // them. The result becomes the ANIMATION constant.
        return builder.m_232282_();
    }
}
