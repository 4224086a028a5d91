/*
 * Builds five fixed keyframe animations, once each, as static final AnimationDefinition constants
 * when the class is initialized, for a model with parts named rightleg, leftleg, leftarm,
 * rightarm, body, head, peishi1, peishi2, bone2 and bone3. Each follows the same path:
 * AnimationDefinition.Builder.m_232275_ takes a length, each m_232279_ call attaches one
 * AnimationChannel to a part name, and m_232282_ finishes the builder into the field's value. In
 * every channel here the target f_232251_ pairs with values from KeyframeAnimations.m_253186_,
 * f_232250_ with m_253126_, and f_232252_ with m_253004_, so keep that pairing when adding
 * keyframes. No definition reads another, so their declaration order has no effect, and the class
 * holds nothing but these final fields.
 */
package com.example.goetyastrology.client;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * A final holder of public constants with a private constructor, so the definitions are reached
 * only as static fields. Channels are tied to model parts only by the name strings passed to
 * m_232279_, so renaming a part in the model means renaming every matching string here, across all
 * five definitions. Every keyframe in the file uses the same interpolation constant f_232229_, and
 * no keyframe time is greater than the length its definition passes to m_232275_. The many -0.0F
 * values compare equal to 0.0F in Java.
 */
public final class StarShadowBruteAnimations {
    /**
     * Length 4.0, with the extra builder call m_232274_ that only this definition and MOVE make.
     * The f_232251_ channels for rightleg, leftleg, leftarm, rightarm and body repeat one value at
     * 0.0, 2.0 and 4.0, so those parts hold a fixed offset: the legs at z 5 and -5 and the arms at
     * z 2.5 and -2.5, mirrored by sign. The arms' f_232250_ channels rise in y from 0 to 0.3 at
     * 2.0 and return to 0 at 4.0, body rises to 0.2, and head's f_232251_ x goes 2.5, 10, 2.5. The
     * start and end values match in each three-keyframe channel, so the pose at 4.0 equals the
     * pose at 0.0. Head's f_232250_ channel has a single keyframe at 2.0, with y 0.1, and lacks
     * the 0.0 and 4.0 endpoints the others share.
     */
    public static final AnimationDefinition STAND = AnimationDefinition.Builder.m_232275_(4.0F)
        .m_232274_()
        .m_232279_("rightleg", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 5.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(2.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 5.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(4.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 5.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("leftleg", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -5.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(2.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -5.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(4.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -5.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -2.5F), AnimationChannel.Interpolations.f_232229_), new Keyframe(2.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -2.5F), AnimationChannel.Interpolations.f_232229_), new Keyframe(4.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -2.5F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(2.0F, KeyframeAnimations.m_253126_(-0.0F, 0.3F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(4.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 2.5F), AnimationChannel.Interpolations.f_232229_), new Keyframe(2.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 2.5F), AnimationChannel.Interpolations.f_232229_), new Keyframe(4.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 2.5F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(2.0F, KeyframeAnimations.m_253126_(-0.0F, 0.3F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(4.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(2.0F, KeyframeAnimations.m_253186_(-2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(4.0F, KeyframeAnimations.m_253186_(-2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(2.0F, KeyframeAnimations.m_253126_(-0.0F, 0.2F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(4.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(2.0F, KeyframeAnimations.m_253186_(10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(4.0F, KeyframeAnimations.m_253186_(2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(2.0F, KeyframeAnimations.m_253126_(-0.0F, 0.1F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232282_();

    /**
     * Length 1.0, also with m_232274_. Every channel has keyframes at 0.0, 0.25, 0.5, 0.75 and
     * 1.0, and in each one the value at 1.0 equals the value at 0.0, so the end pose matches the
     * start. The legs use the same numbers shifted by half the length: rightleg's f_232251_ x runs
     * 20, 0, -17.5, 0, 20 while leftleg's runs -17.5, 0, 20, 0, -17.5, so one swings forward as
     * the other swings back. The arms are likewise opposite: leftarm x is 17.5 at 0.0 and -10 at
     * 0.5, rightarm x is -7.5 and 17.5. Head x (15, 22.5), the body, head and peishi1 f_232250_ y
     * values, and peishi1 and peishi2 x all repeat every 0.5, giving two cycles per length. Body's
     * f_232251_ holds 7.5 at all five keyframes.
     */
    public static final AnimationDefinition MOVE = AnimationDefinition.Builder.m_232275_(1.0F)
        .m_232274_()
        .m_232279_("rightleg", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe[]{
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(20.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.5F, KeyframeAnimations.m_253186_(-17.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(1.0F, KeyframeAnimations.m_253186_(20.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
            }
        ))
        .m_232279_("rightleg", new AnimationChannel(
            AnimationChannel.Targets.f_232250_,
            new Keyframe[]{
                new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.5F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.25F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.5F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.5F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, -1.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, 0.5F, -0.5F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(1.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.5F), AnimationChannel.Interpolations.f_232229_)
            }
        ))
        .m_232279_("leftleg", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe[]{
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(-17.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.5F, KeyframeAnimations.m_253186_(20.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(1.0F, KeyframeAnimations.m_253186_(-17.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
            }
        ))
        .m_232279_("leftleg", new AnimationChannel(
            AnimationChannel.Targets.f_232250_,
            new Keyframe[]{
                new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, -1.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.25F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, -0.5F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.5F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.5F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(1.0F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, -1.0F), AnimationChannel.Interpolations.f_232229_)
            }
        ))
        .m_232279_("leftarm", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe[]{
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(17.5F, -10.0F, -10.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -7.5F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.5F, KeyframeAnimations.m_253186_(-10.0F, 15.0F, -5.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -7.5F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(1.0F, KeyframeAnimations.m_253186_(17.5F, -10.0F, -10.0F), AnimationChannel.Interpolations.f_232229_)
            }
        ))
        .m_232279_("rightarm", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe[]{
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(-7.5F, -15.0F, 7.5F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 7.5F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.5F, KeyframeAnimations.m_253186_(17.5F, 10.0F, 5.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 7.5F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(1.0F, KeyframeAnimations.m_253186_(-7.5F, -15.0F, 7.5F), AnimationChannel.Interpolations.f_232229_)
            }
        ))
        .m_232279_("body", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe[]{
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.25F, KeyframeAnimations.m_253186_(7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.5F, KeyframeAnimations.m_253186_(7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(1.0F, KeyframeAnimations.m_253186_(7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
            }
        ))
        .m_232279_("body", new AnimationChannel(
            AnimationChannel.Targets.f_232250_,
            new Keyframe[]{
                new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, -0.2F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.25F, KeyframeAnimations.m_253126_(-0.0F, 0.5F, -0.2F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.5F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, -0.2F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, 0.5F, 0.2F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(1.0F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, -0.2F), AnimationChannel.Interpolations.f_232229_)
            }
        ))
        .m_232279_("head", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe[]{
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.25F, KeyframeAnimations.m_253186_(22.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.5F, KeyframeAnimations.m_253186_(15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(22.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(1.0F, KeyframeAnimations.m_253186_(15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
            }
        ))
        .m_232279_("head", new AnimationChannel(
            AnimationChannel.Targets.f_232250_,
            new Keyframe[]{
                new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, -1.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.25F, KeyframeAnimations.m_253126_(-0.0F, 0.5F, -1.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.5F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, -1.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, 0.5F, -1.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(1.0F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, -1.0F), AnimationChannel.Interpolations.f_232229_)
            }
        ))
        .m_232279_("peishi1", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe[]{
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(-20.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.25F, KeyframeAnimations.m_253186_(-10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.5F, KeyframeAnimations.m_253186_(-20.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(-10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(1.0F, KeyframeAnimations.m_253186_(-20.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
            }
        ))
        .m_232279_("peishi1", new AnimationChannel(
            AnimationChannel.Targets.f_232250_,
            new Keyframe[]{
                new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, -1.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.25F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, -0.5F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.5F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, -1.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, -0.5F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(1.0F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, -1.0F), AnimationChannel.Interpolations.f_232229_)
            }
        ))
        .m_232279_("peishi2", new AnimationChannel(
            AnimationChannel.Targets.f_232251_,
            new Keyframe[]{
                new Keyframe(0.0F, KeyframeAnimations.m_253186_(30.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.25F, KeyframeAnimations.m_253186_(12.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.5F, KeyframeAnimations.m_253186_(30.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(0.75F, KeyframeAnimations.m_253186_(12.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                new Keyframe(1.0F, KeyframeAnimations.m_253186_(30.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)
            }
        ))
        .m_232282_();

    /**
     * Length 1.0 and no m_232274_ call. Not every channel reaches 1.0: rightleg's f_232250_ has
     * one keyframe at 0.0 (y -1), leftarm's f_232250_ and both bone3 channels end at 0.5, bone2's
     * f_232250_ at 0.5417, peishi1 at 0.875. There is no leftleg channel, and body has only
     * f_232250_. The main change falls between 0.375 and 0.5: leftarm x goes -91.25 to -47.5, head
     * x goes -23.75 to 60 while y goes 0 to -45, and bone2 reaches the same (60, -45, 0) at 0.5,
     * then both have a keyframe at 0.5417, so head and bone2 move together there and editing one
     * alone splits them. Head's f_232250_ channel holds nine keyframes, the most of any channel in
     * the file. peishi2 x climbs 0 to 90 at 0.5 and settles at 25 at 1.0.
     */
    public static final AnimationDefinition ATTACK = AnimationDefinition.Builder.m_232275_(1.0F)
        .m_232279_("rightleg", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 15.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 20.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5F, KeyframeAnimations.m_253186_(20.0F, -0.0F, 12.5F), AnimationChannel.Interpolations.f_232229_), new Keyframe(1.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 12.5F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("rightleg", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, -1.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-75.0F, -5.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253186_(-91.25F, -5.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5F, KeyframeAnimations.m_253186_(-47.5F, -5.0F, 1.0E-4F), AnimationChannel.Interpolations.f_232229_), new Keyframe(1.0F, KeyframeAnimations.m_253186_(-25.0F, -5.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 1.5F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 2.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-70.0F, 32.5F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5F, KeyframeAnimations.m_253186_(-90.0F, 2.5F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(1.0F, KeyframeAnimations.m_253186_(2.5F, 10.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 4.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5F, KeyframeAnimations.m_253126_(-0.0F, -1.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, -1.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(1.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253186_(-23.75F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5F, KeyframeAnimations.m_253186_(60.0F, -45.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5417F, KeyframeAnimations.m_253186_(55.0F, -55.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.875F, KeyframeAnimations.m_253186_(15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(1.0F, KeyframeAnimations.m_253186_(10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 1.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253126_(-2.0F, 0.0F, -0.5F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.4167F, KeyframeAnimations.m_253126_(-3.0F, -1.0F, -3.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.4583F, KeyframeAnimations.m_253126_(0.5F, -3.0F, -8.5F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5F, KeyframeAnimations.m_253126_(7.0F, -6.0F, -8.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5417F, KeyframeAnimations.m_253126_(7.0F, -7.0F, -4.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.6667F, KeyframeAnimations.m_253126_(4.0F, -2.0F, -4.5F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.875F, KeyframeAnimations.m_253126_(-1.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(1.0F, KeyframeAnimations.m_253126_(-1.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("peishi1", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5F, KeyframeAnimations.m_253186_(-25.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.875F, KeyframeAnimations.m_253186_(-12.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("peishi2", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5F, KeyframeAnimations.m_253186_(90.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(1.0F, KeyframeAnimations.m_253186_(25.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("bone2", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-7.5F, 20.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253186_(-0.0F, 57.5F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5F, KeyframeAnimations.m_253186_(60.0F, -45.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5417F, KeyframeAnimations.m_253186_(60.0F, -60.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.875F, KeyframeAnimations.m_253186_(-0.0F, -25.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("bone2", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5F, KeyframeAnimations.m_253126_(-1.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5417F, KeyframeAnimations.m_253126_(-1.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("bone3", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, 7.5F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253186_(-0.0F, 32.5F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5F, KeyframeAnimations.m_253186_(-0.0F, -37.5F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("bone3", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253126_(-1.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.5F, KeyframeAnimations.m_253126_(1.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232282_();

    /**
     * Length 0.7917, which is also the last keyframe time for most channels, so changing the
     * length means moving those keyframes with it. leftarm's f_232251_ channel ends early, going
     * -47.5 to 17.5 by 0.125. rightarm x starts at -137.5, reaches -150 at 0.0833, jumps to -95 at
     * 0.125 and holds -95 through 0.3333 while y swings from 0 to -50 at 0.25 and stays there,
     * then all three values return to 0 at 0.7917. bone2 carries three channels, the only use of
     * target f_232252_ and of m_253004_, which takes doubles (1.0D) where the other value calls
     * take floats; its f_232250_ and f_232252_ channels each hold one keyframe, at 0.7917. This
     * definition has no body channel.
     */
    public static final AnimationDefinition ATTACK2 = AnimationDefinition.Builder.m_232275_(0.7917F)
        .m_232279_("rightleg", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.25F, KeyframeAnimations.m_253186_(25.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.7917F, KeyframeAnimations.m_253186_(10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("leftleg", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -5.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -12.5F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.7917F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -2.5F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("leftleg", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.25F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, -2.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.7917F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-47.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.125F, KeyframeAnimations.m_253186_(17.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.125F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 2.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.7917F, KeyframeAnimations.m_253126_(-0.0F, -1.0F, -1.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-137.5F, 25.0F, -20.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.0833F, KeyframeAnimations.m_253186_(-150.0F, 25.0F, -45.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.125F, KeyframeAnimations.m_253186_(-95.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.25F, KeyframeAnimations.m_253186_(-95.0F, -50.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.3333F, KeyframeAnimations.m_253186_(-95.0F, -50.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.7917F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.125F, KeyframeAnimations.m_253126_(1.0F, -1.0F, -2.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.25F, KeyframeAnimations.m_253126_(-1.0F, -2.0F, 1.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.3333F, KeyframeAnimations.m_253126_(-0.85F, -3.85F, 1.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.7917F, KeyframeAnimations.m_253126_(-0.0F, -1.0F, 1.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.0833F, KeyframeAnimations.m_253186_(-14.17F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.125F, KeyframeAnimations.m_253186_(15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.25F, KeyframeAnimations.m_253186_(27.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.3333F, KeyframeAnimations.m_253186_(25.0F, -25.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.7917F, KeyframeAnimations.m_253186_(10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 2.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.0833F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 1.67F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.125F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, -2.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.25F, KeyframeAnimations.m_253126_(2.0F, 0.0F, -4.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.3333F, KeyframeAnimations.m_253126_(3.0F, -1.0F, -2.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.7917F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, -1.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("peishi1", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.25F, KeyframeAnimations.m_253186_(-15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.7917F, KeyframeAnimations.m_253186_(-7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("peishi2", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.25F, KeyframeAnimations.m_253186_(37.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.7917F, KeyframeAnimations.m_253186_(12.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("bone2", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-7.5F, 10.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.0833F, KeyframeAnimations.m_253186_(-10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.125F, KeyframeAnimations.m_253186_(10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.25F, KeyframeAnimations.m_253186_(20.0F, -15.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.3333F, KeyframeAnimations.m_253186_(22.5F, -35.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.7917F, KeyframeAnimations.m_253186_(2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("bone2", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.7917F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("bone2", new AnimationChannel(AnimationChannel.Targets.f_232252_, new Keyframe[]{new Keyframe(0.7917F, KeyframeAnimations.m_253004_(1.0D, 1.0D, 1.0D), AnimationChannel.Interpolations.f_232229_)}))
        .m_232282_();

    /**
     * Length 0.75, and every channel has a keyframe at exactly 0.75; all of them end at zero
     * except rightleg's f_232251_, which ends at x -2.5. The largest change is head x, which goes
     * from 27.5 at 0.0833 to -85 at 0.25 and then to 72.5 at 0.375, a swing of 157.5 within 0.125.
     * peishi1 x reaches -57.5 at 0.25, and peishi2 x reaches 90 at 0.375 and lifts y by 1 at the
     * same time. leftleg's and leftarm's f_232250_ channels hold a single all-zero keyframe at
     * 0.75. bone2's f_232250_ channel has two keyframes, moving z from 1 to 0 across the whole
     * length. This definition has no body channel.
     */
    public static final AnimationDefinition ATTACK3 = AnimationDefinition.Builder.m_232275_(0.75F)
        .m_232279_("rightleg", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253186_(-2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.75F, KeyframeAnimations.m_253186_(-2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("leftleg", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -7.5F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.25F, KeyframeAnimations.m_253186_(-37.5F, -0.0F, -7.5F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253186_(25.0F, -0.0F, -7.5F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("leftleg", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -17.5F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -17.5F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-80.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.25F, KeyframeAnimations.m_253186_(-80.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253186_(-67.5F, 50.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, -2.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253126_(-0.0F, -2.0F, 4.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(20.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.0833F, KeyframeAnimations.m_253186_(27.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.25F, KeyframeAnimations.m_253186_(-85.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253186_(72.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.25F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 5.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, -2.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("peishi1", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.25F, KeyframeAnimations.m_253186_(-57.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253186_(-27.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("peishi1", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.25F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("peishi2", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253186_(90.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("peishi2", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253126_(-0.0F, 1.0F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("bone2", new AnimationChannel(AnimationChannel.Targets.f_232251_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253186_(10.0F, -7.5F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.25F, KeyframeAnimations.m_253186_(-20.0F, -7.5F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.375F, KeyframeAnimations.m_253186_(17.5F, -7.5F, 0.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232279_("bone2", new AnimationChannel(AnimationChannel.Targets.f_232250_, new Keyframe[]{new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 1.0F), AnimationChannel.Interpolations.f_232229_), new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)}))
        .m_232282_();

    /**
     * Private and empty, so no instance can be made; with the class final, the five definitions
     * are reached only through the static fields.
     */
    private StarShadowBruteAnimations() {
    }
}
