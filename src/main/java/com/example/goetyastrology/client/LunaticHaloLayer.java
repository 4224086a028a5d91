package com.example.goetyastrology.client;

import com.Polarice3.Goety.utils.CuriosFinder;
import com.example.goetyastrology.ModItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Renders the Halo of the Lunatic as a holographic, lightly-glitching crown
 * floating above the worn player's head.
 *
 * <p>The halo is a base sheet, a spinning ring sheet and two bar strips, each
 * drawn flat and stacked slightly apart. The digital/pixel glitch is a
 * burst-and-calm envelope shared across every sheet, re-decided only on a
 * ~2-tick grid so it flickers instead of crawling continuously.
 *
 * <p>Presentation math lives in static helpers with plain inputs.
 */
public class LunaticHaloLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /** Strips each sheet is sliced into, for the glitch shear. */
    public static final int GLITCH_BANDS = 16;

    // Glitch envelope knobs; the glitch re-decides on a fast tick grid.
    private static final float GLITCH_STEP_TICKS = 2.0f;
    /** Gate is compared against hash01(step) in [0,1): smaller -> rarer -> calm. */
    private static final float GLITCH_STEP_GATE = 0.55f;
    /** Per-band gate against the envelope. */
    private static final float GLITCH_BAND_GATE = 0.9f;
    /**
     * Shear is (hash01 - 0.5) * 0.12, so a band moves at most 0.06 of the sheet width either way;
     * after SCALE that is about 0.096 blocks.
     */
    private static final float GLITCH_AMPLITUDE = 0.12f;

    /** Depth offset separating the stacked sheets. */
    private static final float SHEET_DEPTH = 0.008f;

    public static final ResourceLocation BASE_TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/lunatic_halo_base.png");
    public static final ResourceLocation RING_TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/lunatic_halo_ring.png");
    public static final ResourceLocation BARS_TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/lunatic_halo_bars.png");

    /** Slow continuous (non-stepped) ring rotation in degrees per tick. */
    private static final float RING_SPIN_DEGREES_PER_TICK = 1.5f;
    /** World size of the sprite square, in blocks. */
    private static final float SCALE = 1.6f;
    /** Distance of the halo from the model origin, in blocks. */
    private static final float HOVER_BLOCKS = 0.9f;
    private static final float BOB_BLOCKS = 0.0275f;
    /**
     * Multiplies elapsed ticks to form the bob phase: 10 ticks advance it by 1.1.
     */
    private static final float BOB_SPEED = 0.11f;
    /** Subtle per-bar breathe amplitude. */
    private static final float BAR_FLOAT = 0.025f;
    private static final float BAR_FLOAT_SPEED = 0.12f;
    /**
     * Subtracted from the bottom bar's phase; at 0.12 per tick that trails the top bar by about
     * 12.5 ticks.
     */
    private static final float BAR_FLOAT_LAG = 1.5f;

    // UV splits of the bars texture: top bars 0-0.25, bottom bars 0.75-1.0.
    public static final float BAR_TOP_V0 = 0.00f;
    /**
     * Only these two V ranges of the bars texture are ever sampled; rows 0.25 to 0.75 are never
     * drawn.
     */
    public static final float BAR_TOP_V1 = 0.25f;
    public static final float BAR_BOTTOM_V0 = 0.75f;
    public static final float BAR_BOTTOM_V1 = 1.00f;

    public LunaticHaloLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player,
                         float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                         float netHeadYaw, float headPitch) {
        // Checked before the pose stack is touched, so returning here leaves nothing to undo.
        if (!CuriosFinder.hasCurio(player, ModItems.LUNATIC_HALO.get())) {
            return;
        }

        // ageInTicks counts ticks; e.g. 40 gives seconds = 2 and step = floor(2 / 0.1) = 20.
        float seconds = ageInTicks / 20f;
        // Computed once per frame and passed to every sheet, so all sheets burst and calm
        // together.
        long step = glitchStep(seconds);

        poseStack.m_85836_();
        // Rotate 90° about X, then move out to the halo position with a gentle bob.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(90f));
        // The translation comes after the 90° turn, so the 0.4 and the hover distance run along
        // the rotated axes.
        poseStack.m_85837_(0.0, 0.4, HOVER_BLOCKS + bobOffset(seconds));
        // Tilt the whole assembly a further 45° about X.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(45f));
        // Scaling last also scales SHEET_DEPTH and the glitch shear: 0.008 becomes 0.0128 blocks
        // between sheets.
        poseStack.m_85841_(SCALE, SCALE, SCALE);

        // Bars breathe in/out, the bottom one phase-lagged against the top one.
        float breatheTop = barBreathe(seconds, true);
        float breatheBottom = barBreathe(seconds, false);

        // Base symbol sheet.
        drawSheet(poseStack, buffer, BASE_TEXTURE, 0f, 1f, 0f, 0f, step);

        // Ring rotates slowly and uninterrupted about the plane center.
        poseStack.m_85836_();
        // Sheets lie in the local XZ plane, so spinning about Y turns the ring within its own
        // plane; at 1.5° per tick a full turn takes 240 ticks, 12 seconds.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(ringSpinDegrees(seconds)));
        // Lifted one SHEET_DEPTH so it does not share the base sheet's plane.
        drawSheet(poseStack, buffer, RING_TEXTURE, 0f, 1f, 0f, SHEET_DEPTH, step);
        // Ends the ring's spin before the bars are drawn, so the bars stay unrotated.
        poseStack.m_85849_();

        // Top and bottom bars, each drifting toward/from the center.
        drawSheet(poseStack, buffer, BARS_TEXTURE, BAR_TOP_V0, BAR_TOP_V1, breatheTop, SHEET_DEPTH * 2f, step);
        // Both bars share one lift because their V ranges map to separate Z spans, +0.5..+0.25 and
        // -0.25..-0.5. The negated offset moves the bottom bar opposite to the top one.
        drawSheet(poseStack, buffer, BARS_TEXTURE, BAR_BOTTOM_V0, BAR_BOTTOM_V1, -breatheBottom, SHEET_DEPTH * 2f, step);

        // Balances the call at the start of the method; keep the two paired.
        poseStack.m_85849_();
    }

    /**
     * Draw a unit square in the current pose as {@link #GLITCH_BANDS} strips,
     * each shifted sideways by {@link #glitchShift}. {@code yLift} offsets the
     * sheet along local +Y so stacked sheets sit apart.
     */
    private static void drawSheet(PoseStack poseStack, MultiBufferSource buffer, ResourceLocation texture,
                                   float v0, float v1, float zShift, float yLift, long step) {
        VertexConsumer vc = buffer.m_6299_(RenderType.m_110458_(texture));
        PoseStack.Pose pose = poseStack.m_85850_();
        for (int band = 0; band < GLITCH_BANDS; band++) {
            float a = Mth.m_14179_(band / (float) GLITCH_BANDS, v0, v1);
            // b of one band equals a of the next, so unsheared strips tile the V range without
            // gaps.
            float b = Mth.m_14179_((band + 1) / (float) GLITCH_BANDS, v0, v1);
            float dx = glitchShift(band, step);
            emitQuad(vc, pose, 0f, a, 1f, b, dx, zShift, yLift);
        }
    }

    /**
     * Emit one band as a quad in the local XZ plane at height dy; u maps to x
     * and v to z, offset by dx and dz.
     */
    private static void emitQuad(VertexConsumer vc, PoseStack.Pose pose, float u0, float v0,
                                  float u1, float v1, float dx, float dz, float dy) {
        // U maps to X centered on the origin: u = 0 gives x = -0.5. dx moves the position but not
        // the UV, so the texture slides with its strip.
        float x0 = u0 - 0.5f + dx;
        float x1 = u1 - 0.5f + dx;
        // V runs against Z: v = 0 sits at z = +0.5, v = 0.25 at z = +0.25.
        float zTop = 0.5f - v0 + dz;
        float zBottom = 0.5f - v1 + dz;
        vertex(vc, pose, x0, dy, zTop, u0, v0);
        vertex(vc, pose, x1, dy, zTop, u1, v0);
        vertex(vc, pose, x1, dy, zBottom, u1, v1);
        vertex(vc, pose, x0, dy, zBottom, u0, v1);
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose pose, float x, float y, float z, float u, float v) {
        // The layer's packedLight is not passed down; every vertex gets the fixed light value
        // below, and the normal is local +Y, the sheet's own normal.
        vc.m_252986_(pose.m_252922_(), x, y, z)
                .m_85950_(1f, 1f, 1f, 1f)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(0xF000F0)
                .m_252939_(pose.m_252943_(), 0f, 1f, 0f)
                .m_5752_();
    }

    /**
     * Horizontal pixel shear for one band at one envelope step.
     * Pure and deterministic for a given (band, step) so a band holds its
     * sheared position across a glitch tick, then re-rolls on the next — the
     * blocky stair-step that reads as digital tearing.
     */
    public static float glitchShift(int band, long step) {
        // Folds step and band into one key so each band rolls on its own within a step.
        long cell = step * 0x9E3779B97F4A7C15L + band * 0xC2B2AE3D27D4EB4FL;
        // Burst vs calm is decided once per step by a single hash; within a
        // burst only a few bands shift.
        if (hash01(step * 0xD6E8FEB86659FD93L) > GLITCH_STEP_GATE) {
            return 0f;
        }
        if (hash01(cell) < GLITCH_BAND_GATE) {
            // Within a burst, a band shifts only when its hash falls in [0.9, 1).
            return 0f;
        }
        // XOR gives a second key, so the shift amount does not depend on the roll that passed the
        // gate.
        return (hash01(cell ^ 0x5DEECE66DL) - 0.5f) * GLITCH_AMPLITUDE;
    }

    /** Glitch envelope step index for a phase time (seconds). */
    public static long glitchStep(float seconds) {
        // Each step lasts 2 × 0.05 = 0.1 seconds, so 1.05 s gives step 10. floor, not a cast,
        // keeps negative times stepping down instead of toward zero.
        return (long) Math.floor(seconds / (GLITCH_STEP_TICKS * 0.05f));
    }

    /**
     * Slow breathe offset of one bar in blocks, never exceeding
     * {@link #BAR_FLOAT}. The bottom bar lags the top one by
     * {@link #BAR_FLOAT_LAG} radians.
     */
    public static float barBreathe(float seconds, boolean top) {
        // At time 0 the top bar's phase is 0 and the bottom's is -1.5.
        return Mth.m_14031_(seconds * 20f * BAR_FLOAT_SPEED - (top ? 0f : BAR_FLOAT_LAG)) * BAR_FLOAT;
    }

    /** Continuous ring rotation (degrees) about the plane's center. */
    public static float ringSpinDegrees(float seconds) {
        return seconds * 20f * RING_SPIN_DEGREES_PER_TICK;
    }

    /** Smooth bob offset in blocks. */
    public static float bobOffset(float seconds) {
        return Mth.m_14031_(seconds * 20f * BOB_SPEED) * BOB_BLOCKS;
    }

    /** Murmur3 fmix64-style mix mapped to [0, 1). */
    private static float hash01(long x) {
        x = (x ^ (x >>> 33)) * 0xff51afd7ed558ccdL;
        x = (x ^ (x >>> 33)) * 0xc4ceb9fe1a85ec53L;
        x = x ^ (x >>> 33);
        // Keeps the top 24 bits and divides by 2^24; a 24-bit integer fits exactly in a float, so
        // the result never rounds up to 1.
        return (x >>> 40) / (float) (1 << 24);
    }
}
