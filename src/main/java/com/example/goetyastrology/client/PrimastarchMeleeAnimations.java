/*
 * Builds one keyframe animation and publishes it through a single static constant that is filled
 * in once, when the class is initialized. A private factory creates a builder with a fixed length,
 * attaches channels of timed keyframes to named parts such as head, body, the legs, the arms, the
 * hands, peishi1, fazhang and root, then finishes the builder and hands back its result. No state
 * lives outside that one call except the resulting constant, and callers only read it.
 */
package com.example.goetyastrology.client;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Primastarch 近战攻击动画
 */
public final class PrimastarchMeleeAnimations {

    /**
     * Together with the final class modifier, this private constructor means no instance can be
     * created and no subclass can be declared, so the static ANIMATION field is the only way in.
     */
    private PrimastarchMeleeAnimations() {}

    /**
     * Set by running create近战攻击 exactly once during class initialization, so every read returns
     * the same object, and the keyframe data is fully built before any caller can see the field.
     * Being final, the field cannot be pointed at another definition. If the factory threw while
     * running here, class initialization would fail with an ExceptionInInitializerError and later
     * uses of the class would fail as well.
     */
    public static final AnimationDefinition ANIMATION = create近战攻击();

    /**
     * Adds 17 channels to one builder across 14 part names; rightarm, leftarm and peishi1 each
     * receive two, one with Targets.f_232251_ and one with Targets.f_232250_. Every f_232251_
     * channel takes its vectors from m_253186_ and every f_232250_ channel from m_253126_, a
     * pairing that holds for all 17 calls. Several channels move one component while holding the
     * others: leftarm keeps (8.8173, -52.1742) in its last two components at 0.5833, 0.7083 and
     * 0.8333 while the first goes -30.3556, 9.6444, 29.6444, a rise of 40 then 20 over two equal
     * 0.125 gaps. Lefthand, righthand, leg1 and leg2 change only their first component.
     */
    private static AnimationDefinition create近战攻击() {
        // The length passed here equals the time of the final keyframe in every channel, so
        // changing it means moving those last keyframes too. Most channels share the times 0,
        // 0.25, 0.5833, 0.7083, 0.8333, 1.0833, 1.25, 1.4583 and 1.9167, listed in ascending
        // order. Leg1 to leg4 and the peishi1 f_232250_ channel skip 0.8333, and three channels
        // carry only their two end keyframes. All channels but the peishi1 f_232251_ one end on
        // the vector they start with, such as root at (0, 2, 0). That peishi1 channel instead runs
        // its third component from 0 to 360, and it alone uses Interpolations.f_232229_ instead of
        // f_232230_.
        AnimationDefinition.Builder builder = AnimationDefinition.Builder.m_232275_(1.9167F);

        // HEAD - channel: ROTATION
        builder.m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253186_(20.2835F, -9.3913F, -3.4511F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5833F, KeyframeAnimations.m_253186_(15.8885F, -16.4137F, -6.1548F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253186_(-7.5F, 17.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253186_(-15.9743F, 32.3566F, -2.292F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0833F, KeyframeAnimations.m_253186_(11.0438F, 15.4387F, 2.6331F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.25F, KeyframeAnimations.m_253186_(10.714F, -6.667F, -1.5995F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4583F, KeyframeAnimations.m_253186_(-4.2905F, -1.6674F, -1.5373F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.9167F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // BODY - channel: ROTATION
        builder.m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253186_(-10.3453F, 14.7669F, -2.664F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5833F, KeyframeAnimations.m_253186_(-11.8088F, 31.9471F, -6.3128F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253186_(10.8053F, -22.1399F, -4.1141F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253186_(44.7736F, -43.7682F, -24.6688F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0833F, KeyframeAnimations.m_253186_(64.1827F, -46.1201F, -30.9059F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.25F, KeyframeAnimations.m_253186_(-10.0F, 12.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4583F, KeyframeAnimations.m_253186_(-17.9043F, 17.2635F, -1.5726F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.9167F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // LEG - channel: ROTATION
        builder.m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253186_(-15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5833F, KeyframeAnimations.m_253186_(-15.3472F, 12.0676F, -3.2839F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253186_(17.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253186_(26.7814F, -20.2934F, -9.9292F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0833F, KeyframeAnimations.m_253186_(15.8001F, -26.9461F, -13.7122F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.25F, KeyframeAnimations.m_253186_(-42.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4583F, KeyframeAnimations.m_253186_(-27.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.9167F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // LEG1 - channel: ROTATION
        builder.m_232279_("leg1", new AnimationChannel(AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5833F, KeyframeAnimations.m_253186_(5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253186_(10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0833F, KeyframeAnimations.m_253186_(-2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.25F, KeyframeAnimations.m_253186_(-12.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4583F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.9167F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // LEG2 - channel: ROTATION
        builder.m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253186_(-7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5833F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253186_(15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0833F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.25F, KeyframeAnimations.m_253186_(-10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4583F, KeyframeAnimations.m_253186_(5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.9167F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // LEG3 - channel: ROTATION
        builder.m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253186_(-4.9811F, -0.4352F, -4.9811F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5833F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253186_(12.4539F, -1.0809F, 4.882F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0833F, KeyframeAnimations.m_253186_(-9.9907F, -0.434F, -2.4621F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.25F, KeyframeAnimations.m_253186_(-12.4161F, -1.2988F, -7.3873F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4583F, KeyframeAnimations.m_253186_(2.3923F, -1.6249F, 0.1081F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.9167F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // LEG4 - channel: ROTATION
        builder.m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253186_(-4.9245F, 0.8672F, 9.9627F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5833F, KeyframeAnimations.m_253186_(2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253186_(14.9455F, 1.2926F, -4.8304F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0833F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 5.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.25F, KeyframeAnimations.m_253186_(-12.4885F, 0.5409F, 7.4408F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4583F, KeyframeAnimations.m_253186_(2.4194F, 0.864F, -0.0529F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.9167F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // RIGHTARM - channel: ROTATION
        builder.m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-14.5904F, 22.4098F, 9.5675F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253186_(25.7913F, 22.0419F, 39.8767F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5833F, KeyframeAnimations.m_253186_(39.6444F, 16.2065F, 51.5858F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253186_(-20.9509F, 0.6871F, 64.3822F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253186_(-61.0003F, 1.9002F, 62.1957F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0833F, KeyframeAnimations.m_253186_(-71.0003F, 1.9002F, 62.1957F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.25F, KeyframeAnimations.m_253186_(13.9997F, 1.9002F, 62.1957F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4583F, KeyframeAnimations.m_253186_(48.1594F, 21.1379F, 45.8122F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.9167F, KeyframeAnimations.m_253186_(-14.5904F, 22.4098F, 9.5675F), AnimationChannel.Interpolations.f_232230_)
        ));

        // RIGHTARM - channel: POSITION
        builder.m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232250_,
            new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.9167F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // LEFTARM - channel: ROTATION
        builder.m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(5.0429F, -7.4713F, -8.1574F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253186_(-18.495F, 13.1776F, -13.0435F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5833F, KeyframeAnimations.m_253186_(-30.3556F, 8.8173F, -52.1742F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253186_(9.6444F, 8.8173F, -52.1742F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253186_(29.6444F, 8.8173F, -52.1742F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0833F, KeyframeAnimations.m_253186_(30.2591F, -8.6326F, -17.5795F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.25F, KeyframeAnimations.m_253186_(-30.4714F, 18.7825F, -28.0104F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4583F, KeyframeAnimations.m_253186_(-12.0453F, 25.1969F, -32.2054F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.9167F, KeyframeAnimations.m_253186_(5.0429F, -7.4713F, -8.1574F), AnimationChannel.Interpolations.f_232230_)
        ));

        // LEFTARM - channel: POSITION
        builder.m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232250_,
            new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.9167F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // PEISHI1 - channel: ROTATION
        builder.m_232279_("peishi1", new AnimationChannel(AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
            new Keyframe(1.9167F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 360.0F), AnimationChannel.Interpolations.f_232229_)
        ));

        // PEISHI1 - channel: POSITION
        builder.m_232279_("peishi1", new AnimationChannel(AnimationChannel.Targets.f_232250_,
            new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253126_(-0.0F, -4.0F, 2.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5833F, KeyframeAnimations.m_253126_(-0.0F, -4.65F, 4.82F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253126_(-0.0F, -1.4F, 3.64F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0833F, KeyframeAnimations.m_253126_(-0.0F, 5.22F, -1.43F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.25F, KeyframeAnimations.m_253126_(-0.0F, 1.85F, 5.46F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4583F, KeyframeAnimations.m_253126_(-0.0F, -1.9F, 10.48F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.9167F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // FAZHANG - channel: ROTATION
        builder.m_232279_("fazhang", new AnimationChannel(AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-7.6925F, -6.4086F, -39.5688F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253186_(-7.7659F, 46.9183F, -50.934F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5833F, KeyframeAnimations.m_253186_(13.7071F, 13.269F, -62.4116F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253186_(21.793F, 51.5948F, -48.2187F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253186_(-1.6334F, -1.2533F, -66.5778F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0833F, KeyframeAnimations.m_253186_(5.033F, -2.5996F, -56.1643F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.25F, KeyframeAnimations.m_253186_(6.1643F, 26.1521F, -68.2658F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4583F, KeyframeAnimations.m_253186_(7.0817F, 38.5698F, -66.5623F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.9167F, KeyframeAnimations.m_253186_(-7.6925F, -6.4086F, -39.5688F), AnimationChannel.Interpolations.f_232230_)
        ));

        // LEFTHAND - channel: ROTATION
        builder.m_232279_("lefthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253186_(-35.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5833F, KeyframeAnimations.m_253186_(-60.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253186_(-47.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253186_(-15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0833F, KeyframeAnimations.m_253186_(-42.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.25F, KeyframeAnimations.m_253186_(-52.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4583F, KeyframeAnimations.m_253186_(-65.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.9167F, KeyframeAnimations.m_253186_(-7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // RIGHTHAND - channel: ROTATION
        builder.m_232279_("righthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
            new Keyframe(0.0F, KeyframeAnimations.m_253186_(-25.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5833F, KeyframeAnimations.m_253186_(-32.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253186_(-2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253186_(-45.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0833F, KeyframeAnimations.m_253186_(-57.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.25F, KeyframeAnimations.m_253186_(-10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4583F, KeyframeAnimations.m_253186_(-7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.9167F, KeyframeAnimations.m_253186_(-25.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // ROOT - channel: POSITION
        builder.m_232279_("root", new AnimationChannel(AnimationChannel.Targets.f_232250_,
            new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.25F, KeyframeAnimations.m_253126_(-0.0F, 4.0F, 4.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.5833F, KeyframeAnimations.m_253126_(-0.0F, 3.0F, 5.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.7083F, KeyframeAnimations.m_253126_(-0.0F, 2.0F, 1.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(0.8333F, KeyframeAnimations.m_253126_(-0.0F, -1.0F, -7.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.0833F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, -2.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.25F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 7.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.4583F, KeyframeAnimations.m_253126_(-0.0F, 2.0F, 6.0F), AnimationChannel.Interpolations.f_232230_),
            new Keyframe(1.9167F, KeyframeAnimations.m_253126_(-0.0F, 2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)
        ));

        // Finishes the builder only after all 17 channel calls above, and its result becomes the
        // value of ANIMATION. Any new channel therefore has to be added before this return. The
        // builder is a local created fresh on each call of this method, and the static initializer
        // calls the method once, so no builder outlives it.
        return builder.m_232282_();
    }
}
