package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.NebulaHexEntity;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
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
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Draws the nebula of every {@link NebulaHexEntity} in the AFTER_WEATHER level stage.
 * The entity gives the nebula its position, radius and fade; the nebula itself is a
 * camera-facing quad drawn with the sky canvas shader, or with the additive fog shader
 * when the canvas shader is unavailable.
 *
 * <p>When a copy of the scene depth can be made, the shaders composite softly against
 * it instead of relying on the hardware depth test. While {@link LateSkyPass} is
 * deferring, the draws are queued there instead of run immediately.</p>
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class NebulaHexRenderer extends EntityRenderer<NebulaHexEntity> {

    /** Half-size of the drawn quad, in entity radii. */
    private static final float BODY_REACH = 1.36F;

    /** Ticks for the nebula to gather from its start to its full reach. */
    private static final float GATHER_TICKS = 16.0F;

    /** The spread the nebula gathers from. */
    private static final float GATHER_SPREAD = 2.2f;

    /** Fraction of the fade shown at the start of gathering. */
    private static final float GATHER_FADE_FROM = 0.3f;

    /** The spread the nebula releases to as it fades out. */
    private static final float DISPERSE_SPREAD = 1.9f;

    // Soft depth-compositing distance passed to the shaders.
    private static final float SOFT_BLOCKS = 2.0f;

    /** Copy of the main target's depth, sampled by the shaders. */
    private static TextureTarget depthCopy;

    /** Whether {@link #depthCopy} holds this frame's depth. */
    private static boolean softReady;

    /** Whether this frame has already attempted the depth copy. */
    private static boolean depthPrepared;

    /** Copies the main target's depth into {@link #depthCopy}, since a target cannot be
     * sampled and written in the same pass; false if the target has no size. The main
     * target is bound again afterwards. */
    private static boolean prepareSoftDepth() {
        Minecraft minecraft = Minecraft.m_91087_();
        RenderTarget target = minecraft.m_91385_();
        int width = target.f_83915_;
        int height = target.f_83916_;
        // A target with no size gets no copy, and it is not rebound, because nothing was touched.
        if (width <= 0 || height <= 0) {
            return false;
        }
        try {
            if (depthCopy == null) {
                depthCopy = new TextureTarget(width, height, true, Minecraft.f_91002_);
            } else if (depthCopy.f_83915_ != width || depthCopy.f_83916_ != height) {
                // The copy follows the main target's size, for example after a window resize.
                depthCopy.m_83941_(width, height, Minecraft.f_91002_);
            }
            depthCopy.m_83945_(target);
            return true;
        } finally {
            // This runs even if the copy throws, so later draws still write to the main target.
            target.m_83947_(true);
        }
    }

    /** Last frame's eased fade, keyed by entity id. */
    private static final java.util.Map<Integer, Float> FADE = new java.util.HashMap<>();

    /**
     * Wall-clock seconds driving the nebula's drift, based on {@link System#nanoTime} so it
     * keeps running independently of game ticks.
     */
    private static double clockSeconds;

    /** {@link System#nanoTime} at the last tracked frame — 0 until the first. */
    private static long clockNanos;

    /** Wall-clock seconds between the last two frames — what the fade eases over. */
    private static float clockDelta;

    private static float clock() {
        long now = System.nanoTime();
        clockDelta = 0f;
        // The first call, and any reading that does not advance, leave the delta at 0 so no fade
        // easing happens.
        if (clockNanos != 0 && now > clockNanos) {
            // Nanoseconds to seconds. The total builds up in a double, so long sessions keep their
            // precision until the float cast.
            clockDelta = (float) ((now - clockNanos) / 1e9);
            clockSeconds += clockDelta;
        }
        clockNanos = now;
        return (float) clockSeconds;
    }

    /** Seconds for one full turn of the sky canvas. */
    private static final float SKY_TURN_SECONDS = 300f;

    /** Sky canvas turn rate in radians per second: 2π / {@link #SKY_TURN_SECONDS}. */
    private static final float SKY_SPIN = 0.02094395F;

    public NebulaHexRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0f;
    }

    @Override
    public ResourceLocation m_5478_(NebulaHexEntity entity) {
        return TextureAtlas.f_118259_;
    }

    /* The nebula itself is drawn in onRenderLevelStage; only the default entity rendering runs here. */
    @Override
    public void m_7392_(NebulaHexEntity entity, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffer, int packedLight) {
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
    }

    /**
     * Eases each nebula's fade, then draws it as a camera-facing quad at its
     * interpolated position relative to the camera.
     */
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) {
            return;
        }
        ShaderInstance canvasShader = ModShaders.nebulaHexSky();
        ShaderInstance fogShader = ModShaders.nebulaFog();
        // Returning here also skips clock() and the FADE update, so the next drawn frame's delta
        // covers the whole gap.
        if (canvasShader == null && fogShader == null) {
            return;
        }

        Camera camera = event.getCamera();
        Vec3 cam = camera.m_90583_();
        float partialTick = event.getPartialTick();

        // While LateSkyPass defers, the draws are queued there; the fades are still
        // eased here, against this frame's delta. No depth copy is made when deferring.
        boolean defer = LateSkyPass.deferring();
        // These are reset every frame. The depth copy is made lazily at the first visible nebula,
        // so frames without one skip it.
        softReady = false;
        depthPrepared = false;

        // Screen-space axes of the quad, from the camera's left and up vectors.
        Vector3f lookLeft = camera.m_252775_();
        Vec3 westOnScreen = new Vec3(-lookLeft.x(), -lookLeft.y(), -lookLeft.z());
        Vector3f lookUp = camera.m_253028_();
        Vec3 northOnScreen = new Vec3(lookUp.x(), lookUp.y(), lookUp.z());
        float time = clock();
        float yaw = time * SKY_SPIN;

        java.util.Map<Integer, Float> seen = new java.util.HashMap<>();
        for (Entity entity : level.m_104735_()) {
            if (!(entity instanceof NebulaHexEntity vessel)) {
                continue;
            }
            float reach = vessel.radius();
            float target = vessel.fade(partialTick);
            // An id with no entry from last frame starts at its target, so a new nebula does not
            // ease in from 0.
            float last = FADE.getOrDefault(vessel.m_19879_(), target);
            // Eased toward the lifecycle target over wall-clock time, so the speed
            // does not depend on the frame rate.
            float keep = 1f - (float) Math.exp(-Math.max(clockDelta, 0f) * 14.0);
            float fade = last + (target - last) * keep;
            // The fade is recorded before the visibility skip, so a nebula that is hidden for now
            // still carries its eased fade.
            seen.put(vessel.m_19879_(), fade);
            // A nebula with no radius or a nearly zero fade still has its fade eased but is not
            // drawn.
            if (reach <= 0f || fade <= 0.02f) continue;

            // Gather shrinks the spread in from GATHER_SPREAD on a smoothstep over the
            // entity's age; as the fade drops, the spread widens toward DISPERSE_SPREAD.
            float since = vessel.f_19797_ + partialTick;
            float gather = Mth.m_14036_(since / GATHER_TICKS, 0f, 1f);
            // Smoothstep, 3g² − 2g³: at 8 of the 16 ticks g = 0.5 stays 0.5, and at 4 ticks g =
            // 0.25 becomes 0.156.
            gather = gather * gather * (3f - 2f * gather);
            float release = 1f - fade;
            float spread = Mth.m_14179_(gather, GATHER_SPREAD, 1f)
                    * Mth.m_14179_(release, 1f, DISPERSE_SPREAD);
            float shine = fade * Mth.m_14179_(gather, GATHER_FADE_FROM, 1f);

            // The copy is tried at most once per frame and never while deferring, so softReady
            // stays false for deferred frames.
            if (!defer && !depthPrepared) {
                depthPrepared = true;
                softReady = prepareSoftDepth();
            }
            Vec3 pos = new Vec3(
                    Mth.m_14139_(partialTick, vessel.f_19854_, vessel.m_20185_()),
                    Mth.m_14139_(partialTick, vessel.f_19855_, vessel.m_20186_()),
                    Mth.m_14139_(partialTick, vessel.f_19856_, vessel.m_20189_()));
            // Subtracting in double before the float cast keeps the offset small and precise even
            // at large world coordinates.
            Matrix4f model = new Matrix4f().translation(
                    (float) (pos.f_82479_ - cam.f_82479_),
                    (float) (pos.f_82480_ - cam.f_82480_),
                    (float) (pos.f_82481_ - cam.f_82481_));

            // The canvas shader wins whenever it exists. The fog is used only when it does not.
            if (canvasShader != null) {
                // Final copies for the lambda. drawCanvas still reads softReady and depthCopy when
                // it runs, not when it is queued.
                final ShaderInstance shader = canvasShader;
                final Matrix4f fixed = model;
                final float pRadius = reach;
                final float pSpread = spread;
                final float pShine = shine;
                final float pTime = time;
                final float pYaw = yaw;
                final Vec3 pWestOnScreen = westOnScreen;
                final Vec3 pNorthOnScreen = northOnScreen;
                if (defer) {
                    LateSkyPass.submit(() -> {
                        drawCanvas(fixed, pRadius, pSpread, pShine, pTime, pYaw,
                                pWestOnScreen, pNorthOnScreen, shader);
                    }, true);
                } else {
                    drawCanvas(fixed, reach, spread, shine, time, yaw,
                            westOnScreen, northOnScreen, shader);
                }
            } else {
                final ShaderInstance shader = fogShader;
                final Matrix4f fixed = model;
                final float pRadius = reach;
                final float pSpread = spread;
                final float pShine = shine;
                final float pTime = time;
                final Vec3 pWestOnScreen = westOnScreen;
                final Vec3 pNorthOnScreen = northOnScreen;
                if (defer) {
                    LateSkyPass.submit(() -> {
                        drawFog(fixed, pRadius, pSpread, pShine, pTime, pWestOnScreen, pNorthOnScreen, shader);
                    }, true);
                } else {
                    drawFog(fixed, reach, spread, shine, time, westOnScreen, northOnScreen, shader);
                }
            }
        }
        // Replacing the map with this frame's ids drops entities that have left the level, so FADE
        // never keeps stale entries.
        FADE.clear();
        FADE.putAll(seen);
    }

    /**
     * The sky canvas: an alpha-blended quad drawn with the sky shader. All render
     * state it changes is reset at the end.
     */
    private static void drawCanvas(Matrix4f model, float radius, float density, float shine,
                                   float time, float yaw, Vec3 westOnScreen, Vec3 northOnScreen,
                                   ShaderInstance shader) {
        Minecraft minecraft = Minecraft.m_91087_();
        RenderTarget target = minecraft.m_91385_();

        RenderSystem.enableBlend();
        // Colour uses ordinary alpha blending, while alpha is added at full weight over the
        // remaining destination alpha.
        RenderSystem.blendFuncSeparate(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        // softReady is set true only after depthCopy is created and filled, so depthCopy is never
        // null in the soft branch.
        if (softReady) {
            // The shader composites against the depth copy itself, so no depth test or write.
            RenderSystem.disableDepthTest();
            RenderSystem.depthMask(false);
        } else {
            // Without a depth copy, rely on the hardware depth test.
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(true);
        }
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(() -> shader);

        // The texture bound to unit 0 is saved so it can be restored after the draw.
        int previous = RenderSystem.getShaderTexture(0);
        // The depth copy when available, texture 0 otherwise.
        RenderSystem.setShaderTexture(0, softReady ? depthCopy.m_83980_() : 0);
        shader.m_173356_("Resolution").m_7971_((float) target.f_83915_, (float) target.f_83916_);
        // 0 turns soft compositing off in the shader.
        shader.m_173356_("uSoft").m_5985_(softReady ? SOFT_BLOCKS : 0f);
        shader.m_173356_("uYaw").m_5985_(yaw);
        shader.m_173356_("uPhase").m_5985_(time);
        // The translation column (m30–m32) is the nebula's centre relative to the camera. It is
        // packed with the radius.
        shader.m_173356_("uBlob").m_5805_(model.m30(), model.m31(), model.m32(), radius);
        shader.m_173356_("uGather").m_5985_(density);

        // For example, radius 2 and spread 1 give a half-size of 2 × 1.36 = 2.72 blocks.
        float half = radius * BODY_REACH * density;
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        puff(buffer, model, westOnScreen, northOnScreen, half, 0f, 0f, 0f, 1f, 0.37f, shine);
        BufferUploader.m_231202_(buffer.m_231175_());

        RenderSystem.setShaderTexture(0, previous);
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /**
     * The fallback fog: an additively blended quad that writes no depth. All render
     * state it changes is reset at the end.
     */
    private static void drawFog(Matrix4f model, float radius, float density, float shine, float time,
                                Vec3 westOnScreen, Vec3 northOnScreen, ShaderInstance shader) {
        Minecraft minecraft = Minecraft.m_91087_();
        RenderTarget target = minecraft.m_91385_();

        RenderSystem.enableBlend();
        // Additive blending: the fog only brightens what lies behind it.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        if (softReady) {
            // The shader composites against the depth copy itself, so no depth test.
            RenderSystem.disableDepthTest();
        } else {
            // Without a depth copy, rely on the hardware depth test.
            RenderSystem.enableDepthTest();
        }
        // The fog never writes depth, in either branch.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(() -> shader);

        int previous = RenderSystem.getShaderTexture(0);
        // The depth copy when available, texture 0 otherwise.
        RenderSystem.setShaderTexture(0, softReady ? depthCopy.m_83980_() : 0);
        shader.m_173356_("Resolution").m_7971_((float) target.f_83915_, (float) target.f_83916_);
        // 0 turns soft compositing off in the shader.
        shader.m_173356_("uSoft").m_5985_(softReady ? SOFT_BLOCKS : 0f);
        shader.m_173356_("uPhase").m_5985_(time);

        float half = radius * BODY_REACH * density;
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        // The gain is 0.8 here, against 1 for the canvas quad.
        puff(buffer, model, westOnScreen, northOnScreen, half, 0f, 0f, 0f, 0.8f, 0.37f, shine);
        BufferUploader.m_231202_(buffer.m_231175_());

        RenderSystem.setShaderTexture(0, previous);
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** The camera-facing quad both nebula layers share. {@code gain}, {@code seed} and
     * {@code shine} travel to the shader in the vertex colour. */
    private static void puff(BufferBuilder b, Matrix4f m, Vec3 rx, Vec3 ry, float half,
                             float cx, float cy, float cz, float gain, float seed, float shine) {
        // The corners go in order around the edge, which QUADS needs. A diagonal order would draw
        // a crossed quad.
        corner(b, m, rx, ry, cx, cy, cz, half, -1f, -1f, gain, seed, shine);
        corner(b, m, rx, ry, cx, cy, cz, half,  1f, -1f, gain, seed, shine);
        corner(b, m, rx, ry, cx, cy, cz, half,  1f,  1f, gain, seed, shine);
        corner(b, m, rx, ry, cx, cy, cz, half, -1f,  1f, gain, seed, shine);
    }

    private static void corner(BufferBuilder b, Matrix4f m, Vec3 rx, Vec3 ry,
                               float cx, float cy, float cz, float half,
                               float sx, float sy, float gain, float seed, float shine) {
        // The corner is offset along the two screen axes by ±half. The colour carries gain, seed,
        // 0 and shine, in that order.
        Vec3 v = rx.m_82490_(sx * half).m_82549_(ry.m_82490_(sy * half));
        b.m_252986_(m, (float) (cx + v.f_82479_), (float) (cy + v.f_82480_), (float) (cz + v.f_82481_))
         .m_85950_(gain, seed, 0f, shine)
         // The UV carries the corner's position on the quad, -1..1 on each axis.
         .m_7421_(sx, sy).m_5752_();
    }

}
