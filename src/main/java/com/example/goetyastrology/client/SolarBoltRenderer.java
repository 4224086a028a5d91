/*
 * Draws revealed solar bolts in a world render stage when the star missile shader is available,
 * and falls back to a plain bolt renderer otherwise. The stage handler walks every client entity,
 * keeps revealed bolts, builds a camera-relative pose, and either draws at once or queues the draw
 * on LateSkyPass while that pass is deferring. Each draw sets additive blending without depth
 * writes, optionally emits a velocity-length ribbon, then a camera-facing head quad, and restores
 * the render state. Both pieces use one shader whose uMode uniform selects ribbon or head.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.SolarBoltEntity;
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
import org.joml.Vector3f;

/**
 * Renders the solar bolt.
 *
 * <p>When the star missile shader is available, revealed bolts are drawn after the weather stage as an
 * additive camera-facing billboard head, with a ribbon trail while they move; the draw is handed to the
 * late sky pass when that pass is deferring. Without the shader the plain bolt renderer is used.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class SolarBoltRenderer extends EntityRenderer<SolarBoltEntity> {

    private static final ResourceLocation BOLT_TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/bolt.png");

    /**
     * Used only when the shader is absent, so one instance is built per renderer and reused every
     * frame.
     */
    private final BoltRenderer<SolarBoltEntity> fallback;

    public SolarBoltRenderer(EntityRendererProvider.Context context) {
        super(context);
        fallback = new BoltRenderer<>(context, BOLT_TEXTURE, 0xFFC24A, 0.7F, 20);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(SolarBoltEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // With the shader present, the bolt's visible body comes from onRenderLevelStage, so only
        // the base renderer's own work runs here.
        if (ModShaders.starMissile() == null) {
            fallback.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
            return;
        }
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(SolarBoltEntity entity) {
        return BOLT_TEXTURE;
    }

    /**
     * Half-size of the head quad before it is scaled by the bolt's staged growth.
     */
    private static final float HEAD_HALF = 0.55F;
    /**
     * The ribbon tapers from this half-width at the head to RIBBON_TAIL_HALF at the tail.
     */
    private static final float RIBBON_HEAD_HALF = 0.11F;
    private static final float RIBBON_TAIL_HALF = 0.015F;
    private static final double RIBBON_PER_SPEED = 1.1;
    private static final double RIBBON_MIN = 0.9;
    private static final double RIBBON_MAX = 2.4;
    private static final float RIBBON_ALPHA = 0.80F;

    /**
     * Both colours reach the shader as uniforms; every vertex itself is written plain white.
     */
    private static final Vec3 HEAD_COLOR = new Vec3(1.0, 0.88, 0.55);
    private static final Vec3 TAIL_COLOR = new Vec3(1.0, 0.42, 0.12);

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) {
            return;
        }
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        ShaderInstance shader = ModShaders.starMissile();
        if (level == null || shader == null) {
            return;
        }

        Camera camera = event.getCamera();
        Vec3 eye = camera.m_90583_();
        float partialTick = event.getPartialTick();
        boolean deferred = LateSkyPass.deferring();

        for (Entity entity : level.m_104735_()) {
            // Unrevealed bolts are skipped entirely, even when otherwise in view.
            if (!(entity instanceof SolarBoltEntity bolt) || !bolt.isRevealed()) {
                continue;
            }
            // Position for this frame, blended by partialTick between the bolt's two coordinate
            // sets.
            Vec3 position = new Vec3(
                    Mth.m_14139_(partialTick, bolt.f_19854_, bolt.m_20185_()),
                    Mth.m_14139_(partialTick, bolt.f_19855_, bolt.m_20186_()),
                    Mth.m_14139_(partialTick, bolt.f_19856_, bolt.m_20189_()));

            // The translation is taken relative to the eye so the float matrix carries small
            // numbers rather than full world coordinates.
            Matrix4f pose = new Matrix4f()
                    .translation(
                            (float) (position.f_82479_ - eye.f_82479_),
                            (float) (position.f_82480_ - eye.f_82480_),
                            (float) (position.f_82481_ - eye.f_82481_));

            Vec3 velocity = bolt.m_20184_();
            if (deferred) {
                // Every value the lambda needs is captured now, so the queued draw uses this
                // frame's camera and position even though it runs later.
                LateSkyPass.submit(
                        () -> draw(bolt, pose, position, eye, velocity, shader, camera, partialTick), true);
            } else {
                draw(bolt, pose, position, eye, velocity, shader, camera, partialTick);
            }
        }
    }

    private static void draw(
            SolarBoltEntity bolt,
            Matrix4f pose,
            Vec3 position,
            Vec3 eye,
            Vec3 velocity,
            ShaderInstance shader,
            Camera camera,
            float partialTick
    ) {
        RenderSystem.enableBlend();
        // Source-alpha to ONE blending adds the glow onto what is behind it, and with depth writes
        // off, overlapping bolts do not hide one another.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShader(() -> shader);
        // Ticks are divided by 20, so the phase advances one unit per 20 ticks; tick 40 with
        // partialTick 0.5 gives 2.025.
        shader.m_173356_("uPhase").m_5985_((bolt.f_19797_ + partialTick) / 20.0F);
        shader.m_173356_("uHeadColor").m_5889_((float) HEAD_COLOR.f_82479_, (float) HEAD_COLOR.f_82480_, (float) HEAD_COLOR.f_82481_);
        shader.m_173356_("uTailColor").m_5889_((float) TAIL_COLOR.f_82479_, (float) TAIL_COLOR.f_82480_, (float) TAIL_COLOR.f_82481_);

        // One builder serves both passes, so each begin must be followed by its upload before the
        // next begin.
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();

        // A squared speed of 1.0E-6 corresponds to a speed of 0.001; slower bolts get only the
        // head.
        boolean moving = velocity.m_82556_() > 1.0E-6;
        if (moving) {
            // Length is speed times 1.1, held to 0.9..2.4: speed 1.5 gives 1.65, speed 0.5 gives
            // 0.55 raised to 0.9, speed 3 gives 3.3 cut to 2.4.
            double length = Mth.m_14008_(velocity.m_82553_() * RIBBON_PER_SPEED, RIBBON_MIN, RIBBON_MAX);
            shader.m_173356_("uMode").m_5985_(1.0F);
            buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
            MeteorRibbon.draw(
                    buffer, position.m_82546_(eye), velocity, eye,
                    (float) length, RIBBON_HEAD_HALF, RIBBON_TAIL_HALF, RIBBON_ALPHA
            );
            BufferUploader.m_231202_(buffer.m_231175_());
        }

        float headHalf = HEAD_HALF * bolt.stagedGrowth(partialTick);

        shader.m_173356_("uMode").m_5985_(0.0F);
        Vector3f horizontal = camera.m_252775_();
        // The first camera axis is negated before being used as the quad's horizontal direction.
        Vec3 right = new Vec3(-horizontal.x(), -horizontal.y(), -horizontal.z());
        Vector3f vertical = camera.m_253028_();
        Vec3 up = new Vec3(vertical.x(), vertical.y(), vertical.z());

        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        // The four corners go around the square, and each corner's UV equals its sign pair, so
        // texture coordinates run from -1 to 1 across the head; culling is off, so winding does
        // not hide it.
        headCorner(buffer, pose, right, up, headHalf, -1.0F, -1.0F);
        headCorner(buffer, pose, right, up, headHalf,  1.0F, -1.0F);
        headCorner(buffer, pose, right, up, headHalf,  1.0F,  1.0F);
        headCorner(buffer, pose, right, up, headHalf, -1.0F,  1.0F);
        BufferUploader.m_231202_(buffer.m_231175_());

        // Restores the state changed at the start, so later world rendering gets culling, depth
        // writes and default blending back.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /**
     * The offset is right times p·half plus up times t·half; with half 0.55, p 1 and t -1 the
     * corner sits 0.55 to the right and 0.55 down.
     */
    private static void headCorner(BufferBuilder buffer, Matrix4f pose, Vec3 right, Vec3 up, float half, float p, float t) {
        Vec3 offset = right.m_82490_(p * half).m_82549_(up.m_82490_(t * half));
        corner(buffer, pose, offset, p, t);
    }

    private static void corner(BufferBuilder buffer, Matrix4f pose, Vec3 offset, float u, float v) {
        buffer.m_252986_(pose, (float) offset.f_82479_, (float) offset.f_82480_, (float) offset.f_82481_)
                .m_85950_(1.0F, 1.0F, 1.0F, 1.0F)
                .m_7421_(u, v)
                .m_5752_();
    }
}
