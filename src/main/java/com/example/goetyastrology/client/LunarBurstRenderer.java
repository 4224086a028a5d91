/*
 * Draws each lunar burst entity from a level-render event rather than from the entity renderer:
 * onRenderLevelStage builds a camera-relative matrix, a growth value and a seed for each burst,
 * then either draws at once or queues the draw with LateSkyPass. drawSplash sets the render state
 * and shader uniforms, issues two quads through the shared Tesselator buffer (a flat ground
 * square, then a camera-facing square lifted above it), and restores the state. Uniforms must be
 * set before each quad is uploaded, since the shader reads them at draw time.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.LunarBurstEntity;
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
 * Renders the lunar burst with its shader: a flat ground wave plus a
 * camera-facing ball. The entity renderer itself draws nothing; the shapes
 * are drawn from the level-stage event.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class LunarBurstRenderer extends EntityRenderer<LunarBurstEntity> {

    /**
     * Ball size and lift are fractions of the burst radius: radius 2 gives a ball half-width of
     * 2.68 and a lift of 0.4.
     */
    private static final float BALL_SCALE = 1.34F;
    private static final float BALL_LIFT = 0.20F;
    private static final float BEAM_HEIGHT = 3.2F;
    private static final float BEAM_HALF_WIDTH = 0.42F;

    /**
     * Raises the ground square 0.03 above the entity origin so it does not lie exactly in the
     * ground plane.
     */
    private static final float RING_LIFT = 0.03F;

    public LunarBurstRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public ResourceLocation m_5478_(LunarBurstEntity entity) {
        // Returns a fixed atlas location; nothing in this class draws with it.
        return TextureAtlas.f_118259_;
    }

    @Override
    public void m_7392_(LunarBurstEntity entity, float yaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffer, int light) {
        super.m_7392_(entity, yaw, partialTick, pose, buffer, light);
    }

    /**
     * After weather, draws every lunar burst in the level, handing the draw to
     * the late sky pass when it is deferring.
     */
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires once per stage, so without this check each burst would be drawn several
        // times a frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        ShaderInstance lunar = ModShaders.lunarBurst();
        // With no level or no shader, nothing is drawn this frame.
        if (level == null || lunar == null) return;

        Camera camera = event.getCamera();
        net.minecraft.world.phys.Vec3 cam = camera.m_90583_();
        float partialTick = event.getPartialTick();
        boolean deferred = LateSkyPass.deferring();
        Vector3f cl = camera.m_252775_();
        // The axes are read once per frame and shared by every billboard; negating cl here flips
        // which side u = -1 lands on, mirroring the ball's texture.
        Vec3 right = new Vec3(-cl.x(), -cl.y(), -cl.z());
        Vector3f cu = camera.m_253028_();
        Vec3 up = new Vec3(cu.x(), cu.y(), cu.z());

        for (Entity base : level.m_104735_()) {
            if (!(base instanceof LunarBurstEntity drop)) continue;
            // Life ramps from 0 to 1 over the first 13 ticks.
            float growth = Mth.m_14036_((drop.f_19797_ + partialTick) / 13.0F, 0.0F, 1.0F);
            // Subtracting the camera coordinates makes the matrix camera-relative; each burst gets
            // its own new matrix, so a deferred lambda keeps the values it captured.
            Matrix4f pose = new Matrix4f().translation(
                    (float) (Mth.m_14139_(partialTick, drop.f_19854_, drop.m_20185_()) - cam.f_82479_),
                    (float) (Mth.m_14139_(partialTick, drop.f_19855_, drop.m_20186_()) - cam.f_82480_),
                    (float) (Mth.m_14139_(partialTick, drop.f_19856_, drop.m_20189_()) - cam.f_82481_));
            float radius = drop.radius();
            // Built from the entity id, so each burst keeps the same seed on every frame.
            float seed = Mth.m_14187_(drop.m_19879_() * 0.618034F);
            if (deferred) {
                LateSkyPass.submit(() -> drawSplash(pose, growth, radius, seed, right, up, lunar), true);
            } else {
                drawSplash(pose, growth, radius, seed, right, up, lunar);
            }
        }
    }

    private static void drawSplash(Matrix4f pose, float growth, float radius, float seed,
                                   net.minecraft.world.phys.Vec3 right, net.minecraft.world.phys.Vec3 up,
                                   ShaderInstance lunar) {
        // Returns before any render state changes, so there is nothing to restore.
        if (radius <= 0.0F) return;
        RenderSystem.enableBlend();
        RenderSystem.enableDepthTest();
        // Depth is tested but not written, so overlapping translucent shapes do not hide each
        // other; culling is off so both quads show from either side.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShader(() -> lunar);
        lunar.m_173356_("uSeed").m_5985_(seed);
        lunar.m_173356_("uLife").m_5985_(growth);

        // uMode selects the shape in the shader: 0 for the ground square, 1 for the ball.
        lunar.m_173356_("uMode").m_5985_(0.0F);
        drawGroundWave(pose, radius);

        lunar.m_173356_("uMode").m_5985_(1.0F);
        drawBall(pose, radius * BALL_SCALE, radius * BALL_LIFT, right, up);

        // Restores cull, depth writes, colour and blend; depth testing is left enabled.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    private static void drawGroundWave(Matrix4f pose, float radius) {
        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        // Texture coordinates run from -1 to 1 with the origin at the burst centre, so radius 2
        // gives a 4 by 4 square.
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        // Flat on the ground: across the world X/Z, facing up.
        corner(buf, pose, -radius, RING_LIFT, -radius, -1.0F, -1.0F);
        corner(buf, pose,  radius, RING_LIFT, -radius,  1.0F, -1.0F);
        corner(buf, pose,  radius, RING_LIFT,  radius,  1.0F,  1.0F);
        corner(buf, pose, -radius, RING_LIFT,  radius, -1.0F,  1.0F);
        BufferUploader.m_231202_(buf.m_231175_());
    }

    private static void drawBall(Matrix4f pose, float scale, float lift,
                                 net.minecraft.world.phys.Vec3 right, net.minecraft.world.phys.Vec3 up) {
        // Works on a copy so the caller's matrix, shared with the ground square, keeps its
        // translation.
        Matrix4f ballPose = new Matrix4f(pose).translate(0.0F, lift, 0.0F);
        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        corner(buf, ballPose, right, up, scale, -1.0F, -1.0F);
        corner(buf, ballPose, right, up, scale,  1.0F, -1.0F);
        corner(buf, ballPose, right, up, scale,  1.0F,  1.0F);
        corner(buf, ballPose, right, up, scale, -1.0F,  1.0F);
        BufferUploader.m_231202_(buf.m_231175_());
    }

    /** Upright shaft spanning the camera's right axis, rising along world Y. */
    @SuppressWarnings("unused")
    private static void drawBeam(Matrix4f pose, float radius, net.minecraft.world.phys.Vec3 right) {
        // Radius 1 gives a shaft 0.84 wide and 3.2 tall, starting at RING_LIFT.
        float side = radius * BEAM_HALF_WIDTH;
        float height = radius * BEAM_HEIGHT;
        Matrix4f beam = new Matrix4f(pose).translate(0.0F, RING_LIFT, 0.0F);
        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        upright(buf, beam, right, -side, 0.0F,   -1.0F, 0.0F);
        upright(buf, beam, right,  side, 0.0F,    1.0F, 0.0F);
        upright(buf, beam, right,  side, height,  1.0F, 1.0F);
        upright(buf, beam, right, -side, height, -1.0F, 1.0F);
        BufferUploader.m_231202_(buf.m_231175_());
    }

    private static void upright(BufferBuilder buf, Matrix4f pose,
                                net.minecraft.world.phys.Vec3 right, float side, float y, float u, float v) {
        // Only the x and z of the offset are used, so the shaft stays vertical even when the right
        // axis tilts.
        net.minecraft.world.phys.Vec3 offset = right.m_82490_(side);
        buf.m_252986_(pose, (float) offset.f_82479_, y, (float) offset.f_82481_)
                .m_85950_(1.0F, 1.0F, 1.0F, 1.0F).m_7421_(u, v).m_5752_();
    }

    private static void corner(BufferBuilder buf, Matrix4f pose,
                               float x, float y, float z, float u, float v) {
        // Places a vertex at fixed coordinates with opaque white colour; u and v pass straight
        // through as texture coordinates.
        buf.m_252986_(pose, x, y, z).m_85950_(1.0F, 1.0F, 1.0F, 1.0F).m_7421_(u, v).m_5752_();
    }

    private static void corner(BufferBuilder buf, Matrix4f pose,
                               net.minecraft.world.phys.Vec3 right, net.minecraft.world.phys.Vec3 up,
                               float scale, float u, float v) {
        // The corner sits at right*u*scale + up*v*scale, so u and v act both as the corner's sign
        // along each axis and as its texture coordinate; with scale 1.34, corner (1, -1) is 1.34
        // along right and 1.34 against up.
        net.minecraft.world.phys.Vec3 offset = right.m_82490_(u * scale).m_82549_(up.m_82490_(v * scale));
        buf.m_252986_(pose, (float) offset.f_82479_, (float) offset.f_82480_, (float) offset.f_82481_)
                .m_85950_(1.0F, 1.0F, 1.0F, 1.0F).m_7421_(u, v).m_5752_();
    }
}
