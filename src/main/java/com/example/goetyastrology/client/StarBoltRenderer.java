/*
 * Draws Mercury and Madness bolts with an additive shader pass outside the normal entity path. The
 * level-stage handler walks every entity after weather, picks a head and tail colour by bolt type,
 * and builds a camera-relative translation from the interpolated position. It then either draws at
 * once or hands the draw to LateSkyPass when that pass is collecting. Each draw sets blend and
 * depth state, uploads time and colour uniforms, emits a speed-scaled ribbon and then a
 * camera-facing head, and restores state. The per-entity render method draws the BoltRenderer
 * fallback only when the shader is missing, which is the same case in which the handler returns
 * early.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.MadnessBoltEntity;
import com.example.goetyastrology.astrology.MercuryBoltEntity;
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
 * Draws the Mercury and Madness bolts with the {@code star_missile} shader: a ribbon
 * trailing behind the bolt and a camera-facing head quad.
 *
 * <p>When that shader is not available, the bolt is drawn by a plain {@link BoltRenderer}
 * instead.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class StarBoltRenderer<T extends Entity> extends EntityRenderer<T> {

    private static final ResourceLocation BOLT_TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/bolt.png");

    /** Half size of the head quad. */
    private static final float HEAD_HALF = 0.5f;

    /** The ribbon's half width at the head and at the tail. */
    private static final float RIBBON_HEAD_HALF = 0.10f;
    private static final float RIBBON_TAIL_HALF = 0.014f;

    /** Length grows with speed, within these limits. */
    private static final double RIBBON_PER_SPEED = 1.1;
    /**
     * Ribbon length is speed times RIBBON_PER_SPEED, clamped to these bounds: speed 0.5 gives
     * 0.55, raised to 0.8; speed 1.5 gives 1.65; speed 3 gives 3.3, cut to 2.2.
     */
    private static final double RIBBON_MIN = 0.8;
    private static final double RIBBON_MAX = 2.2;

    /**
     * Alpha handed to the ribbon builder; under the additive blend it scales how much the ribbon
     * brightens whatever is behind it.
     */
    private static final float RIBBON_ALPHA = 0.8f;

    // Mercury: pale-yellow head, orange tail.
    private static final Vec3 MERCURY_HEAD = new Vec3(1.00, 0.90, 0.62);
    private static final Vec3 MERCURY_TAIL = new Vec3(1.00, 0.66, 0.24);

    // Madness: rose head, deep red tail.
    private static final Vec3 MADNESS_HEAD = new Vec3(1.00, 0.52, 0.62);
    private static final Vec3 MADNESS_TAIL = new Vec3(0.80, 0.10, 0.22);


    /**
     * Texture-based renderer used only when the star_missile shader is unavailable; it is built
     * with the same bolt texture plus this renderer's tint, scale and spin.
     */
    private final BoltRenderer<T> fallback;

    public StarBoltRenderer(EntityRendererProvider.Context context, int fallbackTint, float scale, float spin) {
        super(context);
        this.fallback = new BoltRenderer<>(context, BOLT_TEXTURE, fallbackTint, scale, spin);
        // A zero shadow radius keeps a ground shadow from being drawn under the bolt.
        this.f_114477_ = 0.0F;
    }

    /**
     * Draws nothing while the shader exists, because the level-stage handler then draws every
     * Mercury and Madness bolt itself.
     */
    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight) {
        // With the shader present, the bolts are drawn by the event below instead.
        if (ModShaders.starMissile() == null) fallback.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return BOLT_TEXTURE;
    }

    /** The trace: ribbon and head for every Mercury and Madness bolt in the level. */
    @SubscribeEvent
    @SuppressWarnings("null")
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        var shader = ModShaders.starMissile();
        // A missing level or shader ends this frame's pass; when the shader is missing, the
        // fallback in the entity render method draws the bolts instead.
        if (level == null || shader == null) return;

        Camera camera = event.getCamera();
        Vec3 cam = camera.m_90583_();
        float partialTick = event.getPartialTick();
        // Read once per frame, so every bolt in this pass is either drawn immediately or submitted
        // to the late pass, never a mix.
        boolean deferring = LateSkyPass.deferring();

        for (Entity entity : level.m_104735_()) {
            Vec3 head;
            Vec3 tail;
            if (entity instanceof MercuryBoltEntity) {
                head = MERCURY_HEAD;
                tail = MERCURY_TAIL;
            } else if (entity instanceof MadnessBoltEntity) {
                head = MADNESS_HEAD;
                tail = MADNESS_TAIL;
            } else continue;

            // Position blended between last tick and this tick by partialTick, so the bolt moves
            // smoothly between ticks.
            Vec3 pos = new Vec3(
                    Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_()),
                    Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_()),
                    Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_()));
            // Translation relative to the camera keeps vertex coordinates small near the viewer;
            // the head quad is built around this origin.
            Matrix4f poseMatrix = new Matrix4f().translation(
                    (float) (pos.f_82479_ - cam.f_82479_),
                    (float) (pos.f_82480_ - cam.f_82480_),
                    (float) (pos.f_82481_ - cam.f_82481_));

            Vec3 v = entity.m_20184_();
            // Ticks plus the partial tick, divided by 20 ticks per second, gives the shader phase
            // in seconds.
            float time = (entity.f_19797_ + partialTick) / 20.0f;
            Vec3 headColour = head;
            Vec3 tailColour = tail;
            // The lambda captures this frame's matrix, position, velocity, camera and colours, so
            // a deferred draw uses the same values as an immediate one.
            if (deferring) {
                LateSkyPass.submit(
                        () -> draw(poseMatrix, pos, cam, v, shader, camera, time, headColour, tailColour), true);
            } else {
                draw(poseMatrix, pos, cam, v, shader, camera, time, headColour, tailColour);
            }
        }
    }

    @SuppressWarnings("null")
    private static void draw(Matrix4f poseMatrix, Vec3 pos, Vec3 cam, Vec3 v,
                             ShaderInstance shader, Camera camera, float time,
                             Vec3 head, Vec3 tail) {
        // Additive blending (source alpha, one) with depth writes off lets overlapping glows add
        // up without hiding each other; culling is off so quads show from both sides.
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.setShader(() -> shader);
        shader.m_173356_("uPhase").m_5985_(time);
        shader.m_173356_("uHeadColor").m_5889_((float) head.f_82479_, (float) head.f_82480_, (float) head.f_82481_);
        shader.m_173356_("uTailColor").m_5889_((float) tail.f_82479_, (float) tail.f_82480_, (float) tail.f_82481_);

        BufferBuilder buf = Tesselator.m_85913_().m_85915_();

        // The ribbon, drawn first and only while the bolt is moving.
        if (v.m_82556_() > 1.0E-6) {
            double len = Mth.m_14008_(v.m_82553_() * RIBBON_PER_SPEED, RIBBON_MIN, RIBBON_MAX);
            // uMode 1 selects ribbon shading; the head below switches it to 0.
            shader.m_173356_("uMode").m_5985_(1.0f);
            buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
            // The ribbon starts at the camera-relative position and narrows from a half width of
            // RIBBON_HEAD_HALF to RIBBON_TAIL_HALF.
            MeteorRibbon.draw(buf, pos.m_82546_(cam), v, cam,
                    (float) len, RIBBON_HEAD_HALF, RIBBON_TAIL_HALF, RIBBON_ALPHA);
            // Each mesh is finished and uploaded before the next is begun, because uMode changes
            // between the two.
            BufferUploader.m_231202_(buf.m_231175_());
        }

        // The head: a billboard centred on the position.
        shader.m_173356_("uMode").m_5985_(0.0f);
        Vector3f lv = camera.m_252775_(); // camera left
        // Negating the camera's left vector gives its right; together with the camera's up it
        // spans a plane facing the viewer.
        Vec3 right = new Vec3(-lv.x(), -lv.y(), -lv.z());
        Vector3f uv = camera.m_253028_(); // camera up
        Vec3 up = new Vec3(uv.x(), uv.y(), uv.z());

        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        // Corners run from bottom-left around to top-left, each HEAD_HALF along right and up, so
        // the head is a 1 by 1 square.
        headCorner(buf, poseMatrix, right, up, -1.0f, -1.0f);
        headCorner(buf, poseMatrix, right, up, 1.0f, -1.0f);
        headCorner(buf, poseMatrix, right, up, 1.0f, 1.0f);
        headCorner(buf, poseMatrix, right, up, -1.0f, 1.0f);
        BufferUploader.m_231202_(buf.m_231175_());

        // Restore the render state.
        RenderSystem.enableCull();
        // Puts back the default cull, depth-write and blend state so that later rendering is not
        // drawn additively.
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    @SuppressWarnings("null")
    private static void headCorner(BufferBuilder buf, Matrix4f poseMatrix, Vec3 right, Vec3 up,
                                   float sx, float sy) {
        Vec3 p = right.m_82490_(sx * HEAD_HALF).m_82549_(up.m_82490_(sy * HEAD_HALF));
        // Texture coordinates carry the signed corner, -1 to 1, so the shader sees the quad centre
        // at zero; the vertex colour is plain white because the tint comes from uniforms.
        buf.m_252986_(poseMatrix, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                .m_85950_(1.0f, 1.0f, 1.0f, 1.0f)
                .m_7421_(sx, sy)
                .m_5752_();
    }
}
