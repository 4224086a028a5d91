package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.CometProjectile;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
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
 * Renders the comet. Two parts:
 *
 * <ul>
 *   <li><b>The core</b> — the spinning {@link CometModel} orb at full bright, wrapped in a
 *       translucent shell of the same shape at {@link #SHELL_SCALE}, plus a camera-facing
 *       quad painted by the {@link ModShaders#cometOrb} shader ({@link #drawOrb}).
 *   <li><b>The trail</b> — a ribbon behind the comet along its motion ({@link #drawWake}).
 * </ul>
 *
 * <p>The shader passes are drawn at the entity's interpolated position.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class CometRenderer extends EntityRenderer<CometProjectile> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/comet.png");

    /** Degrees of spin per client tick. */
    private static final float SPIN_SPEED = 14.0f;

    /** The core orb model. */
    private final CometModel model;

    {
        // No shadow under the comet.
        f_114477_ = 0.0f;
    }

    /** Uniform scale of the translucent shell over the core orb. */
    private static final float SHELL_SCALE = 1.15f;

    /** Opacity of the translucent shell. */
    private static final float SHELL_ALPHA = 0.45f;

    /** Half-extent (blocks) of the flat quad the orb shader is drawn on. */
    private static final float ORB_HALF = 1.6f;

    /** Scale applied to the core orb model. */
    private static final float CORE_SCALE = 0.6f;

    /** Half-width (blocks) of the trail ribbon at its head (near the comet) and at its far tail. */
    private static final float WAKE_HEAD_HALF = 0.16f;
    private static final float WAKE_TAIL_HALF = 0.02f;

    /** The trail length, relative to the comet's speed, clamped to a sane range. */
    private static final double WAKE_PER_SPEED = 1.5;
    private static final double WAKE_MIN = 1.2;
    private static final double WAKE_MAX = 3.2;

    /** Opacity of the trail. */
    private static final float WAKE_ALPHA = 0.75f;

    /** Trail colours at the head and at the tail. */
    private static final Vec3 WAKE_HEAD = new Vec3(0.98, 0.84, 1.0);
    private static final Vec3 WAKE_TAIL = new Vec3(0.52, 0.24, 0.95);

    public CometRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new CometModel(context.m_174023_(CometModel.MODEL_LAYER));
    }

    /**
     * The core ignores the incoming light and always draws full bright. Its spin and scale are
     * applied before the base renderer runs.
     */
    @Override
    public void m_7392_(CometProjectile entity, float entityYaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffer, int light) {
        // Spin about the body's centre — the sphere tumbles in place.
        float spin = (entity.f_19797_ + partialTicks) * SPIN_SPEED;
        poseStack.m_85836_();
        poseStack.m_85841_(CORE_SCALE, CORE_SCALE, CORE_SCALE);
        // The two axes turn at different rates (SPIN_SPEED and 0.6 × SPIN_SPEED), so the orb
        // tumbles instead of turning about one fixed axis. At tick 10 with partialTicks 0.5 the
        // angles are 147° and 88.2°.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(spin));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(spin * 0.6f));
        VertexConsumer glow = buffer.m_6299_(RenderType.m_234338_(TEXTURE));
        // Core orb at full bright.
        this.model.m_7695_(poseStack, glow, 0xF000F0, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
        // Translucent shell over the core (the same sphere, slightly larger).
        poseStack.m_85841_(SHELL_SCALE, SHELL_SCALE, SHELL_SCALE);
        // SHELL_SCALE stacks on top of CORE_SCALE and the spin, so the shell ends at 0.6 × 1.15 =
        // 0.69 and turns with the core. It uses the same buffer as the core.
        this.model.renderShell(poseStack, glow, 0xF000F0, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, SHELL_ALPHA);
        poseStack.m_85849_();
        // The base renderer is called only after the shell's scaling scope has been closed.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, light);
    }

    @Override
    public ResourceLocation m_5478_(CometProjectile entity) {
        return TEXTURE;
    }

    /**
     * Draws the shader orb for each {@link CometProjectile} in the client level, with its
     * trail behind it.
     */
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires once per stage, and the comets are drawn only in the AFTER_WEATHER
        // stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        ShaderInstance shader = ModShaders.cometOrb();
        // Without a level or the orb shader nothing is drawn, and that includes the trail.
        if (level == null || shader == null) return;
        // A missing trail shader only drops the trail. The orb is still drawn.
        ShaderInstance wakeShader = ModShaders.starMissile();
        Camera camera = event.getCamera();
        Vec3 eye = camera.m_90583_();
        float partialTicks = event.getPartialTick();
        // When the late sky pass is deferring, hand the draws to it instead of drawing now.
        boolean defer = LateSkyPass.deferring();
        for (Entity candidate : level.m_104735_()) {
            if (!(candidate instanceof CometProjectile comet)) continue;
            // The position is blended between the previous and current tick by partialTicks, so
            // the orb stays on the moving entity between ticks.
            Vec3 at = new Vec3(
                    Mth.m_14139_(partialTicks, comet.f_19854_, comet.m_20185_()),
                    Mth.m_14139_(partialTicks, comet.f_19855_, comet.m_20186_()),
                    Mth.m_14139_(partialTicks, comet.f_19856_, comet.m_20189_()));
            // The orb's placement relative to the camera; orientation is set per vertex from the
            // camera in drawOrb, so it stays face-on.
            Matrix4f pose = new Matrix4f().translation(
                    (float) (at.f_82479_ - eye.f_82479_),
                    (float) (at.f_82480_ - eye.f_82480_),
                    (float) (at.f_82481_ - eye.f_82481_));
            // Each deferred lambda captures this iteration's comet, position and matrix. A new
            // Matrix4f is built per comet, so deferred draws never share one. The trail is
            // submitted before the orb, which keeps the same order as the immediate path.
            if (defer) {
                if (wakeShader != null) LateSkyPass.submit(() -> drawWake(comet, at, eye, wakeShader), true);
                LateSkyPass.submit(() -> drawOrb(comet, pose, shader, camera, partialTicks), true);
                continue;
            }
            // Both passes add light and write no depth, so neither hides the other, and their
            // order does not change the summed colour.
            if (wakeShader != null) drawWake(comet, at, eye, wakeShader);
            drawOrb(comet, pose, shader, camera, partialTicks);
        }
    }

    /**
     * Draws the trail: a ribbon behind the comet along its motion, using the
     * {@link ModShaders#starMissile} shader in mode 1, coloured from {@link #WAKE_HEAD} to
     * {@link #WAKE_TAIL}. Its length scales with the comet's speed and its animation with the
     * comet's age.
     */
    private static void drawWake(CometProjectile comet, Vec3 at, Vec3 eye, ShaderInstance w) {
        Vec3 motion = comet.m_20184_();
        if (motion.m_82556_() < 1e-6) return;
        // A motion length below 0.001 blocks per tick draws no trail and returns before any render
        // state is touched.
        double speed = motion.m_82553_();
        // The trail's length depends on the comet's speed.
        float length = (float) Mth.m_14008_(speed * WAKE_PER_SPEED, WAKE_MIN, WAKE_MAX);
        // This uses the same divide-by-20 phase as the orb, so one unit passes per second at 20
        // ticks per second. The trail length is the speed times WAKE_PER_SPEED, clamped to
        // WAKE_MIN..WAKE_MAX: 0.5 gives 1.2, 1.5 gives 2.25, and 3.0 gives 3.2.
        float age = (comet.f_19797_ + Minecraft.m_91087_().m_91296_()) / 20f;

        // SRC_ALPHA, ONE blending adds the trail's light onto the scene. Depth writes are off so
        // the ribbon doesn't hide things drawn after it.
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        // Reset the global shader colour.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(() -> w);
        // The uniforms are set after the shader is chosen and before the buffer is submitted, so
        // this draw uses them.
        w.m_173356_("uMode").m_5985_(1f); // wake mode
        w.m_173356_("uPhase").m_5985_(age); // animation phase
        w.m_173356_("uHeadColor").m_5889_((float) WAKE_HEAD.f_82479_, (float) WAKE_HEAD.f_82480_, (float) WAKE_HEAD.f_82481_);
        w.m_173356_("uTailColor").m_5889_((float) WAKE_TAIL.f_82479_, (float) WAKE_TAIL.f_82480_, (float) WAKE_TAIL.f_82481_);

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        // Ribbon along the motion direction, head at the comet.
        MeteorRibbon.draw(buffer, at.m_82546_(eye), motion, eye, length, WAKE_HEAD_HALF, WAKE_TAIL_HALF, WAKE_ALPHA);
        // The positions are camera-relative, because the head is passed as at minus eye.
        BufferUploader.m_231202_(buffer.m_231175_());

        // This puts back fixed defaults rather than the earlier values, so callers get blend off,
        // depth writes on and culling on afterwards.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /**
     * Draws the orb quad: additive (glow over world), camera-facing, painted
     * by the {@link ModShaders#cometOrb} shader, anchored at the comet.
     */
    private static void drawOrb(CometProjectile comet, Matrix4f pose, ShaderInstance shader,
                                Camera camera, float partialTicks) {
        // This uses the same additive, no-depth-write, no-cull setup as drawWake. Culling is off
        // so the quad shows whichever way it winds.
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(
                GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        // Reset the global shader colour.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(() -> shader);
        // uPhase advances one unit per second of entity age, in step with the trail's phase.
        shader.m_173356_("uPhase").m_5985_((comet.f_19797_ + partialTicks) / 20f);

        // Build the quad facing the current camera: right is the camera's left vector negated,
        // up is the camera's up vector.
        Vector3f lv = camera.m_252775_();
        // The right and up vectors are rebuilt from the camera on every draw, so the quad always
        // faces the viewer.
        Vec3 right = new Vec3(-lv.x(), -lv.y(), -lv.z());
        Vector3f uv = camera.m_253028_();
        Vec3 up = new Vec3(uv.x(), uv.y(), uv.z());

        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        // The corners go around the edge in order (-1,-1), (1,-1), (1,1), (-1,1). Listing them out
        // of order would cross the quad into a bow-tie.
        corner(buffer, pose, right, up, ORB_HALF, -1f, -1f);
        corner(buffer, pose, right, up, ORB_HALF, 1f, -1f);
        corner(buffer, pose, right, up, ORB_HALF, 1f, 1f);
        corner(buffer, pose, right, up, ORB_HALF, -1f, 1f);
        BufferUploader.m_231202_(buffer.m_231175_());

        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    private static void corner(BufferBuilder buffer, Matrix4f pose, Vec3 right, Vec3 up,
                               float half, float side, float top) {
        // With side 1 and top -1, the corner is right × 1.6 minus up × 1.6. The quad is 3.2 blocks
        // across.
        Vec3 p = right.m_82490_(side * half).m_82549_(up.m_82490_(top * half));
        buffer.m_252986_(pose, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                .m_85950_(1f, 1f, 1f, 1f)
                .m_7421_(side, top) // orb-local coords in -1..1 for the shader
                .m_5752_();
    }
}
