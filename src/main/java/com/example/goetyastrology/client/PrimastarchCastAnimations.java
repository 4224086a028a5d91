/*
 * Builds three fixed keyframe animation definitions and exposes them as public constants. Each
 * private factory creates a builder from one length value and registers a run of channels keyed by
 * part name. A channel is an array of keyframes, and each keyframe pairs a time with a
 * three-component value and an interpolation constant. The factory then returns the finished
 * definition. All three constants are filled once, when the class initialises, by calling the
 * factories; no factory reads any field, so their order carries no dependency. Several parts start
 * and end every definition on the same values, so edits to those values need to be repeated in all
 * three factories.
 */
package com.example.goetyastrology.client;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Primastarch cast animations
 */
public final class PrimastarchCastAnimations {
    /**
     * The class holds only static constants and private factories, so the private constructor
     * keeps callers from creating instances.
     */
    private PrimastarchCastAnimations() {}

/*
3个len=2.25, len=2.125, len=1
 */
    public static final AnimationDefinition ANIMATION_1 = create施法1();
    /**
     * Built by create施法2. Its builder length, 2.125, equals the time of the last keyframe in each
     * of its channels.
     */
    public static final AnimationDefinition ANIMATION_2 = create施法2();
    /**
     * Built by create施法3, the shortest of the three. Its builder length, 1.0, equals the final
     * keyframe time in each of its channels.
     */
    public static final AnimationDefinition ANIMATION_3 = create施法3();

    /**
     * Assembles the longest definition. Every channel takes its key times from one set: 0, 0.25,
     * 0.4583, 0.75, 0.9583, 1.25, 1.5417, 1.7083, 1.9167 and 2.25, so parts reach their poses
     * together. The leg1 to leg4 channels use only the first four times plus 2.25. Unlike the
     * other two factories, this one registers no left, right or eyebrow channel. Apart from
     * peishi1's f_232251_ channel, each channel ends on exactly the value it starts with.
     */
    private static AnimationDefinition create施法1() {
        // The float 2.25 given to the builder factory matches the last keyframe time in every
        // channel below. Keep the two in step when retiming, or the closing keys that repeat each
        // part's starting value will no longer sit at the end of the definition.
        AnimationDefinition.Builder builder = AnimationDefinition.Builder.m_232275_(2.25f);
        // Throughout the file, f_232251_ channels build their values with m_253186_, and f_232250_
        // channels build theirs with m_253126_. This pairing holds for every channel. The head's
        // largest move comes between 0.25 and 0.4583: the first component falls from 5.0 to
        // -15.9829, a change of 20.9829 in 0.2083, while the second component rises to 21.0903.
        builder.m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.25f, KeyframeAnimations.m_253186_(5.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(-15.9829f, 21.0903f, 0.848f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75f, KeyframeAnimations.m_253186_(-12.4374f, 19.2144f, 4.0398f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9583f, KeyframeAnimations.m_253186_(-7.2451f, 14.2553f, 4.7067f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(-0.6661f, 3.668f, -2.7569f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5417f, KeyframeAnimations.m_253186_(9.3339f, 3.668f, -2.7569f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.7083f, KeyframeAnimations.m_253186_(-0.6776f, 11.1674f, -2.8455f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.9167f, KeyframeAnimations.m_253186_(-8.1776f, 11.1674f, -2.8455f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.25f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // The body repeats one pattern twice. From 0.4583 to 0.75, and again from 1.25 to 1.5417,
        // only the first component changes, each time by -2.5 (for example, -11.3155 to -13.8155);
        // the other two components are copied unchanged. At 0.4583 the second component, -14.0459,
        // has the opposite sign to the head's 21.0903 at the same time.
        builder.m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.25f, KeyframeAnimations.m_253186_(5.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(-11.3155f, -14.0459f, 7.0852f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75f, KeyframeAnimations.m_253186_(-13.8155f, -14.0459f, 7.0852f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9583f, KeyframeAnimations.m_253186_(-8.1789f, -16.8877f, 4.9036f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(-7.1766f, 0.0962f, 0.6841f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5417f, KeyframeAnimations.m_253186_(-9.6766f, 0.0962f, 0.6841f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.7083f, KeyframeAnimations.m_253186_(10.6746f, -14.6556f, -2.0637f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.9167f, KeyframeAnimations.m_253186_(18.3972f, -17.0294f, -2.879f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.25f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // Only the first component of leg ever moves. It stays within -2.5 to 2.5 until 1.5417,
        // then peaks at 17.5 at 1.7083. That is the same key time at which root's third component
        // reaches -5.0.
        builder.m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.25f, KeyframeAnimations.m_253186_(-2.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(2.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9583f, KeyframeAnimations.m_253186_(-2.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5417f, KeyframeAnimations.m_253186_(2.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.7083f, KeyframeAnimations.m_253186_(17.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.9167f, KeyframeAnimations.m_253186_(7.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.25f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // leg1 has five keys. None falls between 0.75 and 2.25, so its last segment runs in one
        // step from 5.0 back to 0. That segment, 1.5 time units long, is the longest in this
        // factory.
        builder.m_232279_("leg1", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.25f, KeyframeAnimations.m_253186_(-5.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(10.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75f, KeyframeAnimations.m_253186_(5.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.25f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // leg2 uses the same five key times as leg1 but different values: 10.0 at 0.25 where leg1
        // has -5.0, then -5.0 at 0.4583 where leg1 has 10.0.
        builder.m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.25f, KeyframeAnimations.m_253186_(10.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(-5.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75f, KeyframeAnimations.m_253186_(-2.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.25f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // leg3 moves only the third component, through 2.5, -5.0 and -2.5. leg4 below carries
        // exactly the negated values at the same times, so changing one without the other breaks
        // that mirror.
        builder.m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.25f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 2.5f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, -5.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, -2.5f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.25f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // leg4 mirrors leg3: -2.5, 5.0 and 2.5 on the third component at 0.25, 0.4583 and 0.75,
        // then back to 0 at 2.25.
        builder.m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.25f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, -2.5f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 5.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 2.5f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.25f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // The first and last value here, (-14.5904, 22.4098, 9.5675), is also the first and last
        // value of rightarm in the other two factories. The steepest move is from 0.25 to 0.4583,
        // where the first component goes from -4.5904 to -97.8362, a change of -93.2458. Later
        // pairs change only the first component: +5.0 from 0.75 to 0.9583, and -15.0 from 1.25 to
        // 1.5417.
        builder.m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-14.5904f, 22.4098f, 9.5675f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.25f, KeyframeAnimations.m_253186_(-4.5904f, 22.4098f, 9.5675f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(-97.8362f, 36.806f, -1.9416f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75f, KeyframeAnimations.m_253186_(-87.2137f, 36.8093f, 7.4295f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9583f, KeyframeAnimations.m_253186_(-82.2137f, 36.8093f, 7.4295f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(-81.944f, 39.2855f, 7.867f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5417f, KeyframeAnimations.m_253186_(-96.944f, 39.2855f, 7.867f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.7083f, KeyframeAnimations.m_253186_(-76.0212f, 26.8643f, 9.5479f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.9167f, KeyframeAnimations.m_253186_(-54.2788f, 19.5738f, 7.6302f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.25f, KeyframeAnimations.m_253186_(-14.5904f, 22.4098f, 9.5675f), AnimationChannel.Interpolations.f_232230_)
        }));
        // A second channel is registered under the same part name, this time with target
        // f_232250_. Its only two keys, at 0 and 2.25, both hold zero on every component, so its
        // value is constant for the whole definition. leftarm gets the same pair below.
        builder.m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.25f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // leftarm starts and ends on (5.0429, -7.4713, -8.1574), the same value it uses in the
        // other two factories. From 0 to 0.25 only the first component drops, by 5.0. By 0.4583
        // the second component has risen from -7.4713 to 27.1544, a jump of 34.6257. From 1.5417
        // to 1.7083 only the first component moves, by +5.0.
        builder.m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(5.0429f, -7.4713f, -8.1574f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.25f, KeyframeAnimations.m_253186_(0.0429f, -7.4713f, -8.1574f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(15.5338f, 27.1544f, -15.9891f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75f, KeyframeAnimations.m_253186_(14.4114f, 20.104f, -18.7836f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9583f, KeyframeAnimations.m_253186_(9.4144f, 18.076f, -11.1416f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(17.7933f, 19.6722f, -16.1496f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5417f, KeyframeAnimations.m_253186_(21.9225f, 20.4182f, -18.6896f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.7083f, KeyframeAnimations.m_253186_(26.9225f, 20.4182f, -18.6896f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.9167f, KeyframeAnimations.m_253186_(31.0646f, 21.5336f, -21.0858f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.25f, KeyframeAnimations.m_253186_(5.0429f, -7.4713f, -8.1574f), AnimationChannel.Interpolations.f_232230_)
        }));
        // This is leftarm's f_232250_ channel. Its two keys are both zero, at 0 and 2.25, so the
        // value never changes.
        builder.m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.25f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // This channel and the two left and right channels in the later factories are the only
        // ones built with the f_232229_ interpolation constant; all others use f_232230_. The
        // third component climbs from 0 to 360.0 across the whole 2.25, which averages 160 per
        // time unit. It is the only channel in this factory whose last value differs from its
        // first.
        builder.m_232279_("peishi1", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(2.25f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 360.0f), AnimationChannel.Interpolations.f_232229_)
        }));
        // peishi1's f_232250_ channel keeps its first component at -0 throughout and moves the
        // other two. The second component ranges from -7.0 at 1.5417 to 3.0 at 0.25. The third
        // rises to 4.0 at 0.4583, then falls through 2.03 and -0.4 before returning to 0.
        builder.m_232279_("peishi1", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.25f, KeyframeAnimations.m_253126_(-0.0f, 3.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253126_(-0.0f, -6.08f, 4.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75f, KeyframeAnimations.m_253126_(-0.0f, -3.89f, 3.76f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9583f, KeyframeAnimations.m_253126_(-0.0f, -1.4f, 3.39f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253126_(-0.0f, -4.98f, 2.76f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5417f, KeyframeAnimations.m_253126_(-0.0f, -7.0f, 2.03f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.7083f, KeyframeAnimations.m_253126_(-0.0f, 0.17f, -0.4f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.9167f, KeyframeAnimations.m_253126_(-0.0f, -3.37f, -0.43f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.25f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // fazhang starts and ends on (-7.6925, -6.4086, -39.5688), which it also uses at both ends
        // in the other two factories. By 0.4583 the third component has risen 26.9129, to
        // -12.6559. From 1.5417 to 1.7083 only the first component changes, from 13.7272 to
        // 56.2272 (+42.5). It then eases back 10.0, to 46.2272, by 1.9167.
        builder.m_232279_("fazhang", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-7.6925f, -6.4086f, -39.5688f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.25f, KeyframeAnimations.m_253186_(9.8075f, -6.4086f, -39.5688f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(48.7823f, 12.0734f, -12.6559f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75f, KeyframeAnimations.m_253186_(37.7875f, 7.3273f, -18.5495f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9583f, KeyframeAnimations.m_253186_(47.3928f, -0.3311f, -24.9967f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(41.5748f, 13.0678f, -10.0203f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5417f, KeyframeAnimations.m_253186_(13.7272f, 3.3593f, -12.4448f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.7083f, KeyframeAnimations.m_253186_(56.2272f, 3.3593f, -12.4448f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.9167f, KeyframeAnimations.m_253186_(46.2272f, 3.3593f, -12.4448f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.25f, KeyframeAnimations.m_253186_(-7.6925f, -6.4086f, -39.5688f), AnimationChannel.Interpolations.f_232230_)
        }));
        // This f_232250_ channel is the only one in the class whose first keyframe is not at time
        // 0: it begins at 0.25 with zero. It has nine keys in all, and its largest offset is
        // -7.1192 on the third component at 0.75.
        builder.m_232279_("fazhang", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
                new Keyframe(0.25f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253126_(0.273f, -6.8772f, -5.7991f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75f, KeyframeAnimations.m_253126_(1.8392f, -6.1647f, -7.1192f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9583f, KeyframeAnimations.m_253126_(2.4077f, -5.0781f, -5.087f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253126_(-0.7457f, -4.8779f, -5.0581f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5417f, KeyframeAnimations.m_253126_(0.5309f, -1.6129f, -5.8879f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.7083f, KeyframeAnimations.m_253126_(1.3668f, -4.2717f, -1.7409f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.9167f, KeyframeAnimations.m_253126_(0.9476f, -2.1759f, -1.0796f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.25f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // lefthand changes only its first component, starting and ending at -7.5 as in the other
        // factories. Its lowest value, -52.5 at 0.4583, lies 45.0 below that start. After that it
        // alternates between roughly -27.5 and -45.0 until it closes.
        builder.m_232279_("lefthand", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-7.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.25f, KeyframeAnimations.m_253186_(-17.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(-52.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75f, KeyframeAnimations.m_253186_(-37.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9583f, KeyframeAnimations.m_253186_(-27.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(-42.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5417f, KeyframeAnimations.m_253186_(-30.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.7083f, KeyframeAnimations.m_253186_(-45.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.9167f, KeyframeAnimations.m_253186_(-35.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.25f, KeyframeAnimations.m_253186_(-7.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // righthand begins and ends on a first component of -25.0. Its second and third components
        // are non-zero only from 0.75 through 1.9167. The widest swing is on the second component
        // between 0.9583 and 1.25: from -25.9093 to 11.0176, a change of 36.9269.
        builder.m_232279_("righthand", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-25.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.25f, KeyframeAnimations.m_253186_(-35.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(-32.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75f, KeyframeAnimations.m_253186_(-45.7985f, -12.3386f, -1.717f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9583f, KeyframeAnimations.m_253186_(-43.4574f, -25.9093f, 3.8451f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(-37.2784f, 11.0176f, -14.5256f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5417f, KeyframeAnimations.m_253186_(-44.7784f, 11.0176f, -14.5256f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.7083f, KeyframeAnimations.m_253186_(-1.3347f, -3.3662f, -0.5609f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.9167f, KeyframeAnimations.m_253186_(-18.8347f, -3.3662f, -0.5609f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.25f, KeyframeAnimations.m_253186_(-25.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // root gets only an f_232250_ channel, in this factory and in both others. Its second
        // component is 2.0 at the start and end of all three definitions. The channel has no key
        // at 1.9167, so from 1.7083 it runs in one segment to 2.25, while its third component
        // returns from -5.0 to 0.
        builder.m_232279_("root", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253126_(-0.0f, 2.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.25f, KeyframeAnimations.m_253126_(-0.0f, 1.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253126_(-0.0f, 5.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.75f, KeyframeAnimations.m_253126_(-0.0f, 4.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9583f, KeyframeAnimations.m_253126_(-0.0f, 3.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253126_(-0.0f, 4.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5417f, KeyframeAnimations.m_253126_(-0.0f, 5.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.7083f, KeyframeAnimations.m_253126_(-0.0f, 1.0f, -5.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.25f, KeyframeAnimations.m_253126_(-0.0f, 2.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));

        // The finishing call produces the definition stored in ANIMATION_1, so every channel must
        // be registered before it.
        return builder.m_232282_();
    }

    /**
     * Assembles the middle-length definition. Its channels take their key times from 0, 0.375,
     * 0.7083, 0.9167, 1.125, 1.25, 1.5, 1.75 and 2.125, with two departures: leg3 uses 1.1667
     * where the others use 1.125, and eyebrow adds a key at 0.7917. Compared with create施法1, this
     * factory also registers the left, right and eyebrow channels. Every channel except peishi1's
     * f_232251_ channel closes on its opening value.
     */
    private static AnimationDefinition create施法2() {
        // The builder length is 2.125 here, and each channel below ends with a keyframe at exactly
        // that time.
        AnimationDefinition.Builder builder = AnimationDefinition.Builder.m_232275_(2.125f);
        // The head moves only its first component. It peaks at 12.5 at 0.375, then falls from 10.0
        // at 0.7083 to -20.0 at 0.9167, a drop of 30.0 in 0.2084. Two equal keys hold it at -5.0
        // from 1.25 to 1.5.
        builder.m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.375f, KeyframeAnimations.m_253186_(12.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(10.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9167f, KeyframeAnimations.m_253186_(-20.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.125f, KeyframeAnimations.m_253186_(-15.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(-5.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5f, KeyframeAnimations.m_253186_(-5.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.75f, KeyframeAnimations.m_253186_(10.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // The body also moves only its first component. Its fastest change is between 1.125 and
        // 1.25, from -10.0 to 20.0: 30.0 in 0.125, in the opposite direction to the head's fall
        // earlier.
        builder.m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.375f, KeyframeAnimations.m_253186_(7.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(2.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9167f, KeyframeAnimations.m_253186_(-7.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.125f, KeyframeAnimations.m_253186_(-10.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(20.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5f, KeyframeAnimations.m_253186_(17.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.75f, KeyframeAnimations.m_253186_(-7.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // leg has eight keys and none at 1.75, so the final segment goes from 2.5 at 1.5 straight
        // to 0 at 2.125. Its values alternate sign between -5.0 and 2.5.
        builder.m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.375f, KeyframeAnimations.m_253186_(-2.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(-5.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9167f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.125f, KeyframeAnimations.m_253186_(2.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(-2.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5f, KeyframeAnimations.m_253186_(2.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // leg1 has no key at 0.9167. Equal keys hold it at -10.0 from 1.25 to 1.5 and at 0 from
        // 1.75 to the end, so the part stays still over both spans.
        builder.m_232279_("leg1", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.375f, KeyframeAnimations.m_253186_(-7.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(2.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.125f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(-10.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5f, KeyframeAnimations.m_253186_(-10.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.75f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // leg2 skips both 0.9167 and 1.75. It alternates +5.0 and -5.0 twice, with a return to 0
        // at 1.125 between the two swings.
        builder.m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.375f, KeyframeAnimations.m_253186_(5.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(-5.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.125f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(5.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5f, KeyframeAnimations.m_253186_(-5.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // This is the one leg channel with a key at 1.1667 instead of 1.125. It holds 0 on the
        // third component from 0.7083 to 1.1667, then reaches 7.5 by 1.25: 7.5 in 0.0833.
        builder.m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.375f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 7.5f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.1667f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 7.5f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 2.5f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // leg4 moves only its third component. Unlike in create施法1, it does not exactly negate
        // leg3: at 0.375 leg3 has 7.5 but leg4 has -5.0, and leg4 also returns to 0 at 1.5 while
        // leg3 is still at 2.5.
        builder.m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.375f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, -5.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 5.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.125f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, -5.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // rightarm opens on the shared starting value, but at 0.375 its second and third
        // components are already 0. The second component therefore falls 22.4098 over that first
        // segment. The first component bottoms out at -107.5 at 1.125, then rises 42.6891 to
        // -64.8109 by 1.25.
        builder.m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-14.5904f, 22.4098f, 9.5675f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.375f, KeyframeAnimations.m_253186_(-35.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(-45.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9167f, KeyframeAnimations.m_253186_(-102.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.125f, KeyframeAnimations.m_253186_(-107.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(-64.8109f, -6.7938f, -3.1846f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5f, KeyframeAnimations.m_253186_(-77.3843f, 2.9645f, -0.9956f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.75f, KeyframeAnimations.m_253186_(-80.7054f, 18.0044f, 8.1327f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253186_(-14.5904f, 22.4098f, 9.5675f), AnimationChannel.Interpolations.f_232230_)
        }));
        // This is rightarm's f_232250_ channel. Both keys are zero, at 0 and 2.125, so the value
        // stays constant.
        builder.m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // At 0.375 leftarm reaches (-35.0, 0, 0), exactly matching rightarm at the same time. The
        // two arms then diverge slightly, to -47.5 against -45.0 at 0.7083. leftarm's lowest first
        // component is -99.8982, at 1.125.
        builder.m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(5.0429f, -7.4713f, -8.1574f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.375f, KeyframeAnimations.m_253186_(-35.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(-47.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9167f, KeyframeAnimations.m_253186_(-95.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.125f, KeyframeAnimations.m_253186_(-99.8982f, -0.6537f, -0.254f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(-61.3662f, 14.8083f, 8.0317f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5f, KeyframeAnimations.m_253186_(-66.8075f, 10.2195f, 5.9971f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.75f, KeyframeAnimations.m_253186_(-21.243f, 0.5091f, -14.4151f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253186_(5.0429f, -7.4713f, -8.1574f), AnimationChannel.Interpolations.f_232230_)
        }));
        // This is leftarm's f_232250_ channel, held at zero from 0 to 2.125.
        builder.m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // Same shape as in create施法1, but the 360.0 is reached over 2.125 instead of 2.25, which
        // averages about 169.4 per time unit rather than 160.
        builder.m_232279_("peishi1", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(2.125f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 360.0f), AnimationChannel.Interpolations.f_232229_)
        }));
        // Unlike its counterpart in create施法1, this f_232250_ channel for peishi1 has only two
        // zero keys, so the value never moves here.
        builder.m_232279_("peishi1", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // fazhang's third component leaps from -39.5688 to 72.479 by 0.375, a change of 112.0478.
        // It stays near that level (72.479 to 73.0253) until 1.125 while the first component
        // changes. The closing segment, 1.75 to 2.125, brings the third component from 31.208 back
        // down by 70.7768.
        builder.m_232279_("fazhang", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-7.6925f, -6.4086f, -39.5688f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.375f, KeyframeAnimations.m_253186_(-47.5f, -0.0f, 72.479f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(-40.0f, -0.0f, 72.479f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9167f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 73.0253f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.125f, KeyframeAnimations.m_253186_(-2.5f, -0.0f, 73.0253f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(-43.5986f, -1.4034f, 39.4808f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5f, KeyframeAnimations.m_253186_(-25.1608f, 10.5814f, 42.9687f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.75f, KeyframeAnimations.m_253186_(8.6349f, -1.6509f, 31.208f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253186_(-7.6925f, -6.4086f, -39.5688f), AnimationChannel.Interpolations.f_232230_)
        }));
        // Two identical keys, (0.6021, -1.9072, 0), hold fazhang's f_232250_ value steady from
        // 0.375 to 1.125. That is the same window in which its f_232251_ channel stays near 72.5
        // on the third component.
        builder.m_232279_("fazhang", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.375f, KeyframeAnimations.m_253126_(0.6021f, -1.9072f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.125f, KeyframeAnimations.m_253126_(0.6021f, -1.9072f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253126_(-1.2086f, -3.9939f, 2.8959f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5f, KeyframeAnimations.m_253126_(3.0588f, -3.3094f, 2.2734f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.75f, KeyframeAnimations.m_253126_(-0.2137f, -0.5727f, -3.953f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // Over the same 0.375 to 1.125 window, lefthand holds 70.0 on its third component while
        // righthand holds -72.5. The two are close to, but not exact, mirrors. From 1.125 to 1.25
        // lefthand drops 32.5, to 37.5.
        builder.m_232279_("lefthand", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-7.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.375f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 70.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.125f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 70.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 37.5f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 30.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.75f, KeyframeAnimations.m_253186_(-25.9629f, 15.584f, 36.3864f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253186_(-7.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // righthand holds -72.5 on its third component from 0.375 to 1.125, then rises 37.5, to
        // -35.0, by 1.25. It ends back on the shared opening value of -25.0 on the first
        // component.
        builder.m_232279_("righthand", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-25.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.375f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, -72.5f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.125f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, -72.5f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, -35.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, -27.5f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.75f, KeyframeAnimations.m_253186_(-38.2555f, -12.7001f, -35.5793f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253186_(-25.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // root's second component dips to 0 twice, at 0.375 and at 1.25. Its third component is
        // non-zero only at 1.5 (2.0) and 1.75 (1.0), and it is back to 0 at the end.
        builder.m_232279_("root", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253126_(-0.0f, 2.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.375f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253126_(-0.0f, 2.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9167f, KeyframeAnimations.m_253126_(-0.0f, 4.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.125f, KeyframeAnimations.m_253126_(-0.0f, 3.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.5f, KeyframeAnimations.m_253126_(-0.0f, 1.0f, 2.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.75f, KeyframeAnimations.m_253126_(-0.0f, 4.0f, 1.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253126_(-0.0f, 2.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // This channel uses f_232229_ like peishi1, with four keys on the third component: 5.0 at
        // 0.375, -7.5 at 0.9167, and 0 at both ends.
        builder.m_232279_("left", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.375f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 5.0f), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.9167f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, -7.5f), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(2.125f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232229_)
        }));
        // right carries exactly the negated third-component values of left at the same four times,
        // -5.0 and then 7.5, so the two must be edited together to keep the mirror.
        builder.m_232279_("right", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.375f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, -5.0f), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.9167f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 7.5f), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(2.125f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232229_)
        }));
        // eyebrow's f_232250_ channel moves only the second component. Equal keys hold it at -0.4
        // from 0.375 to 0.7917. It then rises 1.0, to 0.6, in 0.125, holds there until 1.125, and
        // is 0 from 1.25 onward.
        builder.m_232279_("eyebrow", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.375f, KeyframeAnimations.m_253126_(-0.0f, -0.4f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7917f, KeyframeAnimations.m_253126_(-0.0f, -0.4f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.9167f, KeyframeAnimations.m_253126_(-0.0f, 0.6f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.125f, KeyframeAnimations.m_253126_(-0.0f, 0.6f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.25f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(2.125f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));

        // Produces the definition stored in ANIMATION_2 once every channel above has been
        // registered.
        return builder.m_232282_();
    }

    /**
     * Assembles the shortest definition. Every channel takes its key times from 0, 0.2917, 0.4583,
     * 0.7083 and 1.0. It registers the same part names as create施法2. However, left, right,
     * eyebrow, and the f_232250_ channels of rightarm, leftarm, peishi1 and fazhang each hold only
     * two zero keys, so they stay constant here.
     */
    private static AnimationDefinition create施法3() {
        // The builder length is 1.0, matching the final keyframe time of each channel below.
        AnimationDefinition.Builder builder = AnimationDefinition.Builder.m_232275_(1.0f);
        // The head swings fastest between 0.2917 and 0.4583. The first component falls 17.5006
        // (from 15.0 to -2.5006) and the second rises 14.9434 (from -7.5 to 7.4434). From 0.4583
        // to 0.7083 only the first component changes, by -2.5.
        builder.m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.2917f, KeyframeAnimations.m_253186_(15.0f, -7.5f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(-2.5006f, 7.4434f, 1.3037f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(-5.0006f, 7.4434f, 1.3037f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // At 0.2917 the body's second component is 10.0, against the head's -7.5. Its third
        // component becomes non-zero only from 0.4583, and by 0.7083 it reaches (12.6896,
        // -12.2652, -2.9465) before returning to zero.
        builder.m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.2917f, KeyframeAnimations.m_253186_(-5.0f, 10.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(4.9423f, -4.9443f, -1.2973f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(12.6896f, -12.2652f, -2.9465f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // leg moves only its first component. It goes from -7.5 at 0.2917 to 15.0 at 0.4583, a
        // change of 22.5 in 0.1666, then halves to 7.5 before returning to 0.
        builder.m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.2917f, KeyframeAnimations.m_253186_(-7.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(15.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(7.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // leg1 has no key at 0.7083, so a single segment takes it from -5.0 at 0.4583 back to 0 at
        // 1.0.
        builder.m_232279_("leg1", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.2917f, KeyframeAnimations.m_253186_(2.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(-5.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // leg2 uses the same four key times as leg1. Its values have the opposite order of sign:
        // -5.0, then 5.0.
        builder.m_232279_("leg2", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.2917f, KeyframeAnimations.m_253186_(-5.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(5.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // leg3 changes its third component from -5.0 at 0.2917 to 7.5 at 0.4583, then returns to 0
        // over the single segment that ends at 1.0.
        builder.m_232279_("leg3", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.2917f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, -5.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 7.5f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // leg4 is not an exact mirror of leg3 here: 5.0 against leg3's -5.0, then -2.5 against
        // leg3's 7.5.
        builder.m_232279_("leg4", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.2917f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 5.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, -2.5f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // At 0.2917 rightarm's second component reaches 43.6079, which is 21.1981 above its shared
        // opening value of 22.4098. From 0.4583 to 0.7083 only the first component changes, rising
        // 12.5, from -61.8524 to -49.3524.
        builder.m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-14.5904f, 22.4098f, 9.5675f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.2917f, KeyframeAnimations.m_253186_(-30.0691f, 43.6079f, 21.6864f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(-61.8524f, 9.8724f, -3.0714f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(-49.3524f, 9.8724f, -3.0714f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253186_(-14.5904f, 22.4098f, 9.5675f), AnimationChannel.Interpolations.f_232230_)
        }));
        // This is rightarm's f_232250_ channel, constant at zero from 0 to 1.0.
        builder.m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // leftarm changes only its first component twice, each time by +10.0: from 5.0429 to
        // 15.0429 by 0.2917, and from 23.7657 to 33.7657 between 0.4583 and 0.7083.
        builder.m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(5.0429f, -7.4713f, -8.1574f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.2917f, KeyframeAnimations.m_253186_(15.0429f, -7.4713f, -8.1574f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(23.7657f, -4.0858f, -20.2537f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(33.7657f, -4.0858f, -20.2537f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253186_(5.0429f, -7.4713f, -8.1574f), AnimationChannel.Interpolations.f_232230_)
        }));
        // This is leftarm's f_232250_ channel, held at zero over the whole 1.0.
        builder.m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // peishi1's third component reaches 180.0 over 1.0, half the 360.0 used in the two longer
        // definitions. Its average rate is 180 per time unit, against 160 and about 169.4 there.
        builder.m_232279_("peishi1", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(1.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 180.0f), AnimationChannel.Interpolations.f_232229_)
        }));
        // This is peishi1's f_232250_ channel, with two zero keys and no movement.
        builder.m_232279_("peishi1", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // By 0.2917 fazhang has moved from its shared opening value to (-7.5, 0, 0), so its third
        // component rises 39.5688 in that segment. Its first component then jumps to 47.5 by
        // 0.4583, a change of 55.0 in 0.1666.
        builder.m_232279_("fazhang", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-7.6925f, -6.4086f, -39.5688f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.2917f, KeyframeAnimations.m_253186_(-7.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(47.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(40.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253186_(-7.6925f, -6.4086f, -39.5688f), AnimationChannel.Interpolations.f_232230_)
        }));
        // This is fazhang's f_232250_ channel, constant at zero in this definition.
        builder.m_232279_("fazhang", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // lefthand moves only its first component. It goes to -30.0, then -17.5, then -5.0 at
        // 0.7083, which is above its opening -7.5, before closing back on -7.5 at 1.0.
        builder.m_232279_("lefthand", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-7.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.2917f, KeyframeAnimations.m_253186_(-30.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(-17.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(-5.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253186_(-7.5f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // From 0.4583 to 0.7083 righthand changes only its first component, by -10.0 (from -8.5217
        // to -18.5217). It then returns to its shared opening value of -25.0.
        builder.m_232279_("righthand", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-25.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.2917f, KeyframeAnimations.m_253186_(-43.2692f, 13.5662f, -6.4607f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253186_(-8.5217f, -8.7135f, -0.1712f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253186_(-18.5217f, -8.7135f, -0.1712f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253186_(-25.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // root's third component goes from 2.0 at 0.2917 to -2.0 and then -3.0, and is 0 again at
        // the end. Its second component steps 3.0, 2.0, 1.0 and closes on the shared 2.0.
        builder.m_232279_("root", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253126_(-0.0f, 2.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.2917f, KeyframeAnimations.m_253126_(-0.0f, 3.0f, 2.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.4583f, KeyframeAnimations.m_253126_(-0.0f, 2.0f, -2.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(0.7083f, KeyframeAnimations.m_253126_(-0.0f, 1.0f, -3.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253126_(-0.0f, 2.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));
        // left keeps the f_232229_ interpolation used in create施法2, but its two keys are both
        // zero, so it holds still.
        builder.m_232279_("left", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(1.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232229_)
        }));
        // right, like left, has only two zero keys with f_232229_, so it does not move in this
        // definition.
        builder.m_232279_("right", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(1.0f, KeyframeAnimations.m_253186_(-0.0f, -0.0f, 0.0f), AnimationChannel.Interpolations.f_232229_)
        }));
        // This is eyebrow's f_232250_ channel, zero at both 0 and 1.0, so it stays fixed.
        builder.m_232279_("eyebrow", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{
                new Keyframe(0.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_),
                new Keyframe(1.0f, KeyframeAnimations.m_253126_(-0.0f, 0.0f, 0.0f), AnimationChannel.Interpolations.f_232230_)
        }));

        // Produces the definition stored in ANIMATION_3 once all the channels above are
        // registered.
        return builder.m_232282_();
    }
}
