/*
 * Holds eleven keyframed clips as static AnimationDefinition constants, each built in one chain:
 * m_232275_ takes the clip length in seconds, m_232274_ appears only on the five clips listed as
 * looping, each m_232279_ adds one named part's channel, and m_232282_ finishes the definition.
 * Target f_232251_ is paired with m_253186_ values and f_232250_ with m_253126_. Neighbouring
 * clips share end poses. QIDAO ends leftarm at (-37.0191, 40.3729, 3.1831), which is where QIDAO2
 * and QIDAO3 start. SHIFA_KAISHI ends where SHIFA2 and SHIFA_JIESHU begin, so changing one of
 * these poses needs the matching change in the neighbouring clip. SHIFA_KAISHI2 replays
 * SHIFA_KAISHI, then SHIFA2 twice from 0.75 and 1.75, then SHIFA_JIESHU shifted by 2.75.
 */
package com.example.goetyastrology.client;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

/**
 * Tenebrastor 的 AnimationDefinition 集合。
 *
 * 動畫列表（11 個）：
 *   QIDAO    —— 祈禱起始（0.5s, 不循環）
 *   QIDAO2   —— 祈禱維持（1.0s, 循環）
 *   QIDAO3   —— 祈禱末尾（2.25s, 不循環）
 *   STAND    —— 待機（4.0s, 循環）
 *   SHIFA    —— 施法（1.0s, 循環）
 *   MOVE     —— 移動（2.0s, 循環）
 *   DEATH    —— 死亡（2.0s, 不循環）
 *   SHIFA_KAISHI  —— 施法起始（0.75s, 不循環）
 *   SHIFA2        —— 施法循環（1.0s, 循環）
 *   SHIFA_JIESHU  —— 施法結束（1.375s, 不循環）
 *   SHIFA_KAISHI2 —— 施法起始+循環+結束組合（3.9583s, 不循環）
 */
public final class TenebrastorAnimations {

    /**
     * The private constructor, together with the final class, keeps any instance from being made,
     * so the clips are reached only through the static fields. The JVM builds those fields once,
     * in declaration order, when the class is first initialized, so each builder chain runs a
     * single time. Every caller then shares the same definition objects. An exception thrown
     * inside any chain would fail the whole class initialization, and no clip would be available.
     */
    private TenebrastorAnimations() {}

    // ===== QIDAO: 祈禱起始 0.5s 不循環 =====
    public static final AnimationDefinition QIDAO = AnimationDefinition.Builder.m_232275_(0.5F)
            .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-37.0191F, 40.3729F, 3.1831F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-41.6846F, -45.7581F, -1.9326F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("righthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-115.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("lefthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-115.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("left", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("meimao", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)))
            .m_232279_("right", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232282_();

    // ===== QIDAO2: 祈禱維持 1.0s 循環 =====
    public static final AnimationDefinition QIDAO2 = AnimationDefinition.Builder.m_232275_(1.0F).m_232274_()
            .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-37.0191F, 40.3729F, 3.1831F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-37.0191F, 40.3729F, 3.1831F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-37.0191F, 40.3729F, 3.1831F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-41.6846F, -45.7581F, -1.9326F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-41.6846F, -45.7581F, -1.9326F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-41.6846F, -45.7581F, -1.9326F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("righthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-115.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-115.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-115.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("lefthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-115.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-115.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-115.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("right", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("left", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232282_();

    // ===== QIDAO3: 祈禱末尾 2.25s 不循環 =====
    public static final AnimationDefinition QIDAO3 = AnimationDefinition.Builder.m_232275_(2.25F)
            .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.375F, KeyframeAnimations.m_253186_(10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.6250F, KeyframeAnimations.m_253186_(17.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.9167F, KeyframeAnimations.m_253186_(-10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-30.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.6250F, KeyframeAnimations.m_253186_(-17.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-37.0191F, 40.3729F, 3.1831F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.3750F, KeyframeAnimations.m_253186_(-27.0191F, 40.3729F, 3.1831F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.6250F, KeyframeAnimations.m_253186_(-29.5191F, 40.3729F, 3.1831F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.9167F, KeyframeAnimations.m_253186_(-143.1616F, 7.5713F, -9.9752F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-133.8014F, -54.5513F, 13.7017F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.6250F, KeyframeAnimations.m_253186_(-52.6669F, -35.723F, -15.4095F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-41.6846F, -45.7581F, -1.9326F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.3750F, KeyframeAnimations.m_253186_(-34.1846F, -45.7581F, -1.9326F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.6250F, KeyframeAnimations.m_253186_(-36.6846F, -45.7581F, -1.9326F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.9167F, KeyframeAnimations.m_253186_(-140.6754F, -7.9973F, 9.6384F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-122.7908F, 52.0185F, -3.4864F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.6250F, KeyframeAnimations.m_253186_(-59.9233F, 55.0743F, 3.1818F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.3750F, KeyframeAnimations.m_253186_(15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.6250F, KeyframeAnimations.m_253186_(7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.9167F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-12.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.6250F, KeyframeAnimations.m_253186_(-15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.3750F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.6250F, KeyframeAnimations.m_253186_(-2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-2.4976F, 0.109F, 2.4976F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.9167F, KeyframeAnimations.m_253186_(-2.4786F, -0.3262F, -7.4929F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0833F, KeyframeAnimations.m_253186_(0.038F, -0.434F, -9.9906F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.3333F, KeyframeAnimations.m_253186_(-2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.4583F, KeyframeAnimations.m_253186_(2.735F, 0.121F, 3.0061F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.6667F, KeyframeAnimations.m_253186_(-4.2474F, -0.203F, -7.4274F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.8750F, KeyframeAnimations.m_253186_(1.3516F, -0.1111F, -3.2888F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("righthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-115.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.3750F, KeyframeAnimations.m_253186_(-102.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.6250F, KeyframeAnimations.m_253186_(-97.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.9167F, KeyframeAnimations.m_253186_(-12.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.25F, KeyframeAnimations.m_253186_(2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.6250F, KeyframeAnimations.m_253186_(-17.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("lefthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-115.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.3750F, KeyframeAnimations.m_253186_(-107.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.6250F, KeyframeAnimations.m_253186_(-102.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.9167F, KeyframeAnimations.m_253186_(-10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.6250F, KeyframeAnimations.m_253186_(-12.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("meimao", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("right", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0833F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -7.5F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.4583F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -2.5F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.6250F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("right", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5833F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.2083F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("left", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0833F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 7.5F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.4583F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 2.5F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.6250F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("left", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5833F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.2083F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232282_();

    // ===== STAND: 待機 4.0s 循環 =====
    public static final AnimationDefinition STAND = AnimationDefinition.Builder.m_232275_(4.0F).m_232274_()
            .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.0F, KeyframeAnimations.m_253186_(5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -7.5F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 7.5F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.0F, KeyframeAnimations.m_253186_(-2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(2.0F, KeyframeAnimations.m_253126_(-0.0F, 0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.0F, KeyframeAnimations.m_253186_(-7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(2.0F, KeyframeAnimations.m_253126_(-0.0F, 0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("righthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("lefthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("meimao", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)))
            .m_232279_("right", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)))
            .m_232279_("left", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232229_)))
            .m_232282_();

    // ===== SHIFA: 施法 1.0s 循環 =====
    public static final AnimationDefinition SHIFA = AnimationDefinition.Builder.m_232275_(1.0F).m_232274_()
            .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-67.1883F, -9.2318F, -3.8602F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-77.1883F, -9.2318F, -3.8602F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-67.1883F, -9.2318F, -3.8602F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-67.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-77.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-67.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-12.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-17.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("righthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("lefthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-40.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-50.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-40.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("meimao", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("meimao", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232229_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232229_)))
            .m_232279_("right", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("left", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232282_();

    // ===== MOVE: 移動 2.0s 循環 =====
    public static final AnimationDefinition MOVE = AnimationDefinition.Builder.m_232275_(2.0F).m_232274_()
            .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(19.5622F, 4.2453F, -11.7679F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(24.8423F, 2.5587F, -7.0524F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.0F, KeyframeAnimations.m_253186_(19.5622F, 4.2453F, -11.7679F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(12.0869F, -3.2114F, 14.6598F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(14.8964F, -1.6189F, 7.3241F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.0F, KeyframeAnimations.m_253186_(12.0869F, -3.2114F, 14.6598F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.0F, KeyframeAnimations.m_253186_(7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(12.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(27.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.0F, KeyframeAnimations.m_253186_(12.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("righthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("lefthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232282_();

    // ===== DEATH: 死亡 2.0s =====
    public static final AnimationDefinition DEATH = AnimationDefinition.Builder.m_232275_(2.0F)
            .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.2917F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.9167F, KeyframeAnimations.m_253186_(19.78F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.4583F, KeyframeAnimations.m_253186_(39.78F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.7083F, KeyframeAnimations.m_253186_(29.78F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.1250F, KeyframeAnimations.m_253186_(-15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.25F, KeyframeAnimations.m_253186_(-24.5109F, 3.8411F, 14.5108F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.3750F, KeyframeAnimations.m_253186_(-23.5675F, 7.9235F, 23.69F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-22.424F, 10.8572F, 30.6872F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.2917F, KeyframeAnimations.m_253186_(-57.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.9167F, KeyframeAnimations.m_253186_(-25.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.2917F, KeyframeAnimations.m_253186_(12.32F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.9167F, KeyframeAnimations.m_253186_(17.28F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.5417F, KeyframeAnimations.m_253186_(12.28F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0417F, KeyframeAnimations.m_253126_(-0.0F, -2.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.25F, KeyframeAnimations.m_253186_(-19.77F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.9167F, KeyframeAnimations.m_253186_(-0.24F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.5417F, KeyframeAnimations.m_253186_(-2.74F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.9167F, KeyframeAnimations.m_253126_(-0.0F, -1.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0417F, KeyframeAnimations.m_253126_(-0.0F, -1.2F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("righthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("lefthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.3750F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 105.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("meimao", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.25F, KeyframeAnimations.m_253126_(-0.0F, 0.3F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.9583F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("right", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, -5.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.9583F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("left", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 5.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.9583F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232282_();

    // ===== SHIFA_KAISHI: 施法起始 0.75s =====
    public static final AnimationDefinition SHIFA_KAISHI = AnimationDefinition.Builder.m_232275_(0.75F)
            .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(17.4417F, -12.4903F, 0.4445F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(14.9417F, -12.4903F, 0.4445F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-53.3006F, -1.2831F, -16.684F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-65.8006F, -1.2831F, -16.684F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-64.6309F, -21.447F, 9.7115F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-82.1309F, -21.447F, 9.7115F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-12.9913F, 14.5195F, -1.6469F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-10.4913F, 14.5195F, -1.6469F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-12.4568F, 10.0094F, 0.2212F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-4.9568F, 10.0094F, 0.2212F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("righthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-12.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("lefthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-32.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-27.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("meimao", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("right", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.3750F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("right", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.3750F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("left", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.3750F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("left", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.3750F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232282_();

    // ===== SHIFA2: 施法循環 1.0s =====
    public static final AnimationDefinition SHIFA2 = AnimationDefinition.Builder.m_232275_(1.0F).m_232274_()
            .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(14.9417F, -12.4903F, 0.4445F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(19.9417F, -12.4903F, 0.4445F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(14.9417F, -12.4903F, 0.4445F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-65.8006F, -1.2831F, -16.684F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-65.6726F, -5.8419F, -18.7421F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-65.8006F, -1.2831F, -16.684F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-82.1309F, -21.447F, 9.7115F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-69.5907F, -21.2436F, 11.5577F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-82.1309F, -21.447F, 9.7115F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-10.4913F, 14.5195F, -1.6469F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-15.4913F, 14.5195F, -1.6469F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-10.4913F, 14.5195F, -1.6469F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-4.9568F, 10.0094F, 0.2212F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.4167F, KeyframeAnimations.m_253186_(-10.0F, 12.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.6667F, KeyframeAnimations.m_253186_(-14.8388F, 12.5613F, 0.5093F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-4.9568F, 10.0094F, 0.2212F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("righthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("lefthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-27.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-37.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-27.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-27.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("right", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("left", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232282_();

    // ===== SHIFA_JIESHU: 施法結束 1.375s =====
    public static final AnimationDefinition SHIFA_JIESHU = AnimationDefinition.Builder.m_232275_(1.375F)
            .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(14.9417F, -12.4903F, 0.4445F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.2500F, KeyframeAnimations.m_253186_(7.6488F, -7.2059F, -1.4024F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.7083F, KeyframeAnimations.m_253186_(20.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(12.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-65.8006F, -1.2831F, -16.684F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.2500F, KeyframeAnimations.m_253186_(-76.3944F, -4.2978F, -4.5371F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-43.75F, 1.117F, -9.7303F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.7083F, KeyframeAnimations.m_253186_(-21.25F, 1.117F, -9.7303F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(6.25F, 1.117F, -9.7303F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.375F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-82.1309F, -21.447F, 9.7115F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.2500F, KeyframeAnimations.m_253186_(-72.1309F, -21.447F, 9.7115F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-32.1309F, -21.447F, 9.7115F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.7083F, KeyframeAnimations.m_253186_(-9.6309F, -21.447F, 9.7115F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(7.8691F, -21.447F, 9.7115F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.375F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-10.4913F, 14.5195F, -1.6469F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.2500F, KeyframeAnimations.m_253186_(-12.7527F, 9.645F, -0.5081F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.7083F, KeyframeAnimations.m_253186_(7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.375F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-4.9568F, 10.0094F, 0.2212F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.2500F, KeyframeAnimations.m_253186_(-12.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.3750F, KeyframeAnimations.m_253186_(-15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5417F, KeyframeAnimations.m_253186_(-7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.2083F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.375F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("righthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.2500F, KeyframeAnimations.m_253186_(-20.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-47.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.7083F, KeyframeAnimations.m_253186_(-42.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-27.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.375F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("lefthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-27.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.2500F, KeyframeAnimations.m_253186_(-37.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-50.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.7083F, KeyframeAnimations.m_253186_(-20.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253186_(-15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.375F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("right", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.7083F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("left", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.7083F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232282_();

    // ===== SHIFA_KAISHI2: 施法起始+循環+結束組合 3.9583s 不循環 =====
    public static final AnimationDefinition SHIFA_KAISHI2 = AnimationDefinition.Builder.m_232275_(3.9583F)
            .m_232279_("head", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(17.4417F, -12.4903F, 0.4445F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(14.9417F, -12.4903F, 0.4445F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.25F, KeyframeAnimations.m_253186_(19.9417F, -12.4903F, 0.4445F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.75F, KeyframeAnimations.m_253186_(14.9417F, -12.4903F, 0.4445F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.25F, KeyframeAnimations.m_253186_(19.9417F, -12.4903F, 0.4445F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.75F, KeyframeAnimations.m_253186_(14.9417F, -12.4903F, 0.4445F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.0F, KeyframeAnimations.m_253186_(7.6488F, -7.2059F, -1.4024F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.25F, KeyframeAnimations.m_253186_(10.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.4583F, KeyframeAnimations.m_253186_(20.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.75F, KeyframeAnimations.m_253186_(12.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leftarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-53.3006F, -1.2831F, -16.684F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-65.8006F, -1.2831F, -16.684F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-65.6726F, -5.8419F, -18.7421F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.75F, KeyframeAnimations.m_253186_(-65.8006F, -1.2831F, -16.684F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.25F, KeyframeAnimations.m_253186_(-65.6726F, -5.8419F, -18.7421F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.75F, KeyframeAnimations.m_253186_(-65.8006F, -1.2831F, -16.684F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.0F, KeyframeAnimations.m_253186_(-76.3944F, -4.2978F, -4.5371F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.25F, KeyframeAnimations.m_253186_(-43.75F, 1.117F, -9.7303F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.4583F, KeyframeAnimations.m_253186_(-21.25F, 1.117F, -9.7303F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.75F, KeyframeAnimations.m_253186_(6.25F, 1.117F, -9.7303F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.125F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("rightarm", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-64.6309F, -21.447F, 9.7115F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-82.1309F, -21.447F, 9.7115F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-69.5907F, -21.2436F, 11.5577F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.75F, KeyframeAnimations.m_253186_(-82.1309F, -21.447F, 9.7115F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.25F, KeyframeAnimations.m_253186_(-69.5907F, -21.2436F, 11.5577F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.75F, KeyframeAnimations.m_253186_(-82.1309F, -21.447F, 9.7115F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.0F, KeyframeAnimations.m_253186_(-72.1309F, -21.447F, 9.7115F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.25F, KeyframeAnimations.m_253186_(-32.1309F, -21.447F, 9.7115F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.4583F, KeyframeAnimations.m_253186_(-9.6309F, -21.447F, 9.7115F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.75F, KeyframeAnimations.m_253186_(7.8691F, -21.447F, 9.7115F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.125F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("body", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-12.9913F, 14.5195F, -1.6469F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-10.4913F, 14.5195F, -1.6469F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-15.4913F, 14.5195F, -1.6469F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.75F, KeyframeAnimations.m_253186_(-10.4913F, 14.5195F, -1.6469F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.25F, KeyframeAnimations.m_253186_(-15.4913F, 14.5195F, -1.6469F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.75F, KeyframeAnimations.m_253186_(-10.4913F, 14.5195F, -1.6469F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.0F, KeyframeAnimations.m_253186_(-12.7527F, 9.645F, -0.5081F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.25F, KeyframeAnimations.m_253186_(5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.4583F, KeyframeAnimations.m_253186_(7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.75F, KeyframeAnimations.m_253186_(2.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.125F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("leg", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-12.4568F, 10.0094F, 0.2212F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-4.9568F, 10.0094F, 0.2212F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.1667F, KeyframeAnimations.m_253186_(-10.0F, 12.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.4167F, KeyframeAnimations.m_253186_(-14.8388F, 12.5613F, 0.5093F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.75F, KeyframeAnimations.m_253186_(-4.9568F, 10.0094F, 0.2212F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.1667F, KeyframeAnimations.m_253186_(-10.0F, 12.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.4167F, KeyframeAnimations.m_253186_(-14.8388F, 12.5613F, 0.5093F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.75F, KeyframeAnimations.m_253186_(-4.9568F, 10.0094F, 0.2212F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.0F, KeyframeAnimations.m_253186_(-12.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.1250F, KeyframeAnimations.m_253186_(-15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.2917F, KeyframeAnimations.m_253186_(-7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.5F, KeyframeAnimations.m_253186_(5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.75F, KeyframeAnimations.m_253186_(-7.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.9583F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.125F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("righthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-12.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.5F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.25F, KeyframeAnimations.m_253186_(-15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.5F, KeyframeAnimations.m_253186_(-5.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.75F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.0F, KeyframeAnimations.m_253186_(-20.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.25F, KeyframeAnimations.m_253186_(-47.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.4583F, KeyframeAnimations.m_253186_(-42.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.75F, KeyframeAnimations.m_253186_(-27.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.125F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("lefthand", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.5F, KeyframeAnimations.m_253186_(-32.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253186_(-27.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.25F, KeyframeAnimations.m_253186_(-37.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.5F, KeyframeAnimations.m_253186_(-27.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.75F, KeyframeAnimations.m_253186_(-27.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.25F, KeyframeAnimations.m_253186_(-37.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.5F, KeyframeAnimations.m_253186_(-27.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.75F, KeyframeAnimations.m_253186_(-27.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.0F, KeyframeAnimations.m_253186_(-37.5F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.25F, KeyframeAnimations.m_253186_(-50.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.4583F, KeyframeAnimations.m_253186_(-20.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.75F, KeyframeAnimations.m_253186_(-15.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(4.125F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("meimao", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("right", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.3750F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("right", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.3750F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.75F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.75F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.4583F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.75F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("left", new AnimationChannel(AnimationChannel.Targets.f_232251_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.3750F, KeyframeAnimations.m_253186_(-0.0F, -0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232279_("left", new AnimationChannel(AnimationChannel.Targets.f_232250_,
                    new Keyframe(0.0F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.3750F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(0.75F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(1.75F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(2.75F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.4583F, KeyframeAnimations.m_253126_(-0.0F, -0.5F, 0.0F), AnimationChannel.Interpolations.f_232230_),
                    new Keyframe(3.75F, KeyframeAnimations.m_253126_(-0.0F, 0.0F, 0.0F), AnimationChannel.Interpolations.f_232230_)))
            .m_232282_();
}
