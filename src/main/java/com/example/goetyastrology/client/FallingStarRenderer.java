/*
 * Each frame, the level-stage handler walks every entity in the client level, keeps the falling
 * stars, and builds a translation matrix that places each star relative to the camera. The star is
 * then drawn at once or, while LateSkyPass reports that it is deferring, queued there as a closure
 * that holds that matrix. draw checks the shader and a travel direction, works out the side vector
 * and near fade, and sets blend, depth and cull state. It then uploads two quad batches, wake
 * first and head second, filled by drawWake and drawHead through seat, and restores the render
 * state afterwards.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.FallingStarEntity;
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
 * Draws the falling star missile as a comet in the {@code AFTER_WEATHER} stage.
 *
 * <p>Each star gets a camera-facing wake strip trailing behind it, opposite to its motion, and a
 * single head quad laid at the star's position. Both use the star missile shader with additive
 * blending; the shader's {@code uMode} uniform selects wake (1) or head (0).
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class FallingStarRenderer extends EntityRenderer<FallingStarEntity> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology", "textures/particle/astral_core.png");

    /**
     * The wake is split into WAKE_SEGMENTS quads along WAKE_LENGTH, so with 36 and 12 each quad
     * spans 3 units behind the star.
     */
    private static final double WAKE_LENGTH = 36.0;
    private static final int WAKE_SEGMENTS = 12;
    /**
     * Half widths of the wake at its star end and its far end; wakeHalf blends between them.
     */
    private static final float WAKE_HEAD_HALF = 1.05f;
    private static final float WAKE_TAIL_HALF = 0.05f;
    /**
     * Wake segments whose computed alpha falls below this are skipped entirely.
     */
    private static final float WAKE_MIN_ALPHA = 0.02f;

    // Half size of the head quad.
    private static final float HEAD_HALF = 1.0f;
    // Alpha multiplier for the wake, capped at 1.0 per segment.
    private static final float BRIGHTNESS = 1.6f;
    // Head and tail colours passed to the shader.
    private static final float HEAD_R = 0.82f, HEAD_G = 0.92f, HEAD_B = 1.0f;
    private static final float TAIL_R = 0.39f, TAIL_G = 0.78f, TAIL_B = 1.0f;

    public FallingStarRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0f;
    }

    /**
     * Only defers to the parent; the comet itself is drawn by onRenderLevelStage, not through this
     * override.
     */
    @Override
    public void m_7392_(FallingStarEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(FallingStarEntity entity) {
        return TEXTURE;
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Every other stage returns early, so each star is drawn or queued at most once per frame
        // from here.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) {
            return;
        }
        // Without a client level there are no entities to walk.
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }

        Vec3 camPos = event.getCamera().m_90583_();
        float partialTick = event.getPartialTick();
        // Read once per frame, so every star in this pass takes the same path.
        boolean defer = LateSkyPass.deferring();

        for (Entity entity : level.m_104735_()) {
            if (!(entity instanceof FallingStarEntity star)) {
                continue;
            }
            // Subtracting camPos makes the matrix camera-relative; all vertex positions below are
            // offsets from the star, so this matrix alone places them.
            Matrix4f mat = new Matrix4f().translation(
                    (float) (Mth.m_14139_(partialTick, star.f_19854_, star.m_20185_()) - camPos.f_82479_),
                    (float) (Mth.m_14139_(partialTick, star.f_19855_, star.m_20186_()) - camPos.f_82480_),
                    (float) (Mth.m_14139_(partialTick, star.f_19856_, star.m_20189_()) - camPos.f_82481_));
            if (defer) {
                // Queue the draw for the late sky pass.
                LateSkyPass.submit(() -> draw(star, mat, level, camPos), true);
            } else {
                draw(star, mat, level, camPos);
            }
        }
    }

    /**
     * Draws one star as a wake batch and a head batch; mat is the star's camera-relative
     * translation, and camPos is used only for the near fade.
     */
    private static void draw(FallingStarEntity entity, Matrix4f mat, ClientLevel level, Vec3 camPos) {
        ShaderInstance shader = ModShaders.starMissile();
        // This return comes before any render state is touched, so nothing needs restoring.
        if (shader == null) {
            return;
        }

        // The direction comes from m_20184_, falling back to the difference between the current
        // position and the f_19854_..f_19856_ fields when it is under the 1.0e-8 threshold; if
        // both are under it, the star has no usable heading and nothing is drawn.
        Vec3 dir = entity.m_20184_();
        if (dir.m_82556_() < 1.0e-8) {
            dir = new Vec3(entity.m_20185_() - entity.f_19854_, entity.m_20186_() - entity.f_19855_, entity.m_20189_() - entity.f_19856_);
        }
        if (dir.m_82556_() < 1.0e-8) {
            return;
        }
        Vec3 t = dir.m_82541_();

        // The strip trails behind the head, opposite to travel.
        Vec3 back = t.m_82490_(-1.0);
        // Camera-facing ribbon plane, so the strip never collapses to a sliver when seen end-on.
        Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        Vec3 look = new Vec3(camera.m_253058_().x(), camera.m_253058_().y(), camera.m_253058_().z());
        Vec3 lateral = back.m_82537_(look);
        // When back and look are nearly parallel the derived side vector degenerates, so a fixed
        // axis is used instead: X when back is almost vertical (absolute y above 0.99), otherwise
        // Y, so the axis is never close to back itself.
        if (lateral.m_82556_() < 1.0e-7) {
            lateral = back.m_82537_(Math.abs(back.f_82480_) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0));
        }
        lateral = lateral.m_82541_();

        // Near fade: fade out when very close to camera to prevent screen-filling confusion.
        // visStart = 1.5 (fully gone at dist ≤ 1.5), visEnd = 8.0 (fully visible at dist ≥ 8.0)
        double dist = entity.m_20182_().m_82554_(camPos);
        // Example: at dist 4.75 the ratio is (4.75 - 1.5) / 6.5 = 0.5, and the smoothstep on the
        // next line keeps it at 0.5 * 0.5 * (3 - 1) = 0.5; at dist 2.8 the ratio 0.2 becomes
        // 0.104.
        float nearFade = Mth.m_14036_((float)((dist - 1.5) / (8.0 - 1.5)), 0.0f, 1.0f);
        nearFade = nearFade * nearFade * (3.0f - 2.0f * nearFade);

        // The counter is reduced modulo 1,000,000 before the float conversion, so the phase stays
        // small and precise; a counter of 1999 gives (1999 + 1) / 20 = 100.
        float phase = (((level.m_46467_() % 1000000L) + 1.0f) / 20.0f);

        RenderSystem.enableBlend();
        // Additive blending.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.enableDepthTest();
        // Depth is tested but not written, so the wake and head can overlap other translucent
        // geometry without hiding it.
        RenderSystem.depthMask(false);
        // Culling is off because the quads are seen from either side, and their corner order does
        // not pick one facing.
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(() -> shader);
        shader.m_173356_("uPhase").m_5985_(phase);
        shader.m_173356_("uHeadColor").m_5889_(HEAD_R, HEAD_G, HEAD_B);
        shader.m_173356_("uTailColor").m_5889_(TAIL_R, TAIL_G, TAIL_B);

        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder bb = tesselator.m_85915_();

        // Wake first, then the head.
        shader.m_173356_("uMode").m_5985_(1.0f);
        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        // Below 0.01 the wake is skipped, but the batch is still begun and ended so each begin has
        // its matching end.
        if (nearFade > 0.01f) {
            drawWake(bb, mat, back, lateral, nearFade);
        }
        // The finished batch is uploaded only when the end call returns one.
        BufferBuilder.RenderedBuffer wake = bb.m_231168_();
        if (wake != null) {
            BufferUploader.m_231202_(wake);
        }

        // uMode is switched before the head batch is begun and uploaded, so the wake keeps mode 1
        // and the head gets mode 0.
        shader.m_173356_("uMode").m_5985_(0.0f);
        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        drawHead(bb, mat, t, lateral);
        BufferBuilder.RenderedBuffer head = bb.m_231168_();
        if (head != null) {
            BufferUploader.m_231202_(head);
        }

        // Restores the state changed above, so later rendering does not inherit additive blending,
        // disabled depth writes or disabled culling.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /**
     * Emits one quad per segment, going out from the star along back. Segment i spans fractions
     * i/12 to (i+1)/12; for example, i = 3 covers 9 to 18 units behind the star. Each edge is
     * widened by wakeHalf of its own fraction.
     */
    private static void drawWake(BufferBuilder bb, Matrix4f mat, Vec3 back, Vec3 lateral, float nearFade) {
        for (int i = 0; i < WAKE_SEGMENTS; i++) {
            float f0 = (float) i / WAKE_SEGMENTS;
            float f1 = (float) (i + 1) / WAKE_SEGMENTS;

            Vec3 p0 = back.m_82490_(WAKE_LENGTH * f0);
            Vec3 p1 = back.m_82490_(WAKE_LENGTH * f1);
            Vec3 s0 = lateral.m_82490_(wakeHalf(f0));
            Vec3 s1 = lateral.m_82490_(wakeHalf(f1));

            // Fade toward the far end, and near the camera.
            float alpha = Math.min(BRIGHTNESS * Mth.m_14179_(1.0f - f0, 0.06f, 1.0f) * nearFade, 1.0f);
            // Only this segment is skipped; the loop goes on to the next one.
            if (alpha < WAKE_MIN_ALPHA) {
                continue;
            }

            // u carries 1 - f, running from 1 at the star end to 0 at the far end, and v is +1 or
            // -1 on the two sides.
            seat(bb, mat, p0.m_82549_(s0), 1.0f - f0, 1.0f, alpha);
            seat(bb, mat, p0.m_82546_(s0), 1.0f - f0, -1.0f, alpha);
            seat(bb, mat, p1.m_82546_(s1), 1.0f - f1, -1.0f, alpha);
            seat(bb, mat, p1.m_82549_(s1), 1.0f - f1, 1.0f, alpha);
        }
    }

    // Wide where it leaves the star, narrowing toward the far end.
    private static float wakeHalf(float f) {
        // Squaring 1 - f makes the width fall fast near the star: at f = 0.5 the blend weight is
        // already 0.25.
        float ease = (1.0f - f) * (1.0f - f);
        return Mth.m_14179_(ease, WAKE_TAIL_HALF, WAKE_HEAD_HALF);
    }

    /**
     * Lays a square with side 2 * HEAD_HALF, centred on the star, in the plane of the travel
     * direction and the side vector; u runs from -1 to 1 along travel and v from -1 to 1 across
     * it, with alpha 1.
     */
    private static void drawHead(BufferBuilder bb, Matrix4f mat, Vec3 t, Vec3 lateral) {
        Vec3 fwd = t.m_82490_(HEAD_HALF);
        Vec3 side = lateral.m_82490_(HEAD_HALF);
        seat(bb, mat, fwd.m_82490_(-1).m_82546_(side), -1f, -1f, 1f);
        seat(bb, mat, fwd.m_82546_(side), 1f, -1f, 1f);
        seat(bb, mat, fwd.m_82549_(side), 1f, 1f, 1f);
        seat(bb, mat, fwd.m_82490_(-1).m_82549_(side), -1f, 1f, 1f);
    }

    /**
     * Writes one vertex from p and mat, passes 1, 1, 1 and alpha as the next four values, then u
     * and v, and the last chained call ends the vertex.
     */
    private static void seat(BufferBuilder bb, Matrix4f mat, Vec3 p, float u, float v, float alpha) {
        bb.m_252986_(mat, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                .m_85950_(1f, 1f, 1f, alpha)
                .m_7421_(u, v)
                .m_5752_();
    }
}
