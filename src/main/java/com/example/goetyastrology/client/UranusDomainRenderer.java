/*
 * Entity renderer for the Uranus domain: m_7392_ reads the domain's radius, its tick count and its
 * owner's height. It then calls ring twice into one vertex consumer, once for the ground ring and
 * once for the narrower middle ring. ring cuts each annulus into SEGMENTS quads, and vertex writes
 * every corner with one colour, one texel, full light and an upward normal.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.UranusDomainEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Marks the Uranus domain's reach: a pale ice ring on the ground at its radius and a fainter one
 * round the field's middle, at the owner's mid-height where the server measures from (one block
 * up without an owner). The snow the entity scatters fills the inside, so no shell is drawn over
 * the caster's view. Vertex coloured on a plain white texture, drawn full bright.
 */
public class UranusDomainRenderer extends EntityRenderer<UranusDomainEntity> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("minecraft", "textures/misc/white.png");

    /**
     * Quads per ring: 64 gives 360 / 64 = 5.625 degrees per segment.
     */
    private static final int SEGMENTS = 64;
    /** Width of the rings, in blocks. */
    private static final float BAND = 0.25F;

    public UranusDomainRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(UranusDomainEntity entity, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffer, int packedLight) {
        float radius = entity.getRadius();
        // The rings breathe between 0.25 and 0.45 alpha about once every 2 seconds.
        float pulse = 0.35F + 0.1F * Mth.m_14031_((entity.f_19797_ + partialTick) * 0.15F);
        Entity owner = entity.m_19749_();
        // Worked example: an owner 1.8 blocks tall puts the middle ring 0.9 above the entity's
        // origin.
        float middle = owner != null ? owner.m_20206_() * 0.5F : 1.0F;
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_234338_(TEXTURE));
        // Both rings use the position and normal matrices of this one pose entry, so they share
        // the entity's placement.
        PoseStack.Pose last = pose.m_85850_();
        // A little above the ground so the ring does not flicker against it.
        ring(consumer, last.m_252922_(), last.m_252943_(), 0.05F, radius - BAND, radius, pulse);
        // The middle ring is half the band wide, from radius − 0.125 to radius, at 0.4 of the
        // pulse, so its alpha runs 0.10 to 0.18. For radius 8, the rings span 7.75 to 8 on the
        // ground and 7.875 to 8 above.
        ring(consumer, last.m_252922_(), last.m_252943_(), middle, radius - BAND * 0.5F, radius, pulse * 0.4F);
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
    }

    /** A flat annulus at height {@code y} between the two radii. */
    private static void ring(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float y,
                             float inner, float outer, float alpha) {
        // Each step writes one quad, inner then outer at a0, then outer then inner at a1, so the
        // four corners go round the quad's edge in order. The last step ends at 2π, meeting the
        // first step's start and closing the ring.
        for (int i = 0; i < SEGMENTS; i++) {
            float a0 = (float) (Math.PI * 2 * i / SEGMENTS);
            float a1 = (float) (Math.PI * 2 * (i + 1) / SEGMENTS);
            vertex(consumer, matrix, normal, Mth.m_14089_(a0) * inner, y, Mth.m_14031_(a0) * inner, alpha);
            vertex(consumer, matrix, normal, Mth.m_14089_(a0) * outer, y, Mth.m_14031_(a0) * outer, alpha);
            vertex(consumer, matrix, normal, Mth.m_14089_(a1) * outer, y, Mth.m_14031_(a1) * outer, alpha);
            vertex(consumer, matrix, normal, Mth.m_14089_(a1) * inner, y, Mth.m_14031_(a1) * inner, alpha);
        }
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float x, float y, float z,
                               float alpha) {
        // Colour is a pale blue carrying the ring's alpha. The texture coordinate is fixed at the
        // middle of the white texture, so every point samples the same texel. The normal points
        // straight up, matching the flat ring. The calls follow the order of the vertex format's
        // elements.
        consumer.m_252986_(matrix, x, y, z)
                .m_85950_(0.62F, 0.88F, 1.0F, alpha)
                .m_7421_(0.5F, 0.5F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(normal, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    /**
     * The field is drawn whenever its entity is in view range; its rings reach well beyond its
     * small box, which would otherwise cull it while they are still on screen.
     */
    @Override
    public boolean m_5523_(UranusDomainEntity entity, Frustum frustum,
                           double camX, double camY, double camZ) {
        return true;
    }

    @Override
    public ResourceLocation m_5478_(UranusDomainEntity entity) {
        return TEXTURE;
    }
}
