/*
 * Renders the Saturn wheel as two concentric flat annuli every frame. The render method lifts to
 * the box centre, tilts by TILT and spins by SPIN degrees per tick, then calls ring twice with
 * different radii and colours. Each ring emits SEGMENTS quads through vertex. All vertices share
 * one upward normal, the texture's centre and a fixed light, so the colour comes only from the
 * values passed to ring.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.SaturnWheelEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws Saturn's wheel as a flat golden ring spinning about its centre, slightly tilted like the
 * planet's rings, with a paler band round its rim. The rings are vertex coloured on a plain white
 * texture and drawn full bright; the render type does not cull, so both faces show.
 */
public class SaturnWheelRenderer extends EntityRenderer<SaturnWheelEntity> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("minecraft", "textures/misc/white.png");

    /**
     * Each ring is 32 quads, and each quad spans 360 / 32 = 11.25 degrees.
     */
    private static final int SEGMENTS = 32;
    /** Degrees of spin per tick. */
    private static final float SPIN = 30.0F;
    /** Tilt of the wheel's plane, in degrees. */
    private static final float TILT = 15.0F;

    public SaturnWheelRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(SaturnWheelEntity entity, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffer, int packedLight) {
        float age = entity.f_19797_ + partialTick;
        pose.m_85836_();
        pose.m_252880_(0.0F, entity.m_20206_() * 0.5F, 0.0F);
        // The tilt is applied before the spin, so the ring turns within its own leaning plane
        // instead of the tilt itself sweeping round.
        pose.m_252781_(Axis.f_252529_.m_252977_(TILT));
        // At 30 degrees per tick, a full turn takes 12 ticks.
        pose.m_252781_(Axis.f_252436_.m_252977_(age * SPIN));
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_234338_(TEXTURE));
        PoseStack.Pose last = pose.m_85850_();
        // The body of the ring, then the rim band just outside it.
        ring(consumer, last.m_252922_(), last.m_252943_(), 0.45F, 0.75F, 1.0F, 0.82F, 0.45F, 0.9F);
        // Radii of 0.78 to 0.9 leave a 0.03 gap outside the body's 0.75 edge, and alpha 0.5 makes
        // the rim fainter than the body's 0.9.
        ring(consumer, last.m_252922_(), last.m_252943_(), 0.78F, 0.9F, 1.0F, 0.93F, 0.72F, 0.5F);
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
    }

    /** A flat annulus in the XZ plane between the two radii. */
    private static void ring(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float inner, float outer,
                             float red, float green, float blue, float alpha) {
        for (int i = 0; i < SEGMENTS; i++) {
            // a0 and a1 bound segment i; for i = 31, a1 reaches 2π, so the last quad meets the
            // first and closes the ring.
            float a0 = (float) (Math.PI * 2 * i / SEGMENTS);
            float a1 = (float) (Math.PI * 2 * (i + 1) / SEGMENTS);
            // The inner, outer, outer, inner order keeps every quad convex and wound the same way
            // round the ring.
            vertex(consumer, matrix, normal, Mth.m_14089_(a0) * inner, Mth.m_14031_(a0) * inner, red, green, blue, alpha);
            vertex(consumer, matrix, normal, Mth.m_14089_(a0) * outer, Mth.m_14031_(a0) * outer, red, green, blue, alpha);
            vertex(consumer, matrix, normal, Mth.m_14089_(a1) * outer, Mth.m_14031_(a1) * outer, red, green, blue, alpha);
            vertex(consumer, matrix, normal, Mth.m_14089_(a1) * inner, Mth.m_14031_(a1) * inner, red, green, blue, alpha);
        }
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float x, float z,
                               float red, float green, float blue, float alpha) {
        // A fixed UV at the texture's centre samples a single point of the white texture, so the
        // vertex colour is what shows; the constant light replaces packedLight, so the world's
        // light has no effect.
        consumer.m_252986_(matrix, x, 0.0F, z)
                .m_85950_(red, green, blue, alpha)
                .m_7421_(0.5F, 0.5F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(normal, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    @Override
    public ResourceLocation m_5478_(SaturnWheelEntity entity) {
        return TEXTURE;
    }
}
