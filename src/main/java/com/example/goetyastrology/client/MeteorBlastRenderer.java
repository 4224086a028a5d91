/*
 * Draws a short-lived meteor blast as untextured, additive, camera-relative geometry from a client
 * render-level event instead of from the entity render call, whose override only defers to the
 * superclass. At the AFTER_WEATHER stage each MeteorBlastEntity in the client level gets a
 * translation matrix and a life fraction, and drawBlast runs at once or is queued on LateSkyPass
 * while it is deferring. drawBlast sets blend, depth and cull state, draws a shell sphere, a core
 * sphere, three rings and a column, then restores that state.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.MeteorBlastEntity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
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

@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class MeteorBlastRenderer extends EntityRenderer<MeteorBlastEntity> {
    /**
     * Ticks the blast animates over; at age 22 life reaches 1, every alpha in drawBlast becomes 0
     * and nothing is drawn.
     */
    private static final int LIFE = 22;

    public MeteorBlastRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(MeteorBlastEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(MeteorBlastEntity entity) {
        return TextureAtlas.f_118259_;
    }

    /** A short, brilliant, expanding fireball — gone in ~1s. */
    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The event fires for each render stage, so without this check the blast would be drawn
        // several times per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        Vec3 cam = event.getCamera().m_90583_();
        float partialTick = event.getPartialTick();
        boolean defer = LateSkyPass.deferring();

        for (Entity e : level.m_104735_()) {
            if (!(e instanceof MeteorBlastEntity blast)) continue;
            // Adding partialTick keeps growth smooth between ticks, e.g. age 11 gives life 0.5;
            // Math.min holds every later age at 1.
            float age = blast.f_19797_ + partialTick;
            float life = Math.min(1f, age / LIFE);
            float maxR = blast.getRadius();

            // Translation only: each axis mixes the entity's two coordinate readings by
            // partialTick and subtracts the camera position, so vertices are camera-relative and
            // the blast never rotates.
            Matrix4f mat = new Matrix4f()
                    .translation((float) (Mth.m_14139_(partialTick, blast.f_19854_, blast.m_20185_()) - cam.f_82479_),
                            (float) (Mth.m_14139_(partialTick, blast.f_19855_, blast.m_20186_()) - cam.f_82480_),
                            (float) (Mth.m_14139_(partialTick, blast.f_19856_, blast.m_20189_()) - cam.f_82481_));
            if (defer) LateSkyPass.submit(() -> drawBlast(mat, life, maxR), true);
            else drawBlast(mat, life, maxR);
        }
    }

    private static void drawBlast(Matrix4f mat, float life, float maxR) {
        // Fast out, slow settle.
        float grow = 1f - (1f - life) * (1f - life);
        float shellR = maxR * grow;
        // The core grows 1.4 times faster and caps at 0.55 maxR, e.g. grow 0.75 gives min(1, 1.05)
        // = 1, so coreR = 0.55 maxR.
        float coreR = maxR * 0.55f * Math.min(1f, grow * 1.4f);

        RenderSystem.enableBlend();
        // Source alpha with ONE adds colour, so overlapping layers brighten rather than hide each
        // other, whatever order they are drawn in.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE); // additive
        RenderSystem.enableDepthTest();
        // No depth writes keeps the translucent layers from blocking one another, while the depth
        // test still lets terrain hide them; no culling shows inner faces.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(GameRenderer::m_172811_);

        // Hot orange shell that blooms outward and fades.
        float shellA = 0.5f * (1f - life);
        if (shellA > 0.01f) drawSphere(mat, shellR, 1f, 0.42f, 0.14f, shellA, 14, 22);
        // Near-white core that pops early then thins away.
        float coreA = 0.85f * (float) Math.pow(1f - life, 1.5);
        if (coreA > 0.01f && coreR > 0.1f) drawSphere(mat, coreR, 1f, 0.92f, 0.66f, coreA, 12, 18);

        float ringA = 0.6f * (1f - life);
        // Ring heights stay fixed at -0.88, -0.90 and -0.95 blocks whatever maxR is, while radii
        // start at 0.55, 0.30 and 0.10 maxR and widen with grow.
        if (ringA > 0.01f) {
            // Outer, faint scorch ring.
            drawRing(mat, maxR * (0.55f + 1.1f * grow), -0.88f, 1f, 0.52f, 0.18f, ringA * 0.42f);
            // Middle ring, slightly lower.
            drawRing(mat, maxR * (0.30f + 0.70f * grow), -0.90f, 1f, 0.60f, 0.22f, ringA);
            // Small inner ring, lowest and palest.
            drawRing(mat, maxR * (0.10f + 0.55f * grow), -0.95f, 1f, 0.78f, 0.36f, ringA * 0.8f);
        }

        // Rising incandescent fireball column -- the burning "cylinder" silhouette.
        float pillarA = 0.62f * (float) Math.pow(1f - life, 2.0);
        if (pillarA > 0.01f) {
            drawPillar(mat, maxR * 0.38f, maxR * (1.2f + 1.5f * grow), 1f, 0.52f, 0.16f, pillarA);
        }

        // Restores cull, depth writes and default blending so later rendering does not inherit the
        // additive state.
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** Latitude/longitude sphere of position-color triangles at center y=0. */
    private static void drawSphere(Matrix4f mat, float r, float cr, float cg, float cb, float ca, int stacks, int slices) {
        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        buf.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        // Each cell becomes two triangles, e.g. 14 × 22 × 2 = 616 for the shell; latitudes run
        // from -90° to 90°, so y spans -r to r.
        for (int i = 0; i < stacks; i++) {
            float lat0 = (float) (Math.PI * i / stacks - Math.PI / 2);
            float lat1 = (float) (Math.PI * (i + 1) / stacks - Math.PI / 2);
            float y0 = (float) Math.sin(lat0) * r;
            float y1 = (float) Math.sin(lat1) * r;
            float rr0 = (float) Math.cos(lat0) * r;
            float rr1 = (float) Math.cos(lat1) * r;
            for (int j = 0; j < slices; j++) {
                float lon0 = (float) (2 * Math.PI * j / slices);
                float lon1 = (float) (2 * Math.PI * (j + 1) / slices);
                float c0 = (float) Math.cos(lon0);
                float s0 = (float) Math.sin(lon0);
                float c1 = (float) Math.cos(lon1);
                float s1 = (float) Math.sin(lon1);
                vert(buf, mat, rr0 * c0, y0, rr0 * s0, cr, cg, cb, ca);
                vert(buf, mat, rr1 * c0, y1, rr1 * s0, cr, cg, cb, ca);
                vert(buf, mat, rr1 * c1, y1, rr1 * s1, cr, cg, cb, ca);
                vert(buf, mat, rr0 * c0, y0, rr0 * s0, cr, cg, cb, ca);
                vert(buf, mat, rr1 * c1, y1, rr1 * s1, cr, cg, cb, ca);
                vert(buf, mat, rr0 * c1, y0, rr0 * s1, cr, cg, cb, ca);
            }
        }
        // Every helper begins and draws its own buffer from the shared Tesselator with the current
        // state, so the draws must run one after another.
        BufferUploader.m_231202_(buf.m_231175_());
    }

    /** A flat horizontal ring of radius {@code radius} at height {@code y}. */
    private static void drawRing(Matrix4f mat, float radius, float y, float cr, float cg, float cb, float ca) {
        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        buf.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        int seg = 48;
        // Half-width is 8% of radius but at least 0.25 blocks, e.g. radius 2 gives 0.25, radius 5
        // gives 0.4.
        float thick = Math.max(0.25f, radius * 0.08f);
        for (int j = 0; j < seg; j++) {
            float lon0 = (float) (2 * Math.PI * j / seg);
            float lon1 = (float) (2 * Math.PI * (j + 1) / seg);
            float c0 = (float) Math.cos(lon0), s0 = (float) Math.sin(lon0);
            float c1 = (float) Math.cos(lon1), s1 = (float) Math.sin(lon1);
            vert(buf, mat, (radius - thick) * c0, y, (radius - thick) * s0, cr, cg, cb, ca);
            vert(buf, mat, (radius - thick) * c1, y, (radius - thick) * s1, cr, cg, cb, ca);
            vert(buf, mat, (radius + thick) * c1, y, (radius + thick) * s1, cr, cg, cb, ca);
            vert(buf, mat, (radius - thick) * c0, y, (radius - thick) * s0, cr, cg, cb, ca);
            vert(buf, mat, (radius + thick) * c1, y, (radius + thick) * s1, cr, cg, cb, ca);
            vert(buf, mat, (radius + thick) * c0, y, (radius + thick) * s0, cr, cg, cb, ca);
        }
        BufferUploader.m_231202_(buf.m_231175_());
    }

    /** An open (no caps) cylinder — the rising fireball column — bright at its base, fading up. */
    private static void drawPillar(Matrix4f mat, float radius, float height, float cr, float cg, float cb, float ca) {
        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        buf.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        int seg = 24;
        for (int j = 0; j < seg; j++) {
            float lon0 = (float) (2 * Math.PI * j / seg);
            float lon1 = (float) (2 * Math.PI * (j + 1) / seg);
            float c0 = (float) Math.cos(lon0), s0 = (float) Math.sin(lon0);
            float c1 = (float) Math.cos(lon1), s1 = (float) Math.sin(lon1);
            // Base vertices carry ca and top vertices alpha 0, so the column fades from y 0 up to
            // height.
            vert(buf, mat, radius * c0, 0f, radius * s0, cr, cg, cb, ca);          // bottom, hot
            vert(buf, mat, radius * c1, 0f, radius * s1, cr, cg, cb, ca);
            vert(buf, mat, radius * c1, height, radius * s1, cr, cg, cb, 0f);       // top, fades out
            vert(buf, mat, radius * c0, 0f, radius * s0, cr, cg, cb, ca);
            vert(buf, mat, radius * c1, height, radius * s1, cr, cg, cb, 0f);
            vert(buf, mat, radius * c0, height, radius * s0, cr, cg, cb, 0f);
        }
        BufferUploader.m_231202_(buf.m_231175_());
    }

    private static void vert(BufferBuilder buf, Matrix4f mat, float x, float y, float z, float r, float g, float b, float a) {
        buf.m_252986_(mat, x, y, z).m_85950_(r, g, b, a).m_5752_();
    }
}
