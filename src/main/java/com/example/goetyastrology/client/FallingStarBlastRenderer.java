/*
 * Draws each falling-star blast as an additive glow made of a core sphere and two flat rings,
 * driven by a client level-render event. On the after-weather stage, the handler walks every
 * client entity and computes each blast's age fraction and camera-relative position. It then draws
 * at once, or hands the draw to LateSkyPass while that is deferring. drawBlast sets blend, depth
 * and cull state, derives sizes and alpha from the age fraction, and calls drawSphere and
 * drawRing, each of which fills and flushes the shared tessellator buffer. It then resets that
 * state.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.FallingStarBlastEntity;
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

/**
 * Thin renderer for the blast entity: the actual blast is drawn as a
 * translucent, fading sphere in {@link #onRenderLevelStage} (below) so it can
 * expand and dissolve over its short lifetime. The entity renderer itself
 * draws nothing of its own - all visuals come from the after-weather event.
 *
 * @see com.example.goetyastrology.astrology.FallingStarBlastEntity
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public class FallingStarBlastRenderer extends EntityRenderer<FallingStarBlastEntity> {
    /**
     * Ticks over which the visuals scale. From 14 ticks on, the age fraction stays at 1 and both
     * alphas reach 0, so nothing is drawn.
     */
    private static final int LIFE = 14;

    public FallingStarBlastRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0f;
    }

    @Override
    public void m_7392_(FallingStarBlastEntity entity, float yaw, float partialTick,
                       PoseStack pose, MultiBufferSource buffer, int packedLight) {
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Every other stage returns, so this handler visits each blast once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        Vec3 camPos = event.getCamera().m_90583_();
        float pt = event.getPartialTick();
        // Read once per frame, so every blast in this pass takes the same branch.
        boolean deferred = LateSkyPass.deferring();

        for (Entity e : level.m_104735_()) {
            if (!(e instanceof FallingStarBlastEntity blast)) continue;

            // Age counts ticks plus the partial tick; for example, tick 7 with partial 0.5 gives
            // 7.5, so life is 7.5 / 14, about 0.54.
            float age = blast.f_19797_ + pt;
            float life = Math.min(1f, age / LIFE);
            float maxR = blast.getRadius();

            // Interpolating between the previous and current position, then subtracting the camera
            // position, keeps the translation small and smooth between ticks. The matrix holds
            // only this translation.
            Matrix4f mat = new Matrix4f().translation(
                    (float) (Mth.m_14139_(pt, blast.f_19854_, blast.m_20185_()) - camPos.f_82479_),
                    (float) (Mth.m_14139_(pt, blast.f_19855_, blast.m_20186_()) - camPos.f_82480_),
                    (float) (Mth.m_14139_(pt, blast.f_19856_, blast.m_20189_()) - camPos.f_82481_));

            if (deferred) {
                // The lambda captures this frame's matrix, life and radius, so a later deferred
                // draw uses the values computed now.
                LateSkyPass.submit(() -> drawBlast(mat, life, maxR), true);
            } else {
                drawBlast(mat, life, maxR);
            }
        }
    }

    /**
     * Draws the translucent expanding sphere plus two shock-ring bands,
     * centered at the world-pose translation already baked into {@code mat}.
     */
    private static void drawBlast(Matrix4f mat, float life, float maxR) {
        // With life 0.5, grow is 0.75 and fade is 0.25; at life 1, grow is 1 and fade is 0.
        float grow = 1f - (1f - life) * (1f - life); // ease-out expansion
        float fade = (1f - life) * (1f - life);

        RenderSystem.enableBlend();
        // SRC_ALPHA with ONE adds color, so overlapping shells brighten instead of covering each
        // other. Depth writes are off so the shells don't hide one another, while depth testing
        // still lets terrain occlude them. Culling is off so inner faces show when the camera is
        // inside.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE);
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(GameRenderer::m_172811_);

        // Fading core sphere that grows quickly to its full size.
        float coreR = maxR * 0.34f * Math.min(1f, grow * 1.6f);
        float coreA = 0.75f * fade;
        if (coreA > 0.01f && coreR > 0.05f) {
            drawSphere(mat, coreR, 0.72f, 0.88f, 1.0f, coreA, 10, 16);
        }

        // Two expanding shock rings just below the center.
        float ringA = 0.42f * fade;
        // Ring alpha falls below 0.01 after about 11.8 ticks. At life 0.5 the outer ring's radius
        // is 0.8375 maxR and the inner one's is 0.3875 maxR. Their heights of -0.92 and -0.95 are
        // fixed offsets that don't scale with the radius.
        if (ringA > 0.01f) {
            float ringR1 = maxR * (0.20f + 0.85f * grow);
            drawRing(mat, ringR1, -0.92f, 0.66f, 0.86f, 1.0f, ringA);
            float ringR2 = maxR * (0.05f + 0.45f * grow);
            drawRing(mat, ringR2, -0.95f, 0.84f, 0.96f, 1.0f, ringA * 0.7f);
        }

        // Restore state
        RenderSystem.enableCull();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    /** UV-less position-color sphere tessellation (whole-sphere additive blend). */
    private static void drawSphere(Matrix4f mat, float radius, float r, float g, float b, float a,
                                   int stacks, int slices) {
        // The builder comes from the shared Tesselator, so it is finished and drawn within this
        // method before the next shape begins.
        BufferBuilder b2 = Tesselator.m_85913_().m_85915_();
        b2.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);

        for (int i = 0; i < stacks; i++) {
            // Latitudes run from -pi/2 to pi/2; at the poles cos is about 0, so the triangles
            // there collapse almost to points.
            float phi0 = (float) (Math.PI * i / stacks - Math.PI / 2);
            float phi1 = (float) (Math.PI * (i + 1) / stacks - Math.PI / 2);
            float y0 = (float) Math.sin(phi0) * radius;
            float y1 = (float) Math.sin(phi1) * radius;
            float r0 = (float) Math.cos(phi0) * radius;
            float r1 = (float) Math.cos(phi1) * radius;

            for (int j = 0; j < slices; j++) {
                float theta0 = (float) (2 * Math.PI * j / slices);
                float theta1 = (float) (2 * Math.PI * (j + 1) / slices);
                float c0 = (float) Math.cos(theta0), s0 = (float) Math.sin(theta0);
                float c1 = (float) Math.cos(theta1), s1 = (float) Math.sin(theta1);

                // Each cell becomes two triangles with six vertices in all, so 10 stacks and 16
                // slices give 960 vertices.
                vert(b2, mat, r0 * c0, y0, r0 * s0, r, g, b, a);
                vert(b2, mat, r1 * c0, y1, r1 * s0, r, g, b, a);
                vert(b2, mat, r1 * c1, y1, r1 * s1, r, g, b, a);

                vert(b2, mat, r0 * c0, y0, r0 * s0, r, g, b, a);
                vert(b2, mat, r1 * c1, y1, r1 * s1, r, g, b, a);
                vert(b2, mat, r0 * c1, y0, r0 * s1, r, g, b, a);
            }
        }
        BufferUploader.m_231202_(b2.m_231175_());
    }

    /** UV-less position-color shock ring around the blast at height {@code y}. */
    private static void drawRing(Matrix4f mat, float radius, float y,
                                 float r, float g, float b, float a) {
        BufferBuilder b2 = Tesselator.m_85913_().m_85915_();
        b2.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        // Thickness is a half-width with a floor of 0.03; radius 10 gives 0.22, and below a radius
        // of about 1.36 the floor applies.
        int slices = 48;
        float thickness = Math.max(0.03f, radius * 0.022f);

        for (int j = 0; j < slices; j++) {
            float t0 = (float) (2 * Math.PI * j / slices);
            float t1 = (float) (2 * Math.PI * (j + 1) / slices);
            float c0 = (float) Math.cos(t0), s0 = (float) Math.sin(t0);
            float c1 = (float) Math.cos(t1), s1 = (float) Math.sin(t1);

            // Inner and outer edge points form two triangles per slice, 288 vertices over 48
            // slices, all at one height, so the ring is flat.
            vert(b2, mat, (radius - thickness) * c0, y, (radius - thickness) * s0, r, g, b, a);
            vert(b2, mat, (radius - thickness) * c1, y, (radius - thickness) * s1, r, g, b, a);
            vert(b2, mat, (radius + thickness) * c1, y, (radius + thickness) * s1, r, g, b, a);

            vert(b2, mat, (radius - thickness) * c0, y, (radius - thickness) * s0, r, g, b, a);
            vert(b2, mat, (radius + thickness) * c1, y, (radius + thickness) * s1, r, g, b, a);
            vert(b2, mat, (radius + thickness) * c0, y, (radius + thickness) * s0, r, g, b, a);
        }
        BufferUploader.m_231202_(b2.m_231175_());
    }

    private static void vert(BufferBuilder b, Matrix4f m, float x, float y, float z,
                             float r, float g, float bb, float a) {
        // The position passes through the matrix, and only position and color are written,
        // matching the vertex format both shapes begin with.
        b.m_252986_(m, x, y, z).m_85950_(r, g, bb, a).m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(FallingStarBlastEntity entity) {
        // Nothing in this class draws with this texture; the visible geometry is untextured
        // position-color.
        return TextureAtlas.f_118259_;
    }
}
