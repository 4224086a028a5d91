package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.ImpactMarkEntity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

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

/**
 * Draws the {@link ImpactMarkEntity} ground circle. Pure client-side triangles in
 * position-color; no model or texture.
 *
 * <p>The circle is composed as discrete zones: a faint interior pool, a countdown
 * dial, a soft outer halo, a steady crisp outer rim, an inner ring that widens away
 * from the rim as the mark's life runs out, an echo of that ring, and a tapered
 * light pillar topped by a glowing orb.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class ImpactMarkRenderer extends EntityRenderer<ImpactMarkEntity> {

    /** Star blue. */
    private static final float STAR_R = 0.72f, STAR_G = 0.86f, STAR_B = 1.0f;
    /** Purple for kind-1 marks. */
    private static final float BOLT_R = 0.78f, BOLT_G = 0.58f, BOLT_B = 1.0f;
    /** Ticks around the countdown dial. */
    private static final int DIAL_TICKS = 24;
    /** Below this radius the countdown dial is skipped. */
    private static final float DIAL_MIN_RADIUS = 4f;
    /** Pillar height for full marks. */
    private static final float BEACON_FULL = 18f;
    /** Pillar height for kind-2 marks. */
    private static final float BEACON_LEAN = 8f;

    public ImpactMarkRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0f; // no shadow
    }

    @Override
    public void m_7392_(ImpactMarkEntity entity, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffer, int packedLight) {
        // The circle itself is drawn in onRenderLevelStage after the weather pass.
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
    }

    // Line each circle up with where its entity sits in the rendered frame by
    // interpolating between the last and current tick positions by the frame's
    // partialTick. Without this the mark jumps once per tick. While LateSkyPass is
    // deferring, the draw is handed to it instead of run inline.
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires once per render stage, so the marks are drawn only in the after-weather
        // stage and not again in the others.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        ClientLevel world = Minecraft.m_91087_().f_91073_;
        // With no level there are no marks to draw.
        if (world == null) return;

        Vec3 cam = event.getCamera().m_90583_();
        float pt = event.getPartialTick();
        boolean deferred = LateSkyPass.deferring();
        var entities = world.m_104735_();
        for (Entity e : entities) {
            if (!(e instanceof ImpactMarkEntity mark)) continue;

            // Positions are taken relative to the camera in double before the float cast below.
            // This keeps the translation small and precise even far from the world origin.
            double x = Mth.m_14139_(pt, mark.f_19854_, mark.m_20185_()) - cam.f_82479_;
            double y = Mth.m_14139_(pt, mark.f_19855_, mark.m_20186_()) - cam.f_82480_;
            double z = Mth.m_14139_(pt, mark.f_19856_, mark.m_20189_()) - cam.f_82481_;

            // Each mark gets its own new matrix, so a deferred lambda never sees one that a later
            // loop pass has changed.
            Matrix4f mat = new Matrix4f().translation((float) x, (float) y, (float) z);
            // f is the remaining life, running from 1 when fresh to 0 when spent, and clamped at
            // 0. Example: lifeTicks() 40, first operand 10, pt 0.5 gives f = 1 - 10.5/40 ≈ 0.74.
            float f = 1f - Math.min(1f, (mark.f_19797_ + pt) / (float) mark.lifeTicks());
            if (deferred) {
                // A deferred draw runs later, so it uses the matrix and f captured here, not
                // values recomputed at that time.
                LateSkyPass.submit(() -> draw(mat, mark, f), true);
            } else {
                draw(mat, mark, f);
            }
        }
    }

    /**
     * Emits every zone of one mark into a single triangle batch and uploads it. GL state is set on
     * entry and reset to defaults on exit.
     */
    private static void draw(Matrix4f mat, ImpactMarkEntity mark, float f) {
        // Kind 1 draws purple, every other kind star blue.
        int kind = mark.kind();
        boolean bolt = kind == 1;
        float r = bolt ? BOLT_R : STAR_R;
        float g = bolt ? BOLT_G : STAR_G;
        float b = bolt ? BOLT_B : STAR_B;
        // Kind 2 draws a leaner mark: no pool, dial or echo ring, a narrower halo,
        // a shorter pillar and a smaller orb.
        boolean lash = kind == 2;
        float R = mark.radius();
        // Elapsed fraction of the mark's life.
        float f01 = 1f - f;

        // Additive, depth-tested but not depth-writing, double-sided.
        RenderSystem.enableBlend();
        // Additive blend: overlapping zones only brighten, and vertex alpha scales how much each
        // adds.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.enableDepthTest();
        // No depth writes, so the translucent layers of one mark, and of other marks, don't hide
        // each other.
        RenderSystem.depthMask(false);
        // Culling is off so rings read from below and pillar panes from both sides.
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.setShader(GameRenderer::m_172811_);
        // The batch begun here is ended only at the upload. Every helper must append whole
        // triangles (multiples of 3 vertices) in the position-then-color layout that vert writes.
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);

        // Interior glow pool plus the countdown dial, which fills as the life runs.
        if (!lash) {
            // The pool sits at height 0.22 with alpha 0.14 when fresh, and sinks to 0.09 with
            // alpha 0.055 when spent.
            pool(builder, mat, R, 0.09f + 0.13f * f, r, g, b, 0.055f + 0.085f * f);
            // Skipped when the circle is too small for the dial to read.
            if (R >= DIAL_MIN_RADIUS) {
                // The dial fills with elapsed life, f01, not with f.
                dial(builder, mat, R, 0.07f, f01, r, g, b, 0.4f + 0.1f * f);
            }
        }

        // --- Soft outer halo fading to clear outward. ---
        band(builder, mat, R + 0.04f, R + (lash ? 0.55f : 1.15f), 0.05f, r, g, b, 0.1f + 0.1f * f, 0f);

        // --- Crisp outer rim, steady for the whole life. ---
        band(builder, mat, R - 0.055f, R + 0.045f, 0.06f, r, g, b, 0.42f, 0.42f);

        // --- Inner ring: sits on the rim at first and widens to 1.22x the radius
        // as the life runs out, fading as it goes. ---
        float ir = R * (1.22f - 0.22f * f);
        // Example for R = 5: the ring starts at radius 5 and ends at 6.1. Its inner-edge alpha
        // falls from 0.94 to 0.34.
        band(builder, mat, ir - 0.1f, ir + 0.09f, 0.06f, r, g, b, 0.34f + 0.6f * f, 0.1f + 0.16f * f);

        // Echo ring just outside the inner ring.
        if (!lash) {
            // Tracks the inner ring at 9% further out: 5.45 for a fresh mark of R = 5.
            float pr = ir * 1.09f;
            band(builder, mat, pr - 0.055f, pr + 0.055f, 0.055f, r, g, b, 0.1f + 0.16f * f, 0.1f + 0.16f * f);
        }

        // Light pillar: tall while the mark is fresh, sinking and fading as the life drains.
        float beam = lash ? BEACON_LEAN : BEACON_FULL;
        // bh runs from the full beam height at f = 1 to a 0.9 floor at f = 0. It drops faster than
        // linearly while fresh. Example: full mark, f = 0.5 gives 0.9 + 17.1 × 0.5 × 0.675 ≈ 6.67.
        float bh = 0.9f + (beam - 0.9f) * f * (0.35f + 0.65f * f);
        // Base half-width grows with radius: R = 5 gives 0.94.
        float half = R * 0.16f + 0.14f;
        beacon(builder, mat, half, bh, r, g, b, 0.3f + 0.34f * f);
        // Glowing orb at the pillar's top, sized by the circle's radius.
        float orb = lash ? 0.26f + Math.min(0.55f, R * 0.035f)
                         : 0.3f + Math.min(1.0f, R * 0.09f);
        // The orb is centered on the pillar top. Its size caps at R ≈ 11.1 (1.3) for full marks
        // and R ≈ 15.7 (0.81) for kind 2.
        orb(builder, mat, orb, bh, r, g, b, 0.55f + 0.4f * f);

        // One upload per mark, after all zones have been appended.
        BufferUploader.m_231202_(builder.m_231175_());

        // Restores the defaults that later passes expect. Without this, additive blending and the
        // disabled depth writes would leak into them.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** The inner glow pool: even tint out to 72% of R, then fading to clear at R. */
    private static void pool(BufferBuilder b, Matrix4f mat, float R, float y, float r, float g, float bl, float a) {
        // An early return emits no vertices, which leaves the batch valid.
        if (R <= 0.05f || a <= 0.004f) return;
        band(b, mat, R * 0.02f, R * 0.72f, y, r, g, bl, a, a);
        band(b, mat, R * 0.72f, R, y, r, g, bl, a, 0f);
    }

    /** The countdown dial: ticks around the circumference, bright up to the fill
     *  fraction {@code fill} and ghosted past it. */
    private static void dial(BufferBuilder b, Matrix4f mat, float R, float y, float fill,
                             float r, float g, float bl, float a) {
        float step = (float) (Math.PI * 2.0 / DIAL_TICKS);
        // Each tick spans 19% of its 15° slot, about 2.85°.
        float half = step * 0.095f;
        for (int i = 0; i < DIAL_TICKS; i++) {
            float mid = step * i;
            // Major ticks (every other one) run a touch longer.
            boolean major = (i & 1) == 0;
            float r0 = R * (major ? 0.775f : 0.855f);
            float r1 = R * 0.945f;
            // Tick i is lit while i/24 < fill. Example: fill 0.5 lights ticks 0 to 11, and the
            // rest show at 30% alpha.
            float ta = a * (i / (float) DIAL_TICKS < fill ? 1f : 0.3f);
            float ca = (float) Math.cos(mid - half), sa = (float) Math.sin(mid - half);
            float cb = (float) Math.cos(mid + half), sb = (float) Math.sin(mid + half);
            vert(b, mat, r0 * ca, y, r0 * sa, r, g, bl, ta);
            vert(b, mat, r1 * ca, y, r1 * sa, r, g, bl, ta);
            vert(b, mat, r1 * cb, y, r1 * sb, r, g, bl, ta);
            // Two triangles per tick quad, keeping the vertex count a multiple of 3.
            vert(b, mat, r0 * ca, y, r0 * sa, r, g, bl, ta);
            vert(b, mat, r1 * cb, y, r1 * sb, r, g, bl, ta);
            vert(b, mat, r0 * cb, y, r0 * sb, r, g, bl, ta);
        }
    }

    /** A flat ring from radius r0 to r1 at height {@code y}, with an independent inner/outer
     *  vertex alpha so it can punch a solid edge or fade softly. */
    private static void band(BufferBuilder b, Matrix4f mat, float r0, float r1, float y,
                             float r, float g, float bl, float aIn, float aOut) {
        if (r1 <= 0.02f || (aIn <= 0.004f && aOut <= 0.004f)) return;
        // 36 segments of 10° each.
        final int SEG = 36;
        for (int i = 0; i < SEG; i++) {
            float a0 = (float) (Math.PI * 2.0 * i / SEG);
            float a1 = (float) (Math.PI * 2.0 * (i + 1) / SEG);
            float ca0 = (float) Math.cos(a0), sa0 = (float) Math.sin(a0);
            float ca1 = (float) Math.cos(a1), sa1 = (float) Math.sin(a1);

            vert(b, mat, r0 * ca0, y, r0 * sa0, r, g, bl, aIn);
            vert(b, mat, r1 * ca0, y, r1 * sa0, r, g, bl, aOut);
            vert(b, mat, r1 * ca1, y, r1 * sa1, r, g, bl, aOut);

            vert(b, mat, r0 * ca0, y, r0 * sa0, r, g, bl, aIn);
            vert(b, mat, r1 * ca1, y, r1 * sa1, r, g, bl, aOut);
            vert(b, mat, r0 * ca1, y, r0 * sa1, r, g, bl, aIn);
        }
    }

    /** The light pillar: {@code sheets} vertical panes crossed around the Y axis,
     *  broad at the base and narrowing towards the top, each fading to clear at the tip. */
    private static void beacon(BufferBuilder b, Matrix4f mat, float half, float height,
                               float r, float g, float bl, float a) {
        if (height <= 0.05f || a <= 0.01f) return;
        int sheets = 6; // six panes, thirty degrees apart
        for (int i = 0; i < sheets; i++) {
            // Angles cover only a half turn, 0° to 150°. Each pane extends to both sides of the
            // axis, so six panes already reach all around.
            float ang = (float) (Math.PI * i / sheets);
            // Six panes overlap additively, so each gets 30% of the alpha.
            sheet(b, mat, half, height, (float) Math.cos(ang), (float) Math.sin(ang), r, g, bl, a * 0.3f);
        }
    }

    /** One pane of the {@link #beacon} pillar, built from stacked slices: its alpha
     *  falls linearly to zero at the top and its half-width shrinks to 58% there. */
    private static void sheet(BufferBuilder b, Matrix4f mat, float half, float height,
                              float dx, float dz, float r, float g, float bl, float a) {
        final int SEG = 8;
        float nx = -dz, nz = dx; // horizontal direction the pane spans, perpendicular to (dx, dz)
        for (int i = 0; i < SEG; i++) {
            float t0 = height * i / SEG, t1 = height * (i + 1) / SEG;
            // The bottom slice starts at full alpha and the top edge reaches exactly 0.
            float c0 = a * (1f - (float) i / SEG), c1 = a * (1f - (float) (i + 1) / SEG);
            // Width shrinks linearly to 58% of half at the top edge, where i + 1 = SEG.
            float w0 = half * (1f - 0.42f * i / SEG);
            float w1 = half * (1f - 0.42f * (i + 1) / SEG);
            vert(b, mat, -nx * w0, t0, -nz * w0, r, g, bl, c0);
            vert(b, mat,  nx * w0, t0,  nz * w0, r, g, bl, c0);
            vert(b, mat,  nx * w1, t1,  nz * w1, r, g, bl, c1);
            vert(b, mat, -nx * w0, t0, -nz * w0, r, g, bl, c0);
            vert(b, mat,  nx * w1, t1,  nz * w1, r, g, bl, c1);
            vert(b, mat, -nx * w1, t1, -nz * w1, r, g, bl, c1);
        }
    }

    /** The orb: three fans, one per axis plane, bright at the center and fading to
     *  clear at the rim. */
    private static void orb(BufferBuilder b, Matrix4f mat, float radius, float y,
                            float r, float g, float bl, float a) {
        if (radius <= 0.02f || a <= 0.01f) return;
        final int SEG = 24;
        for (int axis = 0; axis < 3; axis++) for (int i = 0; i < SEG; i++) {
            float a0 = (float) (Math.PI * 2.0 * i / SEG);
            float a1 = (float) (Math.PI * 2.0 * (i + 1) / SEG);
            float c0 = (float) Math.cos(a0), s0 = (float) Math.sin(a0);
            float c1 = (float) Math.cos(a1), s1 = (float) Math.sin(a1);
            // Every fan triangle shares a full-alpha center vertex with two clear rim vertices,
            // giving a glow that fades outward.
            vert(b, mat, 0f, y, 0f, r, g, bl, a);
            if (axis == 0) {        // XZ plane: horizontal disc
                vert(b, mat, c0 * radius, y, s0 * radius, r, g, bl, 0f);
                vert(b, mat, c1 * radius, y, s1 * radius, r, g, bl, 0f);
            } else if (axis == 1) { // XY plane: vertical disc
                vert(b, mat, c0 * radius, y + s0 * radius, 0f, r, g, bl, 0f);
                vert(b, mat, c1 * radius, y + s1 * radius, 0f, r, g, bl, 0f);
            } else {                // YZ plane: vertical disc
                vert(b, mat, 0f, y + s0 * radius, c0 * radius, r, g, bl, 0f);
                vert(b, mat, 0f, y + s1 * radius, c1 * radius, r, g, bl, 0f);
            }
        }
    }

    private static void vert(BufferBuilder b, Matrix4f mat, float x, float y, float z,
                             float r, float g, float bl, float a) {
        b.m_252986_(mat, x, y, z).m_85950_(r, g, bl, a).m_5752_();
    }

    /** Not sampled by the position-color draw; returns the block atlas. */
    @Override
    public ResourceLocation m_5478_(ImpactMarkEntity entity) {
        return TextureAtlas.f_118259_;
    }
}
