package com.example.goetyastrology.client;

import com.example.goetyastrology.ModEffects;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Solar corona behind the bearer's head: a bright disc with a soft glow, a
 * ring and rotating rays. It swells in quickly, brightens over the effect's
 * duration and fades out in its final ticks. Pure additive camera-facing
 * triangles; the anchor follows the bearer's body yaw.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class SunHaloRenderer {
    /**
     * Holds only the static event handler; never instantiated.
     */
    private SunHaloRenderer() {}

    // Core disc and glow radii, segment and ray counts, and the anchor offset
    // behind and above the bearer.
    private static final float CORE_R = 0.42f, GLOW_R = 1.10f;
    /**
     * Per corona: 48 x (3 disc + 6 glow + 12 ring) = 1008 vertices, plus 18 x 3 + 12 x 3 = 90 ray
     * vertices, 1098 in total.
     */
    private static final int CORE_SEGMENTS = 48, RAYS = 18;
    /**
     * BEHIND is applied against the facing vector, so a positive value moves the anchor behind the
     * bearer.
     */
    private static final float BEHIND = 1.05f, HEIGHT = 1.45f;

    /** Radius (blocks) around the camera in which to look for halo bearers. */
    private static final double HALO_QUERY_RADIUS = 64.0;

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) return;

        Camera camera = event.getCamera();
        Vec3 camPos = camera.m_90583_();
        float pt = event.getPartialTick();
        boolean deferring = LateSkyPass.deferring();

        // Every visible living entity near the camera that carries the halo effect gets a corona.
        List<LivingEntity> casters = level.m_6443_(LivingEntity.class,
                new AABB(camPos, camPos).m_82400_(HALO_QUERY_RADIUS),
                e -> !e.m_20145_() && e.m_21023_(ModEffects.SUN_HALO.get()));
        for (LivingEntity player : casters) {
            MobEffectInstance mei = player.m_21124_(ModEffects.SUN_HALO.get());
            if (mei == null) continue;

            // Progress 0 -> 1 across the effect's duration. The size swells in
            // over the first fifth (eased out) from a 0.9 floor; the last 6 ticks
            // fade the whole corona out smoothly.
            float total = (player instanceof AbstractClientPlayer) ? 90f : 100f;
            // total is 90 for client players and 100 otherwise. For example, 45 ticks left of 90
            // gives progress 0.5. Any time left above total clamps progress to 0.
            float timeLeft = mei.m_19557_();
            float progress = 1f - Mth.m_14036_(timeLeft / total, 0f, 1f);
            // progress * 5 reaches 1 at progress 0.2, the first 18 ticks when total is 90, so
            // zoomK eases from 0.9 to 1.0.
            float zoomK = 0.9f + 0.1f * easeOut(Mth.m_14036_(progress * 5f, 0f, 1f));
            // Stays 1 until 6 ticks remain. At 3 ticks left it is smoothstep(0.5) = 0.5, and at 1
            // tick about 0.074.
            float fadeFactor = smoothstep(Mth.m_14036_(timeLeft / 6.0f, 0f, 1f));

            // Brightness rises with progress and is scaled by the closing fade.
            float fade = (0.45f + 0.55f * progress) * fadeFactor;
            // The floor is 0.45 x fadeFactor, so in practice only 0 ticks left is skipped. 1 tick
            // left still gives about 0.033.
            if (fade <= 0.01f) continue;
            // Rays pull in toward the core as the corona fades out.
            float retract = 0.15f + 0.85f * fadeFactor;

            // Anchor behind and above the bearer, following the interpolated body yaw.
            float yaw = Mth.m_14189_(pt, player.f_20884_, player.f_20883_);
            Vec3 look = Vec3.m_82498_(0, yaw);              // flat, facing vector
            Vec3 chest = new Vec3(
                    Mth.m_14139_(pt, player.f_19854_, player.m_20185_()),
                    Mth.m_14139_(pt, player.f_19855_, player.m_20186_()),
                    Mth.m_14139_(pt, player.f_19856_, player.m_20189_()));
            // HEIGHT is added to the interpolated entity position after stepping BEHIND back along
            // the flat facing vector.
            Vec3 body = chest.m_82549_(look.m_82490_(-BEHIND)).m_82520_(0, HEIGHT, 0);

            Matrix4f pose = new Matrix4f().translation(
                    (float) (body.f_82479_ - camPos.f_82479_), (float) (body.f_82480_ - camPos.f_82480_),
                    (float) (body.f_82481_ - camPos.f_82481_));
            // Lateral camera axes for the panel.
            Vector3f leftVector = camera.m_252775_();
            Vec3 camRight = new Vec3(-leftVector.x(), -leftVector.y(), -leftVector.z());
            Vector3f upVector = camera.m_253028_();
            Vec3 camUp = new Vec3(upVector.x(), upVector.y(), upVector.z());
            // Slow steady spin of the rays, shared by the late pass and inline fallback.
            float rot = (float) (((level.m_46467_() + (double) pt) * 0.045) % (200.0 * Math.PI));

            if (deferring) {
                LateSkyPass.submit(() -> drawCorona(pose, camRight, camUp, fade, zoomK, retract, rot), true);
            } else {
                drawCorona(pose, camRight, camUp, fade, zoomK, retract, rot);
            }
        }
    }

    private static void drawCorona(Matrix4f pose, Vec3 camRight, Vec3 camUp,
                                   float fade, float zoomK, float retract, float rot) {
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(GameRenderer::m_172811_);

        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);

        // breath ranges 0.76..1.0 and scales every layer's alpha.
        float breath = 0.88f + 0.12f * Mth.m_14031_(rot * 2.4f);
        fade *= breath;
        float coreR = CORE_R * zoomK, glowR = GLOW_R * zoomK;

        // (A) Core disc: white-hot centre fading to a gold rim.
        for (int s = 0; s < CORE_SEGMENTS; s++) {
            float a0 = (float) (Math.PI * 2.0 * s / CORE_SEGMENTS);
            float a1 = (float) (Math.PI * 2.0 * (s + 1) / CORE_SEGMENTS);
            put(b, pose, camRight, camUp, 0, 0, 1f, 0.96f, 0.80f, fade * 0.85f);
            put(b, pose, camRight, camUp, a0, coreR, 1f, 0.76f, 0.30f, fade * 0.55f);
            put(b, pose, camRight, camUp, a1, coreR, 1f, 0.76f, 0.30f, fade * 0.55f);
        }

        // (B) Soft gold glow from the core edge, fading to nothing at the glow radius.
        for (int s = 0; s < CORE_SEGMENTS; s++) {
            float a0 = (float) (Math.PI * 2.0 * s / CORE_SEGMENTS);
            float a1 = (float) (Math.PI * 2.0 * (s + 1) / CORE_SEGMENTS);
            put(b, pose, camRight, camUp, a0, coreR, 1f, 0.76f, 0.30f, fade * 0.55f);
            put(b, pose, camRight, camUp, a0, glowR, 1f, 0.76f, 0.30f, 0f);
            put(b, pose, camRight, camUp, a1, glowR, 1f, 0.76f, 0.30f, 0f);
            put(b, pose, camRight, camUp, a0, coreR, 1f, 0.76f, 0.30f, fade * 0.55f);
            put(b, pose, camRight, camUp, a1, glowR, 1f, 0.76f, 0.30f, 0f);
            put(b, pose, camRight, camUp, a1, coreR, 1f, 0.76f, 0.30f, fade * 0.55f);
        }

        // (C) Bright ring: transparent at both lips, peaking in between.
        float ringPeak = coreR * 1.55f;
        // With zoomK 1: coreR 0.42 gives an inner lip of 0.496, a peak of 0.651 and an outer lip
        // of 0.861.
        float ringIm = coreR * 1.18f;   // inner lip
        float ringOm = coreR * 2.05f;   // outer lip
        for (int s = 0; s < CORE_SEGMENTS; s++) {
            float a0 = (float) (Math.PI * 2.0 * s / CORE_SEGMENTS);
            float a1 = (float) (Math.PI * 2.0 * (s + 1) / CORE_SEGMENTS);
            // Ramp up: transparent at the inner lip -> strong at the peak.
            put(b, pose, camRight, camUp, a0, ringIm, 1f, 0.96f, 0.80f, 0f);
            put(b, pose, camRight, camUp, a0, ringPeak, 1f, 0.96f, 0.80f, fade * 0.42f);
            put(b, pose, camRight, camUp, a1, ringPeak, 1f, 0.96f, 0.80f, fade * 0.42f);
            put(b, pose, camRight, camUp, a0, ringIm, 1f, 0.96f, 0.80f, 0f);
            put(b, pose, camRight, camUp, a1, ringPeak, 1f, 0.96f, 0.80f, fade * 0.42f);
            put(b, pose, camRight, camUp, a1, ringIm, 1f, 0.96f, 0.80f, 0f);
            // Ramp down: strong at the peak -> transparent at the outer lip.
            put(b, pose, camRight, camUp, a0, ringPeak, 1f, 0.96f, 0.80f, fade * 0.42f);
            put(b, pose, camRight, camUp, a0, ringOm, 1f, 0.96f, 0.80f, 0f);
            put(b, pose, camRight, camUp, a1, ringOm, 1f, 0.96f, 0.80f, 0f);
            put(b, pose, camRight, camUp, a0, ringPeak, 1f, 0.96f, 0.80f, fade * 0.42f);
            put(b, pose, camRight, camUp, a1, ringOm, 1f, 0.96f, 0.80f, 0f);
            put(b, pose, camRight, camUp, a1, ringPeak, 1f, 0.96f, 0.80f, fade * 0.42f);
        }

        // (D) Rotating rays: gold bases just inside the core edge, white tips
        // fading to nothing. Per-ray hash values jitter angle, width and length.
        for (int i = 0; i < RAYS; i++) {
            // The hashes depend only on i, so each ray keeps the same jitter every frame.
            float h1 = frac(Mth.m_14031_(i * 127.1f) * 43758.55f);
            float h2 = frac(Mth.m_14031_(i * 311.7f) * 12543.85f);
            // The jitter is up to ±0.3 rad against a spacing of about 0.349 rad, so neighbouring
            // rays can nearly meet.
            float ang = rot * 0.35f + i * (float) (Math.PI * 2.0 / RAYS) + (h1 - 0.5f) * 0.6f;
            float flare = 0.72f + 0.28f * Mth.m_14031_(rot * 2.2f + i * 2.13f);
            // half is an angular offset, not a distance, so the base width scales with coreRIn.
            float half = (0.030f + 0.026f * h2) * zoomK;
            // The base sits inside the core disc, so the root of each ray is covered by the disc.
            float coreRIn = coreR * 0.80f;
            // Tips reach 0.85..1.6 x retract x zoomK and can extend past glowR.
            float tipR = (0.85f + 0.75f * h1) * retract * zoomK;
            float ta = fade * (0.50f + 0.40f * flare);
            put(b, pose, camRight, camUp, ang - half, coreRIn, 1f, 0.76f, 0.30f, ta);      // gold base L
            put(b, pose, camRight, camUp, ang + half, coreRIn, 1f, 0.76f, 0.30f, ta);      // gold base R
            put(b, pose, camRight, camUp, ang, tipR, 1f, 0.96f, 0.80f, 0f);                // white tip, fading out
        }

        // (D.2) Fainter, thinner and longer rays turning the other way.
        int underRays = 12;
        for (int i = 0; i < underRays; i++) {
            float h1 = frac(Mth.m_14031_(i * 269.5f + 7.7f) * 33753.11f);
            float h2 = frac(Mth.m_14031_(i * 183.3f + 3.1f) * 21871.63f);
            // The negative rotation spins these rays opposite to the main set.
            float ang = -rot * 0.22f + i * (float) (Math.PI * 2.0 / underRays) + (h1 - 0.5f) * 0.8f;
            float flare = 0.65f + 0.35f * Mth.m_14031_(rot * 1.7f + i * 2.77f);
            float half = (0.020f + 0.018f * h2) * zoomK;
            float coreRIn = coreR * 0.55f;
            float tipR = (1.15f + 0.85f * h1) * retract * zoomK;
            float ua = fade * 0.30f * flare;
            put(b, pose, camRight, camUp, ang - half, coreRIn, 1f, 0.76f, 0.30f, ua);      // gold base L
            put(b, pose, camRight, camUp, ang + half, coreRIn, 1f, 0.76f, 0.30f, ua);      // gold base R
            put(b, pose, camRight, camUp, ang, tipR, 1f, 0.96f, 0.80f, 0f);                 // outer tip, fading out
        }

        BufferUploader.m_231202_(b.m_231175_());

        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    private static void put(BufferBuilder b, Matrix4f pose, Vec3 camRight, Vec3 camUp,
                            float ang, float rad, float r, float g, float bl, float a) {
        // ang and rad are polar coordinates in the camRight/camUp plane. rad 0 lands on the anchor
        // itself.
        float rx = Mth.m_14089_(ang) * rad;
        float ry = Mth.m_14031_(ang) * rad;
        b.m_252986_(pose,
                (float) (camRight.f_82479_ * rx + camUp.f_82479_ * ry),
                (float) (camRight.f_82480_ * rx + camUp.f_82480_ * ry),
                (float) (camRight.f_82481_ * rx + camUp.f_82481_ * ry))
         .m_85950_(r, g, bl, a).m_5752_();
    }

    private static float frac(float x) { return x - Mth.m_14143_(x); }
    /** Ease-out cubic: decelerates as it approaches 1 (fast out of 0, settles in). */
    private static float easeOut(float x) {
        // The clamp makes out-of-range input safe. easeOut(0.5) = 0.875.
        float c = Mth.m_14036_(x, 0f, 1f);
        return 1f - (1f - c) * (1f - c) * (1f - c);
    }
    /** Hermite smoothstep for the smooth fade-out tail. */
    private static float smoothstep(float x) {
        // smoothstep(0.5) = 0.5 and smoothstep(0.25) ≈ 0.156.
        float c = Mth.m_14036_(x, 0f, 1f);
        return c * c * (3f - 2f * c);
    }
}
