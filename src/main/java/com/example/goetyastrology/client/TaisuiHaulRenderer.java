/*
 * Draws a Taisui haul entity as a floating elliptical mouth lying in the horizontal plane of a
 * lifted pose. The entity render method turns the entity's age into shatter and throat amounts,
 * builds a matrix and a camera position for this frame, and hands a closure over those freshly
 * made objects to LateSkyPass. draw later recomputes the mouth radii from the same inputs, emits
 * the mouth grid or a fallback disc, adds the halo and resets GL state. Static state is shared
 * across calls: the PLATES array, which layoutPlates fills and the plate emitters read, and the
 * half-resolution voidBake target, which bakeVoid creates or resizes and onRenderTick releases
 * after a run of idle frames.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.taisui.TaisuiHaulEntity;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;

/**
 * Renders the Taisui haul's mouth: an elliptical opening above the entity, drawn
 * with the Jupiter shader (or a dark disc when that shader is unavailable), plus an
 * additive halo once the mouth has widened. Drawing is deferred through LateSkyPass.
 */
@SuppressWarnings({"unused", "null"})
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class TaisuiHaulRenderer extends EntityRenderer<TaisuiHaulEntity> {

    // Returned by the texture lookup below; the mouth and halo passes set their own shader texture
    // state instead of sampling it.
    private static final ResourceLocation OWN_TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/bolt.png");
    private static final int SEG = 40;          // segments around the halo
    // Sets both the size of PLATES and the even angular spacing of the plates in layoutPlates,
    // 2π/12 apart before jitter.
    private static final int GLASS_SHARDS = 12;
    /** Solid shard shells are disabled. */
    private static final boolean SHELL_SHARDS = false;
    // Number of render-tick starts that voidBake may live through before onRenderTick releases it.
    private static final int VOID_IDLE_FRAMES = 600;

    private static final float GASH_ALONG = 3.4f;
    private static final float GASH_ANGLE = 0.42f;  // rotation of the mouth's long axis, radians
    private static final float MEMBRANE_R = 3.23f;  // long radius of the mouth before it widens

    // Angular by radial cell counts of the polar grid shared by mouthQuad and mouthDark: 48 × 12 =
    // 576 quads, 2304 vertices per draw.
    private static final int MOUTH_ANGULAR = 48;
    private static final int MOUTH_RADIAL = 12;

    // Mutable per-shard state written by layoutPlates: centre (cx, cy, cz), the in-plane axes u =
    // (u1,u2,u3) and v = (v1,v2,v3), half-size, colour offsets, tint and alpha.
    private static final class Plate {
        float cx, cy, cz;
        float u1, u2, u3, v1, v2, v3;
        float size, mirrorX, mirrorY, tint, alpha;
    }

    // Preallocated once and overwritten on every layout, so no plate objects are created per
    // frame.
    private static final Plate[] PLATES = new Plate[GLASS_SHARDS];
    static {
        // Filled at class load, so layoutPlates can write into every slot without a null check.
        for (int i = 0; i < PLATES.length; i++) PLATES[i] = new Plate();
    }

    public TaisuiHaulRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0f;
    }

    @Override
    public ResourceLocation m_5478_(TaisuiHaulEntity entity) {
        return OWN_TEXTURE;
    }

    @Override
    public void m_7392_(TaisuiHaulEntity entity, float entityYaw, float partialTick,
                       PoseStack pose, MultiBufferSource buffer, int light) {
        super.m_7392_(entity, entityYaw, partialTick, pose, buffer, light);

        // Adding partialTick to the entity's integer field lets shatter and throat change smoothly
        // between ticks rather than in tick-sized steps.
        float age = entity.f_19797_ + partialTick;
        float shatter = TaisuiHaulEntity.shatter(age);
        float throat = TaisuiHaulEntity.throat(age);
        // Returning here skips the matrix work and the LateSkyPass submission, so draw is only
        // queued when at least one amount passes 0.002.
        if (shatter <= 0.002f && throat <= 0.002f) return;  // nothing visible yet

        // Lift the mouth above the entity anchor; it rises further as it opens.
        Matrix4f posed = new Matrix4f(pose.m_85850_().m_252922_());
        // openR grows linearly from 2.1 × 0.14 = 0.294 at throat 0 to 2.1 at throat 1; draw
        // recomputes the same formula, so the two must be kept equal.
        float openR = 2.1f * (0.14f + 0.86f * throat);
        // Example: throat 1, shatter 0 gives hover = 0.35 + 2.1 × 0.28 = 0.938, so the mouth plane
        // sits 5.838 units above the anchor.
        float hover = 0.35f + openR * (0.10f * shatter + 0.28f * throat);
        posed.translate(0f, 4.9f + hover, 0f);

        // Camera origin mapped into the mouth's local space, for the shader.
        Matrix4f inv = new Matrix4f(posed).invert();
        // inv is a separate copy because JOML's invert() changes the matrix in place and posed
        // must stay intact for the closure; transforming the zero vector gives the point the
        // shader receives as uCamLocal.
        Vector3f camLocal = inv.transformPosition(new Vector3f());

        // Drawn later by the late sky pass.
        LateSkyPass.submit(() -> draw(posed, camLocal, age, shatter, throat), false);
    }

    // Runs later on the render thread with the captured matrix and amounts; it sets all GL state
    // it needs and restores defaults at the end, so it does not depend on state left by the entity
    // pass.
    private static void draw(Matrix4f m, Vector3f camLocal, float age, float shatter, float throat) {
        float openR = 2.1f * (0.14f + 0.86f * throat);
        // w stays 0 until throat passes 0.03 and reaches 1 at throat 0.73.
        float w = Mth.m_14036_((throat - 0.03f) / 0.70f, 0f, 1f);
        // Smoothstep easing of w: 0.25 becomes 0.15625, 0.5 stays 0.5, and the ends 0 and 1 are
        // unchanged.
        w = w * w * (3f - 2f * w);
        // Before widening (w = 0) the long radius is MEMBRANE_R = 3.23, above any openR; at w = 1
        // the membrane term is 1.3566, below openR 1.61 at throat 0.73, so longR follows openR and
        // reaches 2.1.
        float longR = Math.max(openR, MEMBRANE_R * (1f - 0.58f * w));
        // The 0.03 floor keeps the ellipse from collapsing to a line at w = 0, giving a 3.23 ×
        // 0.03 slit; at w = 1 wideR equals longR, so the fully open mouth is a circle.
        float wideR = Math.max(0.03f, longR * w);
        float breathe = 1f + 0.025f * Mth.m_14031_(age * 0.4f);
        float part = Mth.m_14036_(throat / 0.62f, 0f, 1f);
        part = 1f - (1f - part) * (1f - part);
        float shatterAmt = Mth.m_14036_(shatter * 4.0f, 0f, 1f)
                * (1f - Mth.m_14036_((throat - 0.62f) / 0.28f, 0f, 1f));
        RenderTarget mirror = null;

        // ---- State setup. ----
        RenderSystem.enableBlend();
        // The mouth and halo are flat sheets at y = 0 in the lifted frame, so culling is off to
        // keep them visible from below as well as above.
        RenderSystem.disableCull();
        // Depth writes are off so the translucent layers are depth-tested against the scene
        // without hiding each other or later geometry; they are turned back on at the end.
        RenderSystem.depthMask(false);
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        // One shared builder serves every batch here, so each begin must be finished and uploaded
        // before the next begin.
        BufferBuilder b = Tesselator.m_85913_().m_85915_();

        // ---- Mouth surface: the shader quad, or a dark disc without the shader. ----
        if (throat > 0.002f || shatter > 0.002f) {
            // Standard alpha blending for the mouth surface, replaced by additive blending for the
            // halo further down.
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
            ShaderInstance taisui = com.example.goetyastrology.client.ModShaders.taisuiJupiter();
            // A null shader switches to the dark disc, which is circular with radius openR and
            // ignores the elliptical long and wide radii.
            if (taisui != null) {
                RenderSystem.setShader(() -> taisui);
                // Uniform names must match those declared by the taisuiJupiter shader, and they
                // are set before the upload that uses them.
                taisui.m_173356_("uCamLocal").m_5889_(camLocal.x, camLocal.y, camLocal.z);
                taisui.m_173356_("uThroat").m_5985_(throat);
                // Crack strength fades as the mouth opens and peaks on punches.
                float crackOpen = Mth.m_14036_(shatter * (1f - Mth.m_14036_(openR / 2.1f, 0f, 1f))
                        * (0.45f + 0.55f * shatter)
                        * (1f + 1.30f * TaisuiHaulEntity.punch(age)), 0f, 1f);
                // Example for crackOpen: shatter 1, throat 0 gives openR/2.1 = 0.14, so the value
                // is 0.86 × 1.0 × (1 + 1.30 × punch), 0.86 with no punch; at throat 1 the factor
                // (1 − 1) takes it to 0.
                taisui.m_173356_("uShatter").m_5985_(crackOpen);
                taisui.m_173356_("uTime").m_5985_(age);
                // mouthVertex writes position, colour and uv in that order, which has to fit the
                // vertex format chosen here.
                b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
                // The breathe factor scales both radii together, so the ellipse keeps its aspect
                // ratio while it pulses.
                mouthQuad(b, m, longR * breathe, wideR * breathe);
                BufferUploader.m_231202_(b.m_231175_());
            } else {
                RenderSystem.setShader(GameRenderer::m_172811_);
                // This format takes no uv, matching darkVertex, which writes only position and
                // colour.
                b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
                mouthDark(b, m, openR);
                BufferUploader.m_231202_(b.m_231175_());
            }
        }

        // Only the widened mouth gets an outer halo.
        float haloIn = Mth.m_14036_((w - 0.55f) / 0.45f, 0f, 1f);
        // haloIn is 0 until w reaches 0.55 and 1 at w = 1; for example w = 0.775 gives 0.5, and
        // the halo brightness is scaled by throat × haloIn.
        if (throat > 0.002f && haloIn > 0.002f) {
            // Destination factor ONE adds the halo colour onto the scene, so overlapping fringe
            // quads brighten instead of covering each other.
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            RenderSystem.setShader(GameRenderer::m_172811_);
            b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            outerHalo(b, m, age, throat * haloIn, longR * breathe, wideR * breathe);
            BufferUploader.m_231202_(b.m_231175_());
        }

        // ---- Restore. ----
        RenderSystem.enableCull();
        // These calls put culling, depth writes, blending and texture slot 0 back to their default
        // values for whatever renders next.
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.setShaderTexture(0, 0);
    }

    // ==========================================================================
    // Broken glass plates. Per-corner jitter keeps each shard's outline irregular.
    // ==========================================================================

    /** Lays out the glass plates around the mouth for the given age and parting amount. */
    private static void layoutPlates(float age, float part, float memR, float alpha) {
        // (gnx, gnz) is perpendicular to the mouth's long axis in the x–z plane, so push moves
        // plates out of the gash toward either side.
        float gashAngle = GASH_ANGLE;
        float gnx = -Mth.m_14031_(gashAngle), gnz = Mth.m_14089_(gashAngle);
        for (int i = 0; i < PLATES.length; i++) {
            Plate p = PLATES[i];
            // Each plate's hash inputs are fixed offsets from its seed, so the layout is the same
            // every frame for a given age and part.
            float seed = i * 6.29f;
            // Jitter of (hash − 0.5) × 0.9 lies in [−0.45, 0.45) radians around the even slot;
            // plate 3 sits near 2π × 3/12 = π/2.
            float ang = (float) (Math.PI * 2.0 * i / GLASS_SHARDS) + (hash(seed) - 0.5f) * 0.9f;
            // Rest radius spans 0.28 to 0.76 of memR and half-size 0.27 to 0.44 of memR, both
            // fixed per plate.
            float rr = memR * (0.28f + 0.48f * hash(seed + 1f));
            p.size = memR * (0.27f + 0.17f * hash(seed + 4f));
            float ca = Mth.m_14089_(ang), sa = Mth.m_14031_(ang);
            float side = Mth.m_14031_(ang - gashAngle) >= 0f ? 1f : -1f;
            // push scales with part, so at part 0 plates sit at their rest ring; side is +1 or −1
            // by which side of the long axis the plate's angle falls.
            float push = part * memR * (0.55f + 0.45f * hash(seed + 9f));
            p.cx = ca * rr + gnx * side * push + ca * push * 0.30f;
            p.cz = sa * rr + gnz * side * push + sa * push * 0.30f;
            p.cy = (hash(seed + 10f) - 0.5f) * memR * 0.55f * part;

            // Tilt about a horizontal axis tied to the plate's angle, spinning with age.
            float spin = age * (0.25f + 0.45f * hash(seed + 2f)) * (hash(seed + 3f) < 0.5f ? -1f : 1f);
            // Tilt is multiplied by part, so closed plates lie flat; at tilt 0, ct = 1 and one =
            // 0, giving u = (1,0,0) and v = (0,0,1), a horizontal plate.
            float tilt = ((hash(seed + 7f) - 0.5f) * 1.10f + spin) * part;
            float ct = Mth.m_14089_(tilt), st = Mth.m_14031_(tilt), one = 1f - ct;
            float ca2 = ca * ca, sa2 = sa * sa;
            p.u1 = ct + ca2 * one; p.u2 = sa * st; p.u3 = -ca * sa * one;
            p.v1 = ca * sa * one; p.v2 = -ca * st; p.v3 = ct + sa2 * one;
            // Small offsets of about ±0.01 plus a term from the plate's height, later added to 0.5
            // in the face colour.
            p.mirrorX = p.cy * 0.05f
                    + Mth.m_14031_(age * 0.40f + i) * 0.010f;
            p.mirrorY = p.cy * 0.03f
                    + Mth.m_14089_(age * 0.31f + i * 1.7f) * 0.010f;
            p.tint = 0.35f + 0.5f * hash(seed + 8f);
            p.alpha = alpha;
        }
    }

    /** Textured face of a plate; the colour carries its mirror offsets and tint. */
    private static void plateFace(BufferBuilder b, Matrix4f m, Plate p) {
        // The red and green channels carry 0.5 plus the mirror offsets and blue carries the tint,
        // so colour holds per-plate data rather than a plain colour.
        float cr = 0.5f + p.mirrorX, cg = 0.5f + p.mirrorY;
        for (int k = 0; k < 4; k++) {
            // For k = 0..3 the corner signs run (−1,−1), (1,−1), (1,1), (−1,1), one loop around
            // the rectangle for a single quad.
            float su = (k == 0 || k == 3) ? -1f : 1f;
            float sv = (k < 2) ? -1f : 1f;
            plateCorner(b, m, p, 0f, 0f, 0f, su, sv, cr, cg, p.tint, p.alpha, true);
        }
    }

    /**
     * Solid shard: a dark back face offset along the plate normal by half the
     * thickness, plus side walls spanning both sides of the plate.
     */
    private static void plateSolid(BufferBuilder b, Matrix4f m, Plate p) {
        float halfT = p.size * 0.14f;
        // Plate normal u x v.
        double ox = p.u2 * p.v3 - p.u3 * p.v2;
        // Components of u × v; the length is floored at 1e-7 so a degenerate axis pair cannot
        // divide by zero.
        double oy = p.u3 * p.v1 - p.u1 * p.v3;
        double oz = p.u1 * p.v2 - p.u2 * p.v1;
        double ol = Math.max(1e-7, Math.sqrt(ox * ox + oy * oy + oz * oz));
        // (ex, ey, ez) is the unit normal times halfT = 0.14 × size, so the back face sits that
        // far behind the plate centre.
        float ex = (float) (ox / ol * halfT), ey = (float) (oy / ol * halfT), ez = (float) (oz / ol * halfT);

        // Back face.
        for (int k = 0; k < 4; k++) {
            float su = (k == 0 || k == 3) ? -1f : 1f;
            float sv = (k < 2) ? -1f : 1f;
            // Back face uses a near-black colour and no uv, offset by −e along the normal.
            plateCorner(b, m, p, -ex, -ey, -ez, su, sv, 0.03f, 0.015f, 0.05f, p.alpha, false);
        }
        // Each wall call emits eight vertices, front and back at four corners; the sign arguments
        // pick which rectangle corners are used.
        plateWall(b, m, p, ex, ey, ez, +1f, -1f, -1f, +1f);
        plateWall(b, m, p, ex, ey, ez, +1f, +1f, -1f, +1f);
        plateWall(b, m, p, ex, ey, ez, +1f, +1f, +1f, +1f);
        plateWall(b, m, p, ex, ey, ez, -1f, +1f, +1f, -1f);
    }

    /** Faint tinted sheet in the plate's own plane. */
    private static void plateFlat(BufferBuilder b, Matrix4f m, Plate p) {
        float glint = 0.55f + 0.45f * p.tint;
        for (int k = 0; k < 4; k++) {
            float su = (k == 0 || k == 3) ? -1f : 1f;
            float sv = (k < 2) ? -1f : 1f;
            plateCorner(b, m, p, 0f, 0f, 0f, su, sv, 0.62f * glint, 0.70f * glint, 0.95f, p.alpha * 0.30f, false);
        }
    }

    /** One deterministically-jittered rectangle corner of a plate face (u x v),
     *  offset by (ox,oy,oz). Jitter lets shards differ edge-to-edge. */
    private static void plateCorner(BufferBuilder b, Matrix4f m, Plate p, float ox, float oy, float oz,
                                    float su, float sv, float r, float g, float bl, float a, boolean uv) {
        // Jitter lies in [0.74, 1.14) and is hashed from the plate centre and corner signs; as the
        // centre moves with part, the jitter changes with it.
        float jitter = 0.74f + 0.40f * hash(p.cx * 13.7f + p.cy * 7.1f + p.cz * 3.3f + su * 5.1f + sv * 2.7f);
        float pu = su * p.size * jitter, pv = sv * p.size * jitter;
        VertexConsumer vc = b.m_252986_(m,
                p.cx + ox + p.u1 * pu + p.v1 * pv,
                p.cy + oy + p.u2 * pu + p.v2 * pv,
                p.cz + oz + p.u3 * pu + p.v3 * pv).m_85950_(r, g, bl, a);
        // Only plateFace passes uv = true, writing the corner signs in −1..1 as texture
        // coordinates; the batch format must then include uv.
        if (uv) vc.m_7421_(su, sv);
        vc.m_5752_();
    }

    /** Emits a front/back vertex pair at four plate corners, offset by (nx,ny,nz)
     *  along the plate normal and shaded by corner position. */
    private static void plateWall(BufferBuilder b, Matrix4f m, Plate p, float nx, float ny, float nz,
                                  float su0, float sv0, float su1, float sv1) {
        // Wall corners use the plate's plain size without the jitter applied in plateCorner.
        float[][] corners = {{su0, sv0}, {su1, sv0}, {su1, sv1}, {su0, sv1}};
        for (float[] c : corners) {
            float pu = c[0] * p.size, pv = c[1] * p.size;
            float px = p.cx + p.u1 * pu + p.v1 * pv;
            float py = p.cy + p.u2 * pu + p.v2 * pv;
            float pz = p.cz + p.u3 * pu + p.v3 * pv;
            // Baked shading from the corner position (CPU vertices have no normals).
            float f = 0.5f + 0.5f * c[0] * 0.5f + 0.3f * c[1];
            // Example shading: corner (1,1) gives f = 0.5 + 0.25 + 0.3 = 1.05 and corner (1,−1)
            // gives 0.45.
            b.m_252986_(m, px + nx, py + ny, pz + nz).m_85950_(0.10f * f, 0.05f * f, 0.16f * f, p.alpha).m_5752_(); // front
            b.m_252986_(m, px - nx, py - ny, pz - nz).m_85950_(0.10f * f, 0.05f * f, 0.16f * f, p.alpha).m_5752_(); // back
        }
    }

    // ==========================================================================
    // Mouth
    // ==========================================================================

    /**
     * The mouth as a polar grid of quads over an ellipse whose long axis is rotated
     * by GASH_ANGLE; uv carries unit-disc coordinates for the shader.
     */
    private static void mouthQuad(BufferBuilder b, Matrix4f m, float longR, float wideR) {
        // The long axis points along (cosG, sinG) in the x–z plane, matching the rotation applied
        // in mouthVertex and rimAt.
        float cosG = Mth.m_14089_(GASH_ANGLE);
        float sinG = Mth.m_14031_(GASH_ANGLE);
        for (int i = 0; i < MOUTH_ANGULAR; i++) {
            float t0 = (float) (Math.PI * 2.0 * i / MOUTH_ANGULAR);
            float t1 = (float) (Math.PI * 2.0 * (i + 1) / MOUTH_ANGULAR);
            // Each cell spans two rings and two angles; for k = 0 the inner ring is 0, so two of
            // its corners meet at the centre.
            for (int k = 0; k < MOUTH_RADIAL; k++) {
                // ring runs 0 to 1 and is scaled by longR and wideR per axis in mouthVertex, which
                // turns the unit disc into the ellipse.
                float r0 = k / (float) MOUTH_RADIAL;
                float r1 = (k + 1) / (float) MOUTH_RADIAL;
                mouthVertex(b, m, r0, t0, longR, wideR, cosG, sinG);
                mouthVertex(b, m, r0, t1, longR, wideR, cosG, sinG);
                mouthVertex(b, m, r1, t1, longR, wideR, cosG, sinG);
                mouthVertex(b, m, r1, t0, longR, wideR, cosG, sinG);
            }
        }
    }

    private static void mouthVertex(BufferBuilder b, Matrix4f m, float ring, float theta,
                                    float longR, float wideR, float cosG, float sinG) {
        // uv is the point on the unit disc before the ellipse scaling and GASH rotation, so the
        // shader sees the same coordinates at every mouth size.
        float c = Mth.m_14089_(theta), s = Mth.m_14031_(theta);
        float lx = c * ring * longR;
        float ly = s * ring * wideR;
        b.m_252986_(m,
                cosG * lx - sinG * ly,
                0f,
                sinG * lx + cosG * ly)
                .m_85950_(1f, 1f, 1f, 1f)
                .m_7421_(c * ring, s * ring)
                .m_5752_();
    }

    /** Dark disc used when the mouth shader is unavailable. */
    private static void mouthDark(BufferBuilder b, Matrix4f m, float openR) {
        // Same polar grid as mouthQuad, but with real radii up to openR, no ellipse scaling and no
        // rotation.
        for (int i = 0; i < MOUTH_ANGULAR; i++) {
            float t0 = (float) (Math.PI * 2.0 * i / MOUTH_ANGULAR);
            float t1 = (float) (Math.PI * 2.0 * (i + 1) / MOUTH_ANGULAR);
            for (int k = 0; k < MOUTH_RADIAL; k++) {
                float r0 = openR * (k / (float) MOUTH_RADIAL);
                float r1 = openR * ((k + 1) / (float) MOUTH_RADIAL);
                darkVertex(b, m, r0, t0);
                darkVertex(b, m, r0, t1);
                darkVertex(b, m, r1, t1);
                darkVertex(b, m, r1, t0);
            }
        }
    }

    // Fixed near-black opaque colour, so the fallback disc reads as a dark hole.
    private static void darkVertex(BufferBuilder b, Matrix4f m, float radius, float theta) {
        b.m_252986_(m, Mth.m_14089_(theta) * radius, 0f, Mth.m_14031_(theta) * radius)
                .m_85950_(0.02f, 0.014f, 0.04f, 1f).m_5752_();
    }

    /** Additive halo ring that follows the mouth's elliptical rim. */
    private static void outerHalo(BufferBuilder b, Matrix4f m, float age, float throat, float longR, float wideR) {
        // 40 segments give 160 vertices in one quad batch.
        int ring = SEG;
        // The segment angles drift by −0.05 radians per unit of age, turning the fringe pattern
        // around the mouth.
        float dr = -age * 0.05f;
        float breathe = 0.72f + 0.28f * Mth.m_14031_(age * 0.11f);
        // kOut spans 1.42 at throat 0 to 1.72 at throat 1 and bounds how far the outer fringe
        // vertices can reach beyond the rim.
        float kOut = 1.42f + 0.30f * throat;
        // Example: with throat × haloIn = 1 and breathe at its peak 1.0, the inner edge alpha is
        // 0.07 × 0.9 = 0.063.
        float baseA = 0.07f * throat * breathe;
        for (int i = 0; i < ring; i++) {
            // Per segment the order is inner a0, inner a1, outer a1, outer a0, one quad between
            // the rim and the fringe.
            float a0 = (float) (Math.PI * 2.0 * i / ring) + dr;
            float a1 = (float) (Math.PI * 2.0 * (i + 1) / ring) + dr;
            float r0 = rimAt(a0, longR, wideR);
            float r1 = rimAt(a1, longR, wideR);
            float p0 = 0.45f + 0.55f * Mth.m_14031_(a0 * 3f + age * 0.10f);
            float p1 = 0.45f + 0.55f * Mth.m_14031_(a1 * 3f + age * 0.10f);
            // Inner edge just outside the rim
            haloVertex(b, m, a0, r0 * 1.02f, 0f, 0.62f, 0.76f, 1f, baseA * 0.90f);
            // Inner vertices sit 2% outside the rim so the halo starts just beyond the mouth edge.
            haloVertex(b, m, a1, r1 * 1.02f, 0f, 0.62f, 0.76f, 1f, baseA * 0.90f);
            // Outer fringe, faded to zero alpha
            haloVertex(b, m, a1, r1 * Mth.m_14179_(p1, 1.02f, kOut), -0.02f, 0.28f, 0.42f, 0.72f, 0f);
            // Outer vertices have alpha 0 and y = −0.02, so blending fades each quad out toward
            // its far edge.
            haloVertex(b, m, a0, r0 * Mth.m_14179_(p0, 1.02f, kOut), -0.02f, 0.28f, 0.42f, 0.72f, 0f);
        }
    }

    /** Radius of the rotated mouth ellipse in the direction ang. */
    private static float rimAt(float ang, float longR, float wideR) {
        // Swapping the radii between lx and ly makes the result equal longR along the long axis
        // (ang = GASH_ANGLE) and wideR across it.
        float gAngle = GASH_ANGLE;
        float lx = Mth.m_14089_(ang - gAngle) * wideR;
        float ly = Mth.m_14031_(ang - gAngle) * longR;
        // The 1e-4 floor on the square root guards against division by zero when both radii are
        // near 0.
        return longR * wideR / (float) Math.max(1e-4, Math.sqrt(lx * lx + ly * ly));
    }

    private static void haloVertex(BufferBuilder b, Matrix4f m, float ang, float r, float y,
                                   float rr, float gg, float bl, float al) {
        // Converts the polar pair (ang, r) to x and z in the mouth plane, unrotated, because rimAt
        // already accounts for the gash angle.
        vertex(b, m, Mth.m_14089_(ang) * r, y, Mth.m_14031_(ang) * r, rr, gg, bl, al);
    }

    /** Cheap deterministic [0,1) hash — stateless, stable across frames. */
    private static float hash(float n) {
        float s = Mth.m_14031_(n * 127.1f) * 43758.547f;
        // Subtracting the floor keeps the fractional part, which stays in [0,1) for negative s as
        // well.
        return s - (float) Math.floor(s);
    }

    // ==========================================================================
    // Half-resolution offscreen bake of the void shader.
    // ==========================================================================

    @Nullable
    private static RenderTarget voidBake;
    // Counts render-tick starts while voidBake exists; onRenderTick releases the target once the
    // count passes VOID_IDLE_FRAMES.
    private static int voidIdleFrames;

    // Renders the taisuiVoid shader into a half-size offscreen target and returns it, or returns
    // the cleared target when that shader is missing.
    @Nullable
    private static RenderTarget bakeVoid(float time) {
        Minecraft mc = Minecraft.m_91087_();
        RenderTarget main = mc.m_91385_();
        // Half the main target size, floored at 1: a 1920 × 1080 main target gives 960 × 540.
        int w = Math.max(1, main.f_83915_ / 2);
        int h = Math.max(1, main.f_83916_ / 2);
        if (w <= 0 || h <= 0) return null;

        boolean recreated = false;
        // The target is created on first use and resized when the main size changes; in both cases
        // recreated is set so filtering is applied to the fresh texture.
        if (voidBake == null) {
            voidBake = new TextureTarget(w, h, false, Minecraft.f_91002_);
            recreated = true;
        } else if (voidBake.f_83915_ != w || voidBake.f_83916_ != h) {
            voidBake.m_83941_(w, h, Minecraft.f_91002_);
            recreated = true;
        }
        // Linear filtering for the half-resolution target.
        if (recreated) voidBake.m_83936_(GL11.GL_LINEAR);

        // A null shader still leaves the target cleared to the backdrop colour below, so callers
        // get a usable texture either way.
        ShaderInstance bakeShader = com.example.goetyastrology.client.ModShaders.taisuiVoid();
        // Dark backdrop; without the shader the cleared target is returned as is.
        voidBake.m_83931_(0.072f, 0.048f, 0.034f, 1f);
        // Clearing after setting the clear colour paints the backdrop before the shader pass, or
        // leaves it as the final image.
        voidBake.m_83954_(Minecraft.f_91002_);
        // Both return paths end with main.m_83947_(true), so the caller gets the same target state
        // either way.
        if (bakeShader == null) {
            voidBake.m_83947_(true);
            main.m_83947_(true);
            return voidBake;
        }
        voidBake.m_83947_(true);
        // Blending, depth test and culling are off so the fullscreen quad writes every pixel of
        // the target.
        RenderSystem.setShader(() -> bakeShader);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShaderTexture(0, 0);
        RenderSystem.disableBlend();
        RenderSystem.depthMask(false);
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();
        bakeShader.m_173356_("uTime").m_5985_(time);
        // ScreenSize receives the half-resolution size w × h, not the main target's size.
        bakeShader.m_173356_("ScreenSize").m_7971_(w, h);

        PoseStack poseStack = RenderSystem.getModelViewStack();
        // The model-view stack is changed here and popped after the upload, with the matrix
        // re-applied both times, so drawing outside this method is unaffected.
        poseStack.m_85836_();
        poseStack.m_166856_();
        RenderSystem.applyModelViewMatrix();

        BufferBuilder fullscreen = Tesselator.m_85913_().m_85915_();
        fullscreen.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
        // Corners span −1..1 in x and y with uv 0..1, one quad covering the whole target.
        fullscreen.m_252986_(poseStack.m_85850_().m_252922_(), -1f, -1f, 0f).m_7421_(0f,0f).m_85950_(1f,1f,1f,1f).m_5752_();
        fullscreen.m_252986_(poseStack.m_85850_().m_252922_(),  1f, -1f, 0f).m_7421_(1f,0f).m_85950_(1f,1f,1f,1f).m_5752_();
        fullscreen.m_252986_(poseStack.m_85850_().m_252922_(),  1f,  1f, 0f).m_7421_(1f,1f).m_85950_(1f,1f,1f,1f).m_5752_();
        fullscreen.m_252986_(poseStack.m_85850_().m_252922_(), -1f,  1f, 0f).m_7421_(0f,1f).m_85950_(1f,1f,1f,1f).m_5752_();
        BufferUploader.m_231202_(fullscreen.m_231175_());

        poseStack.m_85849_();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        // After the bake, the state for the main target is restored so later rendering continues
        // there.
        main.m_83947_(true);
        RenderSystem.setShaderTexture(0, 0);
        return voidBake;
    }

    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        // Counting only the START phase advances voidIdleFrames once per frame.
        if (event.phase != TickEvent.Phase.START) return;
        // With no target nothing is counted, so the counter starts from 0 for a newly created
        // target.
        if (voidBake == null) return;
        // Example: after 601 START ticks the count exceeds 600, the target is released and set to
        // null, and the counter resets; the next bakeVoid call creates a fresh target.
        if (++voidIdleFrames > VOID_IDLE_FRAMES) {
            voidBake.m_83930_();
            voidBake = null;
            voidIdleFrames = 0;
        }
    }

    private static void vertex(BufferBuilder b, Matrix4f m, float x, float y, float z,
                               float r, float g, float bl, float a) {
        // Position, colour then end: the order fixes which vertex elements are filled, matching
        // the position–colour format used by the halo batch.
        b.m_252986_(m, x, y, z).m_85950_(r, g, bl, a).m_5752_();
    }
}
