package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.NeptuneSpotEntity;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Renders a Neptune Spot as an ocean orb drawn through a custom shader in the
 * POSITION_TEX format (with a flat POSITION_COLOR fallback), and tendrils that
 * reach out to every bound target.
 */
public class NeptuneSpotRenderer  extends EntityRenderer<NeptuneSpotEntity> {

    private static final ResourceLocation PLACEHOLDER =
            new ResourceLocation("goety_astrology", "textures/entity/neptune_spot.png");

    private static final int ORB_STACKS = 18;
    private static final int ORB_SLICES = 28;

    /** Tentacle tube: spine samples, cross-section sides, and swell/taper constants. */
    private static final int TENT_SEG = 22;
    /**
     * Scratch ring arrays are sized from this value, so changing it resizes them too.
     */
    private static final int TENT_SIDES = 12;
    private static final float TENT_BASE_HALF = 0.26F;
    private static final float TENT_WAVE = 0.7F;

    /** Tentacle light direction. */
    private static final double LIGHT_X = 0.36, LIGHT_Y = 0.74, LIGHT_Z = 0.42;

    /** Tentacle tip smoothing constants. */
    private static final double TIP_FOLLOW = 15.0;
    private static final double TIP_SNAP = 5.0;

    /** Reusable tube buffers — see {@link CycloneTentacleScratch}. */
    private final CycloneTentacleScratch scratch = new CycloneTentacleScratch();

    /** Per-slot smoothed tentacle tip (relative to the orb centre), eased across frames. */
    private final Vec3[] tips =
            new Vec3[3];
    /** Wall-clock (ns) of the previous frame, for frame-rate-independent easing. */
    private long lastNanos;

    public NeptuneSpotRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(NeptuneSpotEntity entity, float yaw, float partialTick,
                       PoseStack pose, MultiBufferSource buffers, int packedLight) {
        float time = entity.f_19797_ + partialTick;
        float open = Math.min(1.0F, time / 6.0F);
        Matrix4f mat = new Matrix4f(pose.m_85850_().m_252922_());
        /* camera position in this entity's local space */
        Vector3f camLocal = new Matrix4f(mat).invert()
                .transformPosition(new Vector3f());

        // The orb grows over the first 6 ticks: radius 0.4725 at time 0, about 0.76 at time 3, and
        // 1.05 once open reaches 1.
        float radius = 1.05F * (0.45F + 0.55F * open);
        drawOrb(mat, radius, time, open, camLocal);

        drawTendrils(entity, partialTick, time, radius, camLocal, mat);

        // This restores the defaults the two draws changed before handing off to super. Otherwise
        // later renderers would inherit no culling, blending or a tinted shader colour.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        RenderSystem.setShaderTexture(0, 0);
        super.m_7392_(entity, yaw, partialTick, pose, buffers, packedLight);
    }

    // ------------------------------------------------------------ orb

    /** Renders the orb through the custom shader (with a flat-colour fallback). */
    private void drawOrb(Matrix4f m, float r, float t, float open, Vector3f camLocal) {
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.disableCull();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);

        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        ShaderInstance shader = ModShaders.neptuneOrb();
        if (shader != null) {
            RenderSystem.setShader(() -> shader);
            shader.m_173356_("uTime").m_5985_(t);
            shader.m_173356_("uOpen").m_5985_(open);
            shader.m_173356_("uCamLocal").m_5889_(camLocal.x(), camLocal.y(), camLocal.z());
            // The format given to the builder must match the fields orbMesh writes. The fallback
            // switches formats because orbMeshFlat writes colour instead of UV.
            b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
            orbMesh(b, m, r);
            BufferUploader.m_231202_(b.m_231175_());
        } else {
            /* flat vertex-coloured fallback */
            RenderSystem.setShader(GameRenderer::m_172811_);
            b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            orbMeshFlat(b, m, r);
            BufferUploader.m_231202_(b.m_231175_());
        }
    }

    /** UV sphere for the shader path. */
    private void orbMesh(BufferBuilder b, Matrix4f m, float r) {
        for (int i = 0; i < ORB_STACKS; i++) {
            // Pitch runs from −π/2 to π/2 and yaw a full turn, giving 18 × 28 = 504 quads with UV
            // 0..1 on each axis.
            float pitch0 = ((float) i / ORB_STACKS - 0.5F) * (float) Math.PI;
            float pitch1 = ((float) (i + 1) / ORB_STACKS - 0.5F) * (float) Math.PI;
            for (int j = 0; j < ORB_SLICES; j++) {
                float yaw0 = (float) j / ORB_SLICES * (float) (Math.PI * 2.0);
                float yaw1 = (float) (j + 1) / ORB_SLICES * (float) (Math.PI * 2.0);
                float u0 = (float) j / ORB_SLICES, u1 = (float) (j + 1) / ORB_SLICES;
                float v0 = (float) i / ORB_STACKS, v1 = (float) (i + 1) / ORB_STACKS;
                sphereVertex(b, m, pitch0, yaw0, r, u0, v0);
                sphereVertex(b, m, pitch0, yaw1, r, u1, v0);
                sphereVertex(b, m, pitch1, yaw1, r, u1, v1);
                sphereVertex(b, m, pitch1, yaw0, r, u0, v1);
            }
        }
    }

    private void sphereVertex(BufferBuilder b, Matrix4f m, float pitch, float yaw,
                              float r, float u, float v) {
        float cp = Mth.m_14089_(pitch);
        float x = cp * Mth.m_14089_(yaw) * r;
        float y = Mth.m_14031_(pitch) * r;
        float z = cp * Mth.m_14031_(yaw) * r;
        b.m_252986_(m, x, y, z).m_7421_(u, v).m_5752_();
    }

    /** Flat fallback: coloured stand-in with banding and a dark spot. */
    private void orbMeshFlat(BufferBuilder b, Matrix4f m, float r) {
        for (int i = 0; i < ORB_STACKS; i++) {
            float pitch0 = ((float) i / ORB_STACKS - 0.5F) * (float) Math.PI;
            float pitch1 = ((float) (i + 1) / ORB_STACKS - 0.5F) * (float) Math.PI;
            for (int j = 0; j < ORB_SLICES; j++) {
                float yaw0 = (float) j / ORB_SLICES * (float) (Math.PI * 2.0);
                float yaw1 = (float) (j + 1) / ORB_SLICES * (float) (Math.PI * 2.0);
                flatVertex(b, m, pitch0, yaw0, r);
                flatVertex(b, m, pitch0, yaw1, r);
                flatVertex(b, m, pitch1, yaw1, r);
                flatVertex(b, m, pitch1, yaw0, r);
            }
        }
    }

    private void flatVertex(BufferBuilder b, Matrix4f m, float pitch, float yaw, float r) {
        float cp = Mth.m_14089_(pitch);
        float nx = cp * Mth.m_14089_(yaw);
        float ny = Mth.m_14031_(pitch);
        float nz = cp * Mth.m_14031_(yaw);
        float x = nx * r, y = ny * r, z = nz * r;

        /* latitudinal water bands (abyss cyan <-> deep navy) */
        float band = 0.5F + 0.5F * Mth.m_14031_(pitch * 17F);
        float rr = Mth.m_14179_(band, 0.03F, 0.09F);
        float rg = Mth.m_14179_(band, 0.075F, 0.23F);
        float rb = Mth.m_14179_(band, 0.28F, 0.64F);
        /* the dark storm eye, centred at a fixed longitude/latitude */
        float dLon = Mth.m_14177_((float) Math.toDegrees(yaw) - 51.5F) * 0.01745F;
        float dLat = pitch + 0.36F;
        float spotDist = Mth.m_14116_(dLon * dLon * 2.2F + dLat * dLat);
        float eye = 1.0F - Mth.m_14036_((spotDist - 0.20F) / 0.28F, 0.0F, 1.0F);
        rr = Mth.m_14179_(eye * 0.85F, rr, 0.015F);
        rg = Mth.m_14179_(eye * 0.85F, rg, 0.030F);
        rb = Mth.m_14179_(eye * 0.85F, rb, 0.085F);
        /* lambert against a fixed light + a dim floor */
        float nl = nx * 0.36F + ny * 0.74F + nz * 0.42F;
        // The 0.30 floor keeps the unlit side from going fully black.
        float lit = 0.30F + 0.70F * Mth.m_14036_((nl + 0.28F) / 0.90F, 0.0F, 1.0F);
        b.m_252986_(m, x, y, z).m_85950_(rr * lit, rg * lit, rb * lit, 1.0F).m_5752_();
    }

    // ------------------------------------------------------------ tendrils

    /**
     * Draws a tapering tube from the orb surface to each bound target, in the
     * depth-tested, cull-free POSITION_COLOR pipeline. The wave phase is
     * staggered per slot.
     */
    private void drawTendrils(NeptuneSpotEntity entity, float partialTick, float time,
                              float radius, Vector3f camLocal, Matrix4f m) {
        boolean any = false;
        // Targets live in fixed slots 0..2, matching the three-entry tips array. A negative id
        // marks an empty slot.
        for (int s = 0; s < 3; s++) if (entity.getTargetId(s) >= 0) { any = true; break; }
        if (!any) {
            // Clearing every slot here means a target that comes back later snaps to its true
            // position instead of easing in from an old one.
            for (int s = 0; s < tips.length; s++) tips[s] = null; // drop stale smoothing
            return;
        }
        Vec3 center = interpolated(entity, partialTick);
        Vec3 cam = new Vec3(camLocal.x(), camLocal.y(), camLocal.z());
        /* frame-rate-independent exponential smoothing of each tip */
        double follow = 1.0 - Math.exp(-frameDelta() * TIP_FOLLOW);

        RenderSystem.enableDepthTest();
        // Depth test stays on so the orb hides tendrils behind it. Depth writes are off so
        // overlapping translucent tubes don't cut holes in each other. This is why the opaque orb
        // is drawn first.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        RenderSystem.setShader(GameRenderer::m_172811_);
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        for (int slot = 0; slot < 3; slot++) {
            int id = entity.getTargetId(slot);
            // Empty or vanished slots lose their smoothed tip for the same reason.
            if (id < 0) { tips[slot] = null; continue; }
            Entity target = entity.m_9236_().m_6815_(id);
            if (target == null || !target.m_6084_()) { tips[slot] = null; continue; }
            Vec3 tw = new Vec3(
                    Mth.m_14139_(partialTick, target.f_19854_, target.m_20185_()),
                    Mth.m_14139_(partialTick, target.f_19855_, target.m_20186_()) + target.m_20206_() * 0.5,
                    Mth.m_14139_(partialTick, target.f_19856_, target.m_20189_()));
            Vec3 rawTip = tw.m_82546_(center);
            /* ease this tip toward its target; snap on large jumps */
            Vec3 tip = tips[slot];
            // Eased tips drift at most a fraction follow of the remaining gap per frame. A null
            // tip, or one more than the 25.0 threshold from the fresh target offset, jumps
            // straight to the target so a teleport doesn't sweep across the scene.
            if (tip == null || tip.m_82557_(rawTip) > TIP_SNAP * TIP_SNAP) tip = rawTip;
            else tip = tip.m_82549_(rawTip.m_82546_(tip).m_82490_(follow));
            tips[slot] = tip;
            double len = tip.m_82553_();
            // This skips targets nearer than 0.35, which would otherwise divide by a near-zero
            // length and give a collapsed tube.
            if (len < 0.35) continue;

            // The tendril root sits on the line to the target at 82% of the orb radius, just
            // inside the surface. At full size that is 1.05 × 0.82 ≈ 0.86.
            Vec3 base = tip.m_82490_((radius * 0.82) / len);
            // Offsetting the phase by 5 per slot keeps the three tendrils out of step.
            drawTentacle(b, m, base, tip, time + slot * 5F, cam);
        }
        BufferUploader.m_231202_(b.m_231175_());
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    /**
     * One ocean tentacle: a lit, rim-bright tube that tapers from a thick root
     * to a needle tip, following a wavy spine. Each ring sample gets its own
     * side-normal for shading. {@code base}/{@code tip} are relative to the orb
     * centre.
     */
    private void drawTentacle(BufferBuilder b, Matrix4f m, Vec3 base, Vec3 tip,
                              float phase, Vec3 cam) {
        Vec3 axis = tip.m_82546_(base);
        double len = axis.m_82553_();
        // Guards the division that normalises the axis on the next line.
        if (len < 0.1) return;
        Vec3 fwd = axis.m_82490_(1.0 / len);
        /* a stable two-axis frame to sway the spine in */
        Vec3 ref = Math.abs(fwd.f_82480_) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 s1 = fwd.m_82537_(ref).m_82541_();
        Vec3 s2 = fwd.m_82537_(s1).m_82541_();

        /* swell with the reach so short tendrils don't swallow the orb */
        float amp = TENT_WAVE * (float) Math.min(1.0, len / 6.0);

        /* Two reusable cross-section rings, stored component-wise; a quad
         * strip is emitted once both adjacent rings are filled. */
        CycloneTentacleScratch s = scratch;
        double[] curP = s.ringA;
        double[] curN = s.normA;
        double[] prevP = s.ringB;
        double[] prevN = s.normB;
        boolean hasPrev = false;
        float prevTf = 0F;

        for (int ring = 0; ring <= TENT_SEG; ring++) {
            float tf = ring / (float) TENT_SEG;
            Vec3 centre = pathPoint(base, fwd, s1, s2, tf, amp, len, phase);
            // The tangent is a central difference over ±0.02 of the spine, clamped to [0, 1], so
            // it becomes one-sided at the root and tip.
            Vec3 front = pathPoint(base, fwd, s1, s2, Math.min(1F, tf + 0.02F), amp, len, phase);
            Vec3 back = pathPoint(base, fwd, s1, s2, Math.max(0F, tf - 0.02F), amp, len, phase);
            Vec3 tangent = front.m_82546_(back);
            if (tangent.m_82556_() < 1.0E-9) tangent = fwd;
            tangent = tangent.m_82541_();

            Vec3 side = tangent.m_82537_(ref);
            if (side.m_82556_() < 1.0E-6) side = tangent.m_82537_(new Vec3(1, 0, 0));
            side = side.m_82541_();
            Vec3 up = side.m_82537_(tangent).m_82541_();

            /* taper from the root to a needle tip */
            float half = TENT_BASE_HALF * (float) Math.pow(1.0 - tf, 0.72);

            for (int si = 0; si < TENT_SIDES; si++) {
                double ang = Math.PI * 2.0 * si / TENT_SIDES;
                Vec3 off = side.m_82490_(Math.cos(ang) * half)
                        .m_82549_(up.m_82490_(Math.sin(ang) * half));
                Vec3 v = centre.m_82549_(off);
                int io = si * 3;
                curP[io] = v.f_82479_;
                curP[io + 1] = v.f_82480_;
                curP[io + 2] = v.f_82481_;
                // On the collapsed tip ring the offset has no direction, so the tangent serves as
                // its normal.
                if (off.m_82556_() < 1.0E-12) {
                    curN[io] = tangent.f_82479_;
                    curN[io + 1] = tangent.f_82480_;
                    curN[io + 2] = tangent.f_82481_;
                } else {
                    Vec3 normal = off.m_82541_();
                    curN[io] = normal.f_82479_;
                    curN[io + 1] = normal.f_82480_;
                    curN[io + 2] = normal.f_82481_;
                }
            }

            if (hasPrev) emitRing(b, m, prevP, prevN, curP, curN, prevTf, tf, cam, phase);
            // After the swap, prevP/prevN always hold the ring just filled. Each of the 23 rings
            // after the first emits one band, giving 22 × 12 = 264 quads per tendril. The scratch
            // arrays are overwritten on every call.
            double[] swp = curP; curP = prevP; prevP = swp;
            swp = curN; curN = prevN; prevN = swp;
            hasPrev = true;
            prevTf = tf;
        }
    }

    /** Emit the quads joining two tube rings. */
    private void emitRing(BufferBuilder b, Matrix4f m, double[] p0, double[] n0,
                          double[] p1, double[] n1, float t0, float t1,
                          Vec3 cam, float phase) {
        for (int si = 0; si < TENT_SIDES; si++) {
            // Side TENT_SIDES - 1 wraps back to side 0, closing the tube.
            int nx = (si + 1) % TENT_SIDES;
            tubeVertex(b, m, p0, n0, si, t0, cam, phase);
            tubeVertex(b, m, p0, n0, nx, t0, cam, phase);
            tubeVertex(b, m, p1, n1, nx, t1, cam, phase);
            tubeVertex(b, m, p1, n1, si, t1, cam, phase);
        }
    }

    /**
     * Spine position at {@code t} (orb-relative): straight to reach, with a
     * wave that swells mid-reach and dies at the tip, plus a faster coil on the
     * second axis that builds toward the tip. A mild droop gives it weight.
     */
    private static Vec3 pathPoint(Vec3 base, Vec3 fwd, Vec3 s1, Vec3 s2,
                                  float t, float amp, double len, float phase) {
        Vec3 straight = base.m_82549_(fwd.m_82490_(len * t));
        // Sway and droop both vanish at t 0 and 1, but the coil is at full envelope at t 1. The
        // drawn tip can therefore sit off the straight target line by up to amp × 0.5.
        float env = Mth.m_14031_(t * 3.1415927F);   // 0 at root, 0 at tip
        float coilEnv = (float) Math.pow(t, 1.3);   // coil builds outward
        double wa = 5.0, ws = 0.35;
        double sway = Math.sin(t * wa - phase * ws) * amp * env;
        double coil = Math.sin(t * 9.0 - phase * 0.6) * amp * 0.5 * coilEnv;
        double droop = -0.35 * env * amp;
        return straight
                .m_82549_(s1.m_82490_(sway))
                .m_82549_(s2.m_82490_(coil))
                .m_82520_(0.0, droop, 0.0);
    }

    /** One shaded tube vertex. */
    private void tubeVertex(BufferBuilder b, Matrix4f m, double[] pos, double[] norm,
                            int si, float t, Vec3 cam, float phase) {
        int io = si * 3;
        double px = pos[io], py = pos[io + 1], pz = pos[io + 2];
        double nx = norm[io], ny = norm[io + 1], nz = norm[io + 2];

        double vx = cam.f_82479_ - px, vy = cam.f_82480_ - py, vz = cam.f_82481_ - pz;
        double dist = Math.sqrt(vx * vx + vy * vy + vz * vz);
        // Keeps the facing term finite when the camera sits on a vertex.
        if (dist < 1.0E-6) dist = 1.0;
        double facing = Mth.m_14008_((nx * vx + ny * vy + nz * vz) / dist, -1.0, 1.0);
        double nl = nx * LIGHT_X + ny * LIGHT_Y + nz * LIGHT_Z;
        double lambert = 0.18 + 0.82 * clamp01((nl + 0.25) / 1.05);
        // Surfaces seen edge-on get facing near 0 and a bright rim. Surfaces facing the camera get
        // facing 1 and no rim.
        double rimPow = Math.pow(clamp01(1.0 - facing), 2.6);

        /* a travelling sheen along the length */
        double swell = Math.max(0.0,
                Math.sin(t * 6.5 - phase * 0.30)) * 0.30 * t;
        /* lambert + rim + sheen, in cool tones */
        float r = (float) Math.min(1.0, 0.012 * lambert + 0.15 * rimPow + 0.05 * swell);
        float g = (float) Math.min(1.0, 0.028 * lambert + 0.32 * rimPow + 0.10 * swell);
        float bl = (float) Math.min(1.0, 0.075 * lambert + 0.72 * rimPow + 0.18 * swell);
        /* translucent root thinning toward the tip */
        float fade = (float) clamp01((1.0 - t) / 0.30);
        // Alpha holds at 0.92 up to t 0.7, then falls to 0.92 × 0.28 ≈ 0.26 at the tip.
        float a = (float) (0.92 * (0.28 + 0.72 * fade));
        b.m_252986_(m, (float) px, (float) py, (float) pz)
                .m_85950_(r, g, bl, a).m_5752_();
    }

    private static double clamp01(double v) {
        return v < 0.0 ? 0.0 : v > 1.0 ? 1.0 : v;
    }

    /**
     * Seconds since the last frame (clamped), for easing the smoothed tentacle
     * tips.
     */
    private double frameDelta() {
        long now = System.nanoTime();
        // The very first call has no previous timestamp, so a nominal 1/60 s step stands in
        // instead of a huge gap from zero.
        double dt = lastNanos == 0L ? (1.0 / 60.0) : (now - lastNanos) * 1.0e-9;
        lastNanos = now;
        return Math.max(1.0 / 240.0, Math.min(0.2, dt));
    }

    private static Vec3 interpolated(Entity entity, float pt) {
        return new Vec3(
                Mth.m_14139_(pt, entity.f_19854_, entity.m_20185_()),
                Mth.m_14139_(pt, entity.f_19855_, entity.m_20186_()),
                Mth.m_14139_(pt, entity.f_19856_, entity.m_20189_()));
    }

    @Override
    public ResourceLocation m_5478_(NeptuneSpotEntity entity) {
        return PLACEHOLDER;
    }

    /**
     * Reusable working memory for {@link #drawTentacle}: two cross rings of
     * {@link #TENT_SIDES} samples, each an (x,y,z) triple, preallocated once and
     * rewritten in place. {@code ring} buffers hold orb-relative points;
     * {@code norm} buffers hold unit side-normals.
     */
    private static final class CycloneTentacleScratch {
        private final double[] ringA = new double[TENT_SIDES * 3];
        private final double[] ringB = new double[TENT_SIDES * 3];
        private final double[] normA = new double[TENT_SIDES * 3];
        private final double[] normB = new double[TENT_SIDES * 3];
    }
}
