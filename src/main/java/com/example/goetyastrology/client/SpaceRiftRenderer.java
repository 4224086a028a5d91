package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.SpaceRiftEntity;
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
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Paints the rift as a torn, hanging crescent drawn with the rift slash shader.
 *
 * <p>The crescent is drawn additively with depth writes off, from the level render
 * stage event rather than the regular entity path.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class SpaceRiftRenderer extends EntityRenderer<SpaceRiftEntity> {

    /** Half size of a flat square quad. */
    private static final float QUAD_HALF = 4.5F;

    /**
     * A torn, hanging crescent rather than a perfect ring: 56 segments traced along an arc,
     * each point thinned on a curve, and the edge jittered so the tear is jagged.
     */
    private static final int CRESCENT_SEGMENTS = 56;

    private static final float CRESCENT_SIZE = 2.7F;

    /** How far the crescent's span is bowed sideways, as a fraction of its size. */
    private static final float CRESCENT_BOW = 0.22F;

    public SpaceRiftRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Zeroed here and never changed in this class.
        this.f_114477_ = 0.0F;
    }

    @Override
    public ResourceLocation m_5478_(SpaceRiftEntity entity) {
        return TextureAtlas.f_118259_;
    }

    @Override
    public void m_7392_(SpaceRiftEntity entity, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
        // The crescent itself is drawn from onRenderLevelStage below.
    }

    /** The rift trace: one crescent per open rift. */
    @SubscribeEvent
    @SuppressWarnings("null")
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires once for each render stage, so this keeps the crescent to a single draw
        // per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        var shader = ModShaders.spaceRift();
        // Both the level and the space rift shader must exist, or nothing is drawn. The slash
        // shader the draw actually binds is checked separately in renderShaded.
        if (level == null || shader == null) return;

        for (Entity entity : level.m_104735_()) {
            if (!(entity instanceof SpaceRiftEntity rift)) continue;
            float openness = rift.openness();
            // A rift with openness zero or below draws nothing. Openness also scales the
            // brightness of both passes.
            if (openness <= 0.0F) continue;

            Vec3 cam = event.getCamera().m_90583_();
            float partialTick = event.getPartialTick();
            // Blends the previous-tick and current positions by partialTick so the rift moves
            // smoothly between ticks, then subtracts the camera to give a camera-relative offset.
            // Example: previous x 10, current x 11, partialTick 0.25, camera x 10 gives 0.25.
            Matrix4f poseMatrix = new Matrix4f().translation(
                    (float) (Mth.m_14139_(partialTick, rift.f_19854_, rift.m_20185_()) - cam.f_82479_),
                    (float) (Mth.m_14139_(partialTick, rift.f_19855_, rift.m_20186_()) - cam.f_82480_),
                    (float) (Mth.m_14139_(partialTick, rift.f_19856_, rift.m_20189_()) - cam.f_82481_));

            Vec3 axis = rift.axis();
            // When deferring, the matrix, axis and openness are captured now, so the queued draw
            // uses this frame's values.
            boolean deferring = LateSkyPass.deferring();
            if (deferring) {
                // Hand the draw to the late pass when it is collecting.
                LateSkyPass.submit(() -> renderShaded(rift, poseMatrix, axis, openness,
                        shader, event.getPartialTick(), event.getCamera()), true);
            } else {
                renderShaded(rift, poseMatrix, axis, openness, shader, partialTick, event.getCamera());
            }
        }
    }

    /**
     * @param partialTick the frame's own, from whichever event is calling
     * @param camera      the live camera instance
     */
    private static void renderShaded(SpaceRiftEntity rift, Matrix4f poseMatrix, Vec3 axis,
                                     float openness, ShaderInstance shader,
                                     float partialTick, Camera camera) {
        // Horizontal part of the axis, and the horizontal direction perpendicular to it.
        Vec3 side = new Vec3(axis.f_82479_, 0.0, axis.f_82481_);
        // A vertical or zero axis has no horizontal part. The squared-length test (length under
        // 0.001) falls back to +X, so side is always a unit vector.
        side = side.m_82556_() < 1.0e-6 ? new Vec3(1.0, 0.0, 0.0) : side.m_82541_();
        // Crossing the unit horizontal side with world up gives a unit horizontal vector
        // perpendicular to it. The arc spreads along this vector.
        Vec3 up = side.m_82537_(new Vec3(0.0, 1.0, 0.0)).m_82541_();

        // The crescent hangs against the axis.
        Vec3 hang = axis.m_82490_(-1.0).m_82541_();

        ShaderInstance riftShader = ModShaders.riftSlash();
        // Returns before any render state is touched, so there is nothing to restore on this path.
        if (riftShader == null) return;
        RenderSystem.enableBlend();
        // Additive blending: overlapping quads only brighten, so the order of the body, glow and
        // faces does not matter. Depth writes are off so the glow never hides itself.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(false);
        // Culling is off because the front, back and rim quads are seen from either side.
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShader(() -> riftShader);
        // Time in seconds at 20 ticks per second. Example: age 100, partialTick 0.5 gives 5.025.
        riftShader.m_173356_("uTime").m_5985_((rift.f_19797_ + partialTick) / 20.0F);

        // Per-rift seed for the notches, so each crescent tears in its own pattern
        // instead of looking stamped.
        RandomSource rng = RandomSource.m_216335_(
                (long) rift.m_19879_() * 5_370_791L + 17L);
        // One jitter per ring point (57 values), each in [-1, 1). Seeding from the entity id keeps
        // the pattern the same every frame. Both passes share the array, so the glow tears like
        // the body.
        float[] jag = new float[CRESCENT_SEGMENTS + 1];
        for (int i = 0; i <= CRESCENT_SEGMENTS; i++) jag[i] = (rng.m_188501_() - 0.5F) * 2.0F;

        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        // Both passes go into one QUADS batch and one upload.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        // The crescent, twice: the body, then the same arc swollen and dim behind it.
        crescent(buf, poseMatrix, hang, side, up, 1.0F, openness, jag);
        // Glow pass: the same jagged arc 1.32 times larger, at 20% brightness.
        crescent(buf, poseMatrix, hang, side, up, 1.32F, openness * 0.2F, jag);
        BufferUploader.m_231202_(buf.m_231175_());

        // Resets to the default state rather than to whatever was set before the draw.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /**
     * The crescent itself: {@link #CRESCENT_SEGMENTS} chained quads along the arc, widest
     * through the middle and thinning toward the two tips.
     *
     * @param hang the direction the crescent hangs in
     * @param side the direction the arc is bowed and thickened along
     * @param up   the direction the arc spreads along
     */
    @SuppressWarnings("null")
    private static void crescent(BufferBuilder buf, Matrix4f poseMatrix, Vec3 hang, Vec3 side,
                                 Vec3 up, float grow, float brightness, float[] jag) {
        // Centre of the arc, moved along the hanging direction.
        Vec3 centre = hang.m_82490_(CRESCENT_SIZE * 0.9F);
        // Example: 2.7 × 1.35 = 3.645 blocks at grow 1, and 4.81 at grow 1.32.
        float meanR = CRESCENT_SIZE * 1.35F * grow;
        // Span is ±52°, 104° in all, so each of the 56 segments covers about 1.86°.
        float halfSpan = (float) Math.toRadians(52.0);
        // Half the thickness of the ribbon, front face to back face.
        float crownThick = CRESCENT_SIZE * 0.11F * grow;
        // Edge points of the previous ring point. They are null on the first pass, so 57 points
        // yield 56 segments.
        Vec3 rowF = null;
        Vec3 rowI = null;
        Vec3 rowF2 = null;
        Vec3 rowI2 = null;
        for (int i = 0; i <= CRESCENT_SEGMENTS; i++) {
            float t = i / (float) CRESCENT_SEGMENTS;        // 0..1 along the arc
            // Span symmetric about the crown: -52 deg .. +52 deg.
            float ang = -halfSpan + t * 2.0F * halfSpan;
            // a is -1 at one tip, 0 at the crown and 1 at the other tip. 1 - a*a is 1 at the crown
            // and 0 at the tips, which drives both thickness and bow.
            float a = ang / halfSpan;                       // -1..1 along the open span
            double verticalCos = Math.cos(ang);
            double horizontalSin = Math.sin(ang);

            // hang and up are perpendicular unit vectors, so dir is a unit vector and r is a true
            // distance. dir is -hang at the crown and tilts toward ±up by sin 52° ≈ 0.79 at the
            // tips.
            Vec3 dir = hang.m_82490_(-verticalCos)
                    .m_82549_(up.m_82490_(horizontalSin));
            // Jagged rim: notch the outer edge per-segment.
            float jagAmt = jag[i] * 0.10F;                  // fraction of grown meanR
            // With jag in [-1, 1), the outer radius stays between 0.88 and 1.08 of meanR.
            float r = meanR * (0.98F + jagAmt);
            // Ribbon width: widest at the crown, thinning toward the tips.
            float thick = (float) (CRESCENT_SIZE * grow
                    * (0.05F + 0.30F * Math.pow(1.0F - a * a, 1.35)));
            // Outer and inner edges bow with the same arc.
            float lift = (1.0F - a * a) * CRESCENT_BOW * CRESCENT_SIZE * grow;

            Vec3 midF = centre.m_82549_(dir.m_82490_(r)).m_82549_(side.m_82490_(lift));
            // The inner edge bows 80% as far as the outer edge.
            Vec3 midI = centre.m_82549_(dir.m_82490_(r - thick))
                    .m_82549_(side.m_82490_(lift * 0.8F));

            // DOUBLE-SIDED ribbon: a front and a back face, offset either way along the side.
            Vec3 outF = midF.m_82549_(side.m_82490_(crownThick));
            // Front and back faces sit crownThick (0.297 at grow 1) either side, a constant gap
            // along the whole arc.
            Vec3 outB = midF.m_82549_(side.m_82490_(-crownThick));
            Vec3 innF = midI.m_82549_(side.m_82490_(crownThick));
            Vec3 innB = midI.m_82549_(side.m_82490_(-crownThick));

            if (rowF != null) {
                // u runs 0..1 along the arc, with u0 taken from the previous point. v is 1 on the
                // outer edge and 0 on the inner edge.
                float u0 = t - 1.0F / CRESCENT_SEGMENTS;
                float u1 = t;
                vertex(buf, poseMatrix, rowF, u0, 1.0F, brightness);
                vertex(buf, poseMatrix, rowI, u0, 0.0F, brightness);
                vertex(buf, poseMatrix, innF, u1, 0.0F, brightness);
                vertex(buf, poseMatrix, outF, u1, 1.0F, brightness);
                // Back face, slightly dimmer.
                vertex(buf, poseMatrix, rowF2, u0, 1.0F, brightness * 0.85F);
                vertex(buf, poseMatrix, rowI2, u0, 0.0F, brightness * 0.85F);
                vertex(buf, poseMatrix, innB, u1, 0.0F, brightness * 0.85F);
                vertex(buf, poseMatrix, outB, u1, 1.0F, brightness * 0.85F);
                // The outer rim between the faces, brighter.
                vertex(buf, poseMatrix, rowF2, u0, 0.9F, brightness * 1.15F);
                vertex(buf, poseMatrix, rowF, u0, 0.9F, brightness * 1.15F);
                vertex(buf, poseMatrix, outF, u1, 0.9F, brightness * 1.15F);
                vertex(buf, poseMatrix, outB, u1, 0.9F, brightness * 1.15F);
                // The inner rim between the faces, dimmer.
                vertex(buf, poseMatrix, rowI, u0, 0.12F, brightness * 0.6F);
                vertex(buf, poseMatrix, rowI2, u0, 0.12F, brightness * 0.6F);
                vertex(buf, poseMatrix, innB, u1, 0.12F, brightness * 0.6F);
                vertex(buf, poseMatrix, innF, u1, 0.12F, brightness * 0.6F);
            }
            // Current edges become the previous ones for the next segment.
            rowF = outF;
            rowI = innF;
            rowF2 = outB;
            rowI2 = innB;
        }
    }

    private static void vertex(BufferBuilder buf, Matrix4f pose, Vec3 p, float u, float v, float bright) {
        // Both u and the colour are clamped to [0, 1].
        float c = Mth.m_14036_(bright, 0.0F, 1.0F);
        buf.m_252986_(pose, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                .m_85950_(c, c, c, 1.0F)
                .m_7421_(Mth.m_14036_(u, 0.0F, 1.0F), v)
                .m_5752_();
    }

    private static void quad(BufferBuilder buf, Matrix4f pose, Vec3 axis, Vec3 side, float half) {
        Vec3 f = axis.m_82490_(half);
        Vec3 s = side.m_82490_(half);
        corner(buf, pose, f, s, -1.0F, -1.0F);
        corner(buf, pose, f, s, 1.0F, -1.0F);
        corner(buf, pose, f, s, 1.0F, 1.0F);
        corner(buf, pose, f, s, -1.0F, 1.0F);
    }

    private static void corner(BufferBuilder buf, Matrix4f pose, Vec3 f, Vec3 s, float a, float b) {
        Vec3 p = f.m_82490_(b).m_82549_(s.m_82490_(a));
        buf.m_252986_(pose, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                .m_7421_(a, b)
                .m_5752_();
    }
}
