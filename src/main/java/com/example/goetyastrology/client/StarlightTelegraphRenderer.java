package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.StarlightTelegraphEntity;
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
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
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
 * Warning beam for a starlight telegraph. Paints a dashed line of glowing
 * quads from the entity's position to its end point, with a diamond marker
 * at the strike point. The beam brightens as the charge runs down and
 * pulses with a sine wave.
 *
 * Rendering uses direct additive (SRC_ALPHA/ONE) triangles drawn in world
 * space after weather, so it does not depend on the entity's lighting.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class StarlightTelegraphRenderer extends EntityRenderer<StarlightTelegraphEntity> {

    /** Dash length along the beam axis (world units). */
    private static final double DASH_LENGTH = 0.55;
    /** Gap between consecutive dashes along the axis (world units). */
    private static final double DASH_GAP = 0.45;
    /** Half-width of each dash, perpendicular to the beam. */
    private static final float DASH_WIDTH = 0.11f;
    /** Warn tint -- hot ember orange. */
    private static final Vec3 WARN = new Vec3(1.00, 0.32, 0.12);
    /** Radius of the impact diamond reticle. */
    private static final float END_HALF = 0.42f;

    public StarlightTelegraphRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.0f;
    }

    @Override public ResourceLocation m_5478_(StarlightTelegraphEntity entity) {
        // Not used -- the effect is painted directly in world space.
        return new ResourceLocation("minecraft", "white");
    }

    /** Default pass only; the beam itself is drawn in {@link #onRenderLevelStage}. */
    @Override public void m_7392_(StarlightTelegraphEntity entity, float entityYaw, float partialTicks,
                                 PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Draw after weather with direct blending.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level == null) return;

        Camera camera = event.getCamera();
        Vec3 camPos = camera.m_90583_();
        float pt = event.getPartialTick();
        long time = level.m_46467_();

        // Read once per frame, so every telegraph in this frame takes the same route, either
        // deferred or drawn inline.
        boolean deferring = LateSkyPass.deferring();
        for (Entity e : level.m_104735_()) {
            if (!(e instanceof StarlightTelegraphEntity tele)) continue;

            // Interpolated entity position in world coords.
            Vec3 start = new Vec3(
                    Mth.m_14139_(pt, tele.f_19854_, tele.m_20185_()),
                    Mth.m_14139_(pt, tele.f_19855_, tele.m_20186_()),
                    Mth.m_14139_(pt, tele.f_19856_, tele.m_20189_()));

            // Vertices are emitted as offsets from start (see vert) and this matrix adds start
            // minus the camera position. The large world coordinates are subtracted in double
            // before the float cast.
            Matrix4f pose = new Matrix4f().translation(
                    (float) (start.f_82479_ - camPos.f_82479_), (float) (start.f_82480_ - camPos.f_82480_),
                    (float) (start.f_82481_ - camPos.f_82481_));

            float charge = tele.charge();
            if (deferring) {
                // charge, pt and time are captured as values at submission. camera is passed as
                // the object, and its position and axes are read only when draw runs.
                LateSkyPass.submit(
                        () -> draw(tele, pose, start, camera, charge, pt, time), true);
            } else {
                draw(tele, pose, start, camera, charge, pt, time);
            }
        }
    }

    private static void draw(StarlightTelegraphEntity tele, Matrix4f poseMatrix,
                             Vec3 start, Camera camera, float charge, float pt, long gameTime) {
        Vec3 end = start.m_82549_(tele.endOffset());
        Vec3 delta = end.m_82546_(start);
        double length = delta.m_82553_();
        // A zero-length beam would divide by zero below. The return comes before any render state
        // is changed, so nothing needs restoring.
        if (length < 0.0001) return;
        Vec3 dir = delta.m_82490_(1.0 / length);

        // Camera basis -> right/up/toward-camera vectors.
        Vector3f leftVector = camera.m_252775_();
        // The diamond is symmetric, so flipping this axis only swaps its west and east corners.
        Vec3 camRight = new Vec3(-leftVector.x(), -leftVector.y(), -leftVector.z());
        Vector3f upVector = camera.m_253028_();
        Vec3 camUp = new Vec3(upVector.x(), upVector.y(), upVector.z());
        // The facing direction is taken from the beam start only, so every dash on a long beam
        // shares one side vector.
        Vec3 toCam = camera.m_90583_().m_82546_(start).m_82541_();

        // Beam-local side direction: perpendicular to the beam, facing the camera.
        Vec3 perp = dir.m_82537_(toCam);
        // Squared length under 1e-6 means the cross product is shorter than 0.001. That happens
        // when the beam points almost straight at the camera, so camUp is used instead.
        if (perp.m_82556_() < 1.0e-6) perp = camUp; else perp = perp.m_82541_();

        // Brightness grows as the charge runs down, with a sine pulse on top.
        float agony = 0.45f + 0.55f * (1.0f - charge);
        double t = gameTime + pt;
        // Ranges 0.2..1.0. A rate of 0.2 per tick gives a period of about 31.4 ticks, and the
        // charge term shifts the phase as the charge drops.
        float pulse = 0.6f + 0.4f * Mth.m_14031_((float) (t * 0.2) + (1.0f - charge) * 6.0f);

        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(GameRenderer::m_172811_);

        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        // TRIANGLES mode: each quad is two explicit triangles, six vertices, so the vertex count
        // must stay a multiple of 3.
        b.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);

        float cr = (float) WARN.f_82479_, cg = (float) WARN.f_82480_, cb = (float) WARN.f_82481_;

        // Dashes spaced one dash plus one gap apart, fading in toward the end point.
        double seg = DASH_LENGTH + DASH_GAP;
        // With seg = 1.0 and length 3.4: dashCount is 3 and centres fall at 0.5, 1.5, 2.5. The 3.5
        // centre breaks out. A beam shorter than 0.5 gets no dashes, only the diamond.
        int dashCount = (int) (length / seg);
        for (int i = 0; i <= dashCount; i++) {
            double d = (i + 0.5) * seg;
            // Only the centre is checked, so the last dash may reach up to half a dash (0.275)
            // past the end point.
            if (d > length) break;
            double u = d / length;

            // Alpha runs from 0.55x near the start to 1.0x at the end point.
            float a = agony * pulse * (0.55f + 0.45f * (float) u);

            Vec3 dashCenter = start.m_82549_(dir.m_82490_(d));
            addDash(b, poseMatrix, start, dashCenter, dir, perp,
                    DASH_LENGTH * 0.5, DASH_WIDTH, cr, cg, cb, a);
        }

        // Impact diamond at the end point.
        addDiamond(b, poseMatrix, start, end, camRight, camUp, END_HALF, cr, cg, cb, agony * pulse * 0.95f);

        // One upload per telegraph, covering all dashes and the diamond.
        BufferUploader.m_231202_(b.m_231175_());

        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** Two-triangle quad: a dash along the beam, widened toward the camera. */
    private static void addDash(BufferBuilder b, Matrix4f poseMatrix, Vec3 start,
                                Vec3 center, Vec3 axis, Vec3 normal,
                                double halfLen, double halfW,
                                float r, float g, float bl, float a) {
        Vec3 f0 = axis.m_82490_(halfLen);   // front (along beam)
        Vec3 r0 = normal.m_82490_(halfW);     // side (perpendicular to beam)
        Vec3 c1 = center.m_82549_(f0).m_82549_(r0);
        Vec3 c2 = center.m_82549_(f0).m_82546_(r0);
        Vec3 c3 = center.m_82546_(f0).m_82546_(r0);
        Vec3 c4 = center.m_82546_(f0).m_82549_(r0);

        // Triangles (c1,c2,c3) and (c1,c3,c4). Winding doesn't matter with culling off.
        vert(b, poseMatrix, start, c1, r, g, bl, a);
        vert(b, poseMatrix, start, c2, r, g, bl, a);
        vert(b, poseMatrix, start, c3, r, g, bl, a);
        vert(b, poseMatrix, start, c1, r, g, bl, a);
        vert(b, poseMatrix, start, c3, r, g, bl, a);
        vert(b, poseMatrix, start, c4, r, g, bl, a);
    }

    /** Diamond reticle: four corners (up, left, down, right) around {@code center} in the camera plane. */
    private static void addDiamond(BufferBuilder b, Matrix4f poseMatrix, Vec3 start,
                                   Vec3 center, Vec3 right, Vec3 up, float half,
                                   float r, float g, float bl, float a) {
        // Built from the camera axes, so the diamond always faces the viewer whatever the beam
        // direction. half is the centre-to-corner distance, a 0.84 diagonal at END_HALF.
        Vec3 dx = right.m_82490_(half);
        Vec3 dy = up.m_82490_(half);
        Vec3 north = center.m_82549_(dy);
        Vec3 south = center.m_82546_(dy);
        Vec3 west = center.m_82546_(dx);
        Vec3 east = center.m_82549_(dx);

        // Two triangles split along the vertical diagonal.
        vert(b, poseMatrix, start, north, r, g, bl, a);
        vert(b, poseMatrix, start, west, r, g, bl, a);
        vert(b, poseMatrix, start, south, r, g, bl, a);
        vert(b, poseMatrix, start, north, r, g, bl, a);
        vert(b, poseMatrix, start, south, r, g, bl, a);
        vert(b, poseMatrix, start, east, r, g, bl, a);
    }

    private static void vert(BufferBuilder b, Matrix4f poseMatrix, Vec3 start,
                             Vec3 worldPos, float r, float g, float bl, float a) {
        // poseMatrix already translates to start, so start is removed here to avoid applying it
        // twice.
        b.m_252986_(poseMatrix,
                (float) (worldPos.f_82479_ - start.f_82479_),
                (float) (worldPos.f_82480_ - start.f_82480_),
                (float) (worldPos.f_82481_ - start.f_82481_))
         .m_85950_(r, g, bl, a).m_5752_();
    }
}
