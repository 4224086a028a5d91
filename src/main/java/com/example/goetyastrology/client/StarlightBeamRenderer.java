package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.StarlightBeamEntity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The Starlight Beam: a column of light running between {@code start} and {@code start + endOffset},
 * drawn in the {@code RenderLevelStageEvent.Stage.AFTER_WEATHER} stage (or deferred through
 * {@code LateSkyPass}) rather than through the entity render call.
 *
 * <p>The column ramps in and out over the entity's life, carries travelling brightness waves, and has
 * an impact glow and drifting sparkles. Its colour follows the beam's tint index.
 *
 * <p>Vertices are given relative to {@code start} and placed with a {@code start − camera}
 * translation, so no vertex carries far-from-origin float coordinates.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class StarlightBeamRenderer extends EntityRenderer<StarlightBeamEntity> {

    // Concentric radii of the column (all scaled by `girth`): a white-hot core, a luminous halo,
    // and a wide bloom.
    private static final float CORE_RADIUS = 0.045f;
    private static final float HALO_RADIUS = 0.16f;
    private static final float GLOW_RADIUS = 0.40f;
    private static final float CORE_ALPHA  = 0.90f;
    private static final float HALO_ALPHA  = 0.30f;
    private static final float GLOW_ALPHA  = 0.08f;

    // Tube resolution: sides of the round cross-section, and stacked segments along the length so
    // the muzzle can taper as a smooth curve.
    private static final int   TUBE_SIDES    = 8;
    private static final int   TUBE_SEGMENTS = 10;
    // Fraction of the length over which the caster end narrows to a tapered base.
    private static final float MUZZLE_TAPER = 0.06f;

    // Travelling brightness wave along the column.
    private static final float WAVE_LENGTH = 7.0f;     // phase (radians) across the column length
    private static final float WAVE_SPEED  = 2.4f;     // crest travel (rad/tick)

    // Impact glow: a flat camera-facing disc at the far end.
    private static final float GLOW_DISC_RADIUS = 0.75f; // × girth
    private static final int   GLOW_DISC_SEGMENTS = 10;

    // Sparkle motes along the column: spacing along the axis and half-size of each small
    // camera-facing quad.
    private static final double SPARKLE_SPACING = 2.2;
    private static final int    SPARKLE_MAX     = 16;   // cap on very long beams
    private static final float  SPARKLE_HALF    = 0.12f;

    private static final float  SPARKLE_OFFSET = 0.12f;   // radial offset from the axis (× girth)
    private static final float  SPARKLE_BASE   = 0.85f;   // peak alpha

    // Half-size of the square glint at the far end.
    private static final float IMPACT_GLINT_HALF = 0.16f;

    // Column colours, chosen by the beam's tint index.
    private static final Vec3 COLORED_TINT = new Vec3(0.72, 0.38, 1.00);   // default starlight violet
    private static final Vec3 PLAIN_TINT   = new Vec3(0.92, 0.94, 1.00);   // near-white
    private static final Vec3 MADNESS_TINT = new Vec3(1.00, 0.20, 0.24);   // crimson
    private static final Vec3 PHASE_TINT   = new Vec3(0.46, 0.34, 1.00);   // deep violet

    // Longest envelope ramp, in ticks.
    private static final float RAMP_TICKS = 4.0f;
    // Suppress sub-visible slivers: below this visible girth the column is invisible, so skip it.
    private static final float MIN_GIRTH = 0.015f;

    public StarlightBeamRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // The beam is its own quad geometry, fully drawn in the late-sky pass — suppress the vanilla
        // entity shadow (it would otherwise draw an odd ground blob under the absent model).
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(StarlightBeamEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(StarlightBeamEntity entity) {
        // Dummy texture — all geometry is vertex-coloured.
        return TextureAtlas.f_118259_;
    }

    // ------------------------------------------------------------------
    // Late-sky pass
    // ------------------------------------------------------------------
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;

        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        Camera camera = event.getCamera();
        Vec3 camPos = camera.m_90583_();
        float partialTicks = event.getPartialTick();
        boolean deferred = LateSkyPass.deferring();

        for (Entity entity : level.m_104735_()) {
            if (!(entity instanceof StarlightBeamEntity beam)) continue;

            // Animation time since spawn (entity age + partial tick), and the entity's own lifetime.
            float age = beam.f_19797_ + partialTicks;
            float life = beam.life();
            // This skip also guarantees `life - age` is positive when envelope runs.
            if (age >= life) continue;

            // Never draw a column shorter than one block.
            Vec3 off = beam.endOffset();
            if (off.m_82556_() < 1.0) continue;

            Vec3 start = beam.start();
            float env = envelope(age, life);
            float girth = env * beam.girth();
            // Skip before any geometry is built. While the envelope is near 0 at either end of the
            // life, this hides the beam entirely.
            if (girth < MIN_GIRTH) continue;

            // Room-offset translation: vertices are given relative to `start`.
            Matrix4f pose = new Matrix4f().translation(
                    (float) (start.f_82479_ - camPos.f_82479_),
                    (float) (start.f_82480_ - camPos.f_82480_),
                    (float) (start.f_82481_ - camPos.f_82481_));

            if (deferred) {
                // Each beam builds its own Matrix4f, so every deferred lambda keeps its own
                // translation. `girth` and `pose` are fixed at event time.
                LateSkyPass.submit(() -> draw(beam, pose, start, off, girth, camera), true);
            } else {
                draw(beam, pose, start, off, girth, camera);
            }
        }
    }

    /**
     * The column's brightness envelope in [0,1]: a smooth ramp in at the start of its life and out
     * at the end, each over at most {@link #RAMP_TICKS} ticks (or about a third of a short life).
     */
    private static float envelope(float age, float life) {
        // A long life ramps over the full 4 ticks. Life 6 gives fade = min(4, 2.04) = 2.04, so the
        // ramp in and the ramp out never overlap. Example: age 2, life 30 gives ramp(0.5) ×
        // ramp(7) = 0.5 × 1 = 0.5.
        float fade = Math.min(RAMP_TICKS, life * 0.34f);
        return ramp(age / fade) * ramp((life - age) / fade);
    }

    private static float ramp(float t) {
        // Smoothstep: 0 → 0, 0.5 → 0.5, 1 → 1. Input outside [0,1] is clamped first.
        float c = Mth.m_14036_(t, 0f, 1f);
        return c * c * (3f - 2f * c);
    }

    // ------------------------------------------------------------------
    // Geometry: a shader ribbon (or a fallback 3D tube) + an impact glow + sparkles.
    // ------------------------------------------------------------------
    private static void draw(StarlightBeamEntity beam, Matrix4f pose,
                             Vec3 start, Vec3 offset, float girth, Camera camera) {
        Vec3 dir = offset.m_82541_();
        // Stable orthonormal basis perpendicular to the beam. Pick a reference axis not (near)
        // parallel to `dir` so the cross product never degenerates on vertical beams.
        Vec3 ref = Math.abs(dir.f_82480_) > 0.99 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
        Vec3 u = dir.m_82537_(ref).m_82541_();   // first cross-section axis
        Vec3 w = dir.m_82537_(u).m_82541_();     // second cross-section axis (⊥ to u)

        Vec3 camPos = camera.m_90583_();
        int tint = beam.tintIndex();
        // Any tint index other than 1, 2 or 3, including 0 or a negative value, gives the default
        // violet.
        Vec3 body = tint == 1 ? PLAIN_TINT
                : tint == 2 ? MADNESS_TINT
                : tint == 3 ? PHASE_TINT
                : COLORED_TINT;
        // Pale blend toward white so the bright core keeps a hint of the tint but stays hot.
        Vec3 core = body.m_82490_(0.15).m_82549_(new Vec3(0.85, 0.85, 0.85));

        // This time is read when draw runs, so a deferred draw takes its animation time then,
        // while the envelope used the event's partial tick.
        float time = beam.f_19797_ + Minecraft.m_91087_().m_91296_();
        // Thicker beams get a lower per-layer alpha so additive blending doesn't saturate.
        float density = girth <= 1f ? 1f : 1f / Mth.m_14116_(girth);

        // Additive blending with depth writes off lets every layer add light without hiding the
        // others, so draw order among the layers does not change the result. The state is set and
        // restored inside draw itself, so a deferred call does not depend on what was bound when
        // the event fired.
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(false);
        // Culling is off, so the ribbon, tube walls and disc show from either side whatever their
        // vertex winding.
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);

        // The column is the beam shader's camera-facing ribbon; if that shader is unavailable, fall
        // back to three concentric vertex-coloured tubes (bloom, halo, core).
        boolean ribbon = ModShaders.beam() != null;
        if (ribbon) {
            ribbon(pose, start, offset, dir, camPos, GLOW_RADIUS * girth, density, body);
        } else {
            RenderSystem.setShader(GameRenderer::m_172811_);
            BufferBuilder b = Tesselator.m_85913_().m_85915_();
            b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            // Each layer adds at most 8 sides × 10 segments × 4 = 320 vertices to the shared
            // buffer. tube only appends and never begins or ends the buffer.
            tube(b, pose, start, offset, u, w, camPos, GLOW_RADIUS * girth, GLOW_ALPHA * density, body, time);
            tube(b, pose, start, offset, u, w, camPos, HALO_RADIUS * girth, HALO_ALPHA * density, body, time);
            tube(b, pose, start, offset, u, w, camPos, CORE_RADIUS * girth, CORE_ALPHA * density, core, time);
            // One upload covers all three layers.
            BufferUploader.m_231202_(b.m_231175_());
        }

        // ---- Impact glow and sparkles, drawn as camera-facing quads in one buffer. ----
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder q = Tesselator.m_85913_().m_85915_();
        q.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // Camera-basis axes (parallel to the view plane) so the quads face the viewer.
        Vector3f lv = camera.m_252775_();
        Vec3 right = new Vec3(-lv.x(), -lv.y(), -lv.z());   // "across" the view
        Vector3f uv = camera.m_253028_();
        Vec3 faceUp = new Vec3(uv.x(), uv.y(), uv.z());     // "up" in the view

        // The impact glow fades out when the far end is close to the camera.
        float farGlow = nearFade(Math.sqrt(start.m_82549_(offset).m_82546_(camPos).m_82556_()));

        if (farGlow > 0.01f) {
            // `offset` is passed as the centre because vertices are relative to `start`, which
            // places the glow at the far end.
            impactGlow(q, pose, offset, right, faceUp, girth, density, time, farGlow);
        }

        sparkles(q, pose, start, offset, u, w, right, faceUp, time, girth, body, camPos);

        BufferUploader.m_231202_(q.m_231175_());

        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        // Restores the default blend, depth writes and culling for whatever renders next.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /**
     * The shader column: one long camera-facing billboard quad along the beam axis. The texture
     * {@code u} carries the fraction along the length, {@code v} the across-width fraction, and the
     * vertex alpha the density factor.
     */
    private static void ribbon(Matrix4f pose, Vec3 start, Vec3 offset, Vec3 dir, Vec3 camPos,
                               float width, float density, Vec3 tint) {
        // Across direction: perpendicular to the view ray and the beam, so the ribbon stays
        // camera-facing and its length follows the beam.
        Vec3 side = dir.m_82537_(camPos.m_82546_(start));
        // Fallback for when the camera lies on the beam's line and the view-based cross product
        // vanishes.
        if (side.m_82556_() < 1.0e-6) {
            Vec3 ref = Math.abs(dir.f_82480_) > 0.99 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
            side = dir.m_82537_(ref);
        }
        // Last resort so `side` is never near zero when it is scaled to `width`.
        if (side.m_82556_() < 1.0e-6) side = new Vec3(1.0, 0.0, 0.0);
        side = side.m_82541_().m_82490_(width);

        RenderSystem.setShader(ModShaders::beam);
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        // The four corners go in order around the quad: start−side, start+side, end+side,
        // end−side. `along` runs 0 at the caster to 1 at the far end, and `across` runs 0 to 1
        // over the width.
        ribbonVertex(b, pose, side.m_82490_(-1.0), 0f, 0f, tint, density);
        ribbonVertex(b, pose, side, 0f, 1f, tint, density);
        ribbonVertex(b, pose, offset.m_82549_(side), 1f, 1f, tint, density);
        ribbonVertex(b, pose, offset.m_82546_(side), 1f, 0f, tint, density);
        BufferUploader.m_231202_(b.m_231175_());
    }

    private static void ribbonVertex(BufferBuilder b, Matrix4f pose, Vec3 pos,
                                     float along, float across, Vec3 tint, float density) {
        b.m_252986_(pose, (float) pos.f_82479_, (float) pos.f_82480_, (float) pos.f_82481_)
         .m_85950_((float) tint.f_82479_, (float) tint.f_82480_, (float) tint.f_82481_, density)
         .m_7421_(along, across)
         .m_5752_();
    }

    // ---- Primitives (vertex-coloured, merged into ONE buffer by the caller) ----

    /**
     * One concentric tube layer: a round N-sided prism along the beam axis, stacked into
     * {@link #TUBE_SEGMENTS} rings along the length. Rings near the caster end are squeezed toward
     * zero radius (the muzzle taper), a travelling wave modulates brightness along the length, and
     * segments near the camera fade out.
     */
    private static void tube(BufferBuilder b, Matrix4f pose, Vec3 start, Vec3 offset,
                             Vec3 u, Vec3 w, Vec3 camPos,
                             float radius, float baseAlpha, Vec3 cc, float time) {
        // Ring directions around the axis: cosθ·u + sinθ·w.
        for (int i = 0; i < TUBE_SIDES; i++) {
            double ang0 = (i / (double) TUBE_SIDES) * Math.PI * 2.0;
            // For the last side (i = 7), ang1 is a full turn, which closes the ring back onto e0
            // of side 0.
            double ang1 = ((i + 1) / (double) TUBE_SIDES) * Math.PI * 2.0;
            Vec3 e0 = u.m_82490_(Math.cos(ang0)).m_82549_(w.m_82490_(Math.sin(ang0)));   // unit edge vector
            Vec3 e1 = u.m_82490_(Math.cos(ang1)).m_82549_(w.m_82490_(Math.sin(ang1)));

            for (int s = 0; s < TUBE_SEGMENTS; s++) {
                float t0 = s / (float) TUBE_SEGMENTS;          // 0 at caster, 1 at far end
                float t1 = (s + 1) / (float) TUBE_SEGMENTS;
                Vec3 c0 = offset.m_82490_(t0);
                Vec3 c1 = offset.m_82490_(t1);

                // Fade the segment out near the camera so it never washes over the view.
                Vec3 mid = start.m_82549_(c0.m_82549_(c1).m_82490_(0.5));
                float nearFade = nearFade(mid.m_82546_(camPos).m_82553_());
                // The fade is taken at the segment midpoint, so a whole segment is dropped or
                // dimmed as one piece.
                if (nearFade <= 0.01f) continue;

                float rad0 = radius * muzzleTaper(t0);
                float rad1 = radius * muzzleTaper(t1);

                // Travelling wave: brightness crests moving along the length.
                float wave0 = 0.82f + 0.18f * Mth.m_14031_(t0 * WAVE_LENGTH - time * WAVE_SPEED);
                float wave1 = 0.82f + 0.18f * Mth.m_14031_(t1 * WAVE_LENGTH - time * WAVE_SPEED);

                tubeVertex(b, pose, start, c0, e0, rad0, baseAlpha * nearFade * wave0, cc);
                tubeVertex(b, pose, start, c0, e1, rad0, baseAlpha * nearFade * wave0, cc);
                tubeVertex(b, pose, start, c1, e1, rad1, baseAlpha * nearFade * wave1, cc);
                tubeVertex(b, pose, start, c1, e0, rad1, baseAlpha * nearFade * wave1, cc);
            }
        }
    }

    /**
     * Radius multiplier at column parameter {@code t} ∈ [0,1]: rises smoothly from 0 at the caster
     * to full radius over the short {@link #MUZZLE_TAPER} stretch, then stays at 1.
     */
    private static float muzzleTaper(float t) {
        // With 10 segments the first inner ring sits at t = 0.1, already past 0.06, so only the t
        // = 0 ring is narrowed. The base is a cone from a point to full radius over one segment.
        return ramp(t / MUZZLE_TAPER);
    }

    /**
     * Distance fade near the camera: 0 within 1.6 blocks, easing smoothly to full brightness at
     * 2.6 blocks, so close geometry never washes over the view.
     */
    private static float nearFade(double distToCamera) {
        // The ramp spans 1.6 to 2.6 blocks. At distance 2.1, t = 0.5 and the fade is 0.5.
        float t = Mth.m_14036_((float) ((distToCamera - 1.6) / 1.0), 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    private static void tubeVertex(BufferBuilder b, Matrix4f pose, Vec3 start, Vec3 center, Vec3 edge,
                                   float radius, float alpha, Vec3 cc) {
        Vec3 p = center.m_82549_(edge.m_82490_(radius));
        b.m_252986_(pose, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
         .m_85950_((float) cc.f_82479_, (float) cc.f_82480_, (float) cc.f_82481_, alpha)
         .m_5752_();
    }

    /**
     * Impact glow at the far end: a camera-facing radial disc, bright at the centre and fading to
     * nothing at the rim, plus a small pulsing square glint. Both scale with girth and fade out as
     * the camera gets close ({@code farGlow}).
     */
    private static void impactGlow(BufferBuilder b, Matrix4f pose, Vec3 center, Vec3 right, Vec3 faceUp,
                                   float girth, float density, float time, float farGlow) {
        // Radius grows with girth, only as its square root past 1, with a slight pulse.
        float r = GLOW_DISC_RADIUS * (girth <= 1f ? girth : Mth.m_14116_(girth)) * (1f + 0.06f * Mth.m_14031_(time * 2.6f));
        // Clamped because girth can exceed 1 and push the product past full alpha.
        float centreA = Mth.m_14036_(0.85f * girth * density * farGlow, 0f, 1f);
        for (int i = 0; i < GLOW_DISC_SEGMENTS; i++) {
            float a0 = (float) (Math.PI * 2.0 * i / GLOW_DISC_SEGMENTS);
            float a1 = (float) (Math.PI * 2.0 * (i + 1) / GLOW_DISC_SEGMENTS);
            Vec3 e0 = right.m_82490_(Mth.m_14089_(a0) * r).m_82549_(faceUp.m_82490_(Mth.m_14031_(a0) * r));
            Vec3 e1 = right.m_82490_(Mth.m_14089_(a1) * r).m_82549_(faceUp.m_82490_(Mth.m_14031_(a1) * r));
            // Each wedge is a quad with a repeated centre vertex.
            corner(b, pose, center, centreA);             // hot centre
            corner(b, pose, center.m_82549_(e0), 0f);     // dissolved rim
            corner(b, pose, center.m_82549_(e1), 0f);
            corner(b, pose, center, centreA);
        }

        // Square glint at the far end with a pulsing size.
        float g = Mth.m_14036_(girth * density * farGlow, 0f, 1f);
        float h = IMPACT_GLINT_HALF * (0.7f + 0.3f * Mth.m_14031_(time * 3.1f));
        Vec3 right_star = right.m_82490_(h);
        Vec3 up_star = faceUp.m_82490_(h);
        corner(b, pose, center.m_82546_(right_star).m_82546_(up_star), g);  // bottom left
        corner(b, pose, center.m_82549_(right_star).m_82546_(up_star), g);  // bottom right
        corner(b, pose, center.m_82549_(right_star).m_82549_(up_star), g);  // top right
        corner(b, pose, center.m_82546_(right_star).m_82549_(up_star), g);  // top left
    }

    /**
     * Sparkle motes along the column: deterministic per-index hashes place each mote along and
     * around the axis and set its twinkle phase, so they stay put from frame to frame. Each mote is
     * a small camera-facing quad in a pale version of the tint; motes near either end of the column
     * or close to the camera are skipped.
     */
    private static void sparkles(BufferBuilder b, Matrix4f pose, Vec3 start, Vec3 offset,
                                 Vec3 u, Vec3 w, Vec3 right, Vec3 faceUp,
                                 float time, float girth, Vec3 cc, Vec3 camPos) {
        // With a value of 10 from offset.m_82553_(), count = floor(10 / 2.2) = 4. Values under 2.2
        // give 0 and the loop does not run, so alongT never divides by zero. 16 is the upper
        // bound.
        int count = (int) Math.min(SPARKLE_MAX, Math.floor(offset.m_82553_() / SPARKLE_SPACING));
        for (int i = 0; i < count; i++) {
            // Deterministic per-sparkle hashes (fract of a sine) — independent seeds per property.
            float hAlong = hash(i * 1.37f + 0.11f);   // axial jitter and radial fraction
            float seed   = hash(i * 2.71f + 5.3f);    // twinkle phase
            float hJit   = hash(i * 0.91f + 13.1f);   // angle around the axis

            // Evenly spaced with a jittered axial offset; kept off both ends of the column.
            float alongT = (i + 0.3f + 0.4f * hAlong) / count;
            // With count 4, mote 0 falls below 0.08 only when hAlong < 0.05.
            if (alongT < 0.08f || alongT > 0.92f) continue;

            // Slow twinkle: squared sine so motes spend most of the cycle faint.
            float fade = 0.5f + 0.5f * (float) Math.sin(time * 0.9f + seed * 6.2832f);
            // fade 0.5 gives glint 0.25, so motes stay dim for most of the cycle.
            float glint = fade * fade;

            float baseA = SPARKLE_BASE * glint * girth;
            // Faint motes are dropped, which also removes all motes while girth is near 0.
            if (baseA < 0.02f) continue;

            // The half-size runs from 0.066 at fade 0 to 0.138 at fade 1.
            float half = SPARKLE_HALF * (0.55f + 0.6f * fade);

            // Offset the mote around the axis by a hashed angle and a girth-scaled radius.
            double ringAng = hJit * 6.2832;
            Vec3 spread = u.m_82490_(Math.cos(ringAng)).m_82549_(w.m_82490_(Math.sin(ringAng)))
                           .m_82490_(SPARKLE_OFFSET * girth * (0.3 + 0.7 * hAlong));
            Vec3 scatterOffset = offset.m_82490_(alongT).m_82549_(spread);

            // Hide sparkles that would sit on top of the camera view.
            if (start.m_82549_(scatterOffset).m_82546_(camPos).m_82556_() < 1.44) continue;

            // Pale tint: the column colour pushed toward white.
            float kr = (float) (0.55 + 0.45 * cc.f_82479_);
            float kg = (float) (0.55 + 0.45 * cc.f_82480_);
            float kb = (float) (0.55 + 0.45 * cc.f_82481_);

            Vec3 ru = right.m_82490_(half);
            Vec3 uu = faceUp.m_82490_(half);
            glintCorner(b, pose, scatterOffset.m_82546_(ru).m_82546_(uu), kr, kg, kb, baseA);
            glintCorner(b, pose, scatterOffset.m_82549_(ru).m_82546_(uu), kr, kg, kb, baseA);
            glintCorner(b, pose, scatterOffset.m_82549_(ru).m_82549_(uu), kr, kg, kb, baseA);
            glintCorner(b, pose, scatterOffset.m_82546_(ru).m_82549_(uu), kr, kg, kb, baseA);
        }
    }

    // One white vertex with the given alpha.
    private static void corner(BufferBuilder b, Matrix4f pose, Vec3 at, float alpha) {
        b.m_252986_(pose, (float) at.f_82479_, (float) at.f_82480_, (float) at.f_82481_)
         .m_85950_(1f, 1f, 1f, alpha)
         .m_5752_();
    }

    // One coloured vertex of a sparkle quad.
    private static void glintCorner(BufferBuilder b, Matrix4f pose, Vec3 at,
                                    float r, float g, float bl, float a) {
        b.m_252986_(pose, (float) at.f_82479_, (float) at.f_82480_, (float) at.f_82481_)
         .m_85950_(r, g, bl, a)
         .m_5752_();
    }

    /** Cheap deterministic pseudo-random in [0,1): the fractional part of a scaled sine. */
    private static float hash(float n) {
        float s = (float) Math.sin(n * 12.9898f) * 43758.5453f;
        // Subtracting the floor keeps the result in [0,1) even when s is negative. The same input
        // always gives the same output.
        return s - (float) Math.floor(s);
    }

}
