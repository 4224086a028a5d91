/*
 * Renders each sword wave as two layered crescents every frame. The render method computes a fade
 * from the age and slash state, and aligns the pose using heading and alignToHeading. It then
 * moves the arc's centre back and calls crescent twice, first for a wide faint glow and then for a
 * thin bright core. crescent emits SEGMENTS quads that taper to points, through vertex. When the
 * fade is zero nothing is drawn, but the inherited render still runs.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.SwordWaveEntity;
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
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Draws the Tyr's Edge crescent: an arc of light bowed towards its heading, widest in the middle
 * and thinning to points at the tips, a white core inside a pale blue glow. It spans the 2.3
 * blocks the wave cuts across. A travelling wave faces its motion; a lingering slash faces its
 * rotation and fades out over its SLASH_LIFE ticks. Drawn full bright in vertex colour on a plain
 * white texture.
 */
public class SwordWaveRenderer extends EntityRenderer<SwordWaveEntity> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("minecraft", "textures/misc/white.png");

    private static final int SEGMENTS = 16;
    /** Half the arc's sweep, in radians (75 degrees); with RADIUS 1.2 the tips are 2.3 apart. */
    private static final float HALF_SWEEP = 1.3089969F;
    /**
     * Check of the tip spacing: 2 × 1.2 × sin(1.309) is about 2.32.
     */
    private static final float RADIUS = 1.2F;

    public SwordWaveRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(SwordWaveEntity entity, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffer, int packedLight) {
        float age = entity.f_19797_ + partialTick;
        // Fades in over the first 2 ticks; a slash also fades out over its life.
        float fade = Mth.m_14036_(age / 2.0F, 0.0F, 1.0F);
        if (entity.isSlash()) {
            // For a slash at age SLASH_LIFE / 2, this factor is 0.5; past SLASH_LIFE it clamps to
            // 0, and the draw below is skipped.
            fade *= Mth.m_14036_(1.0F - age / SwordWaveEntity.SLASH_LIFE, 0.0F, 1.0F);
        }
        // The pose is only changed inside this branch, so the stack stays balanced when nothing is
        // drawn.
        if (fade > 0.0F) {
            pose.m_85836_();
            pose.m_252880_(0.0F, entity.m_20206_() * 0.5F, 0.0F);
            alignToHeading(pose, heading(entity, partialTick));
            // The arc's centre sits behind the entity, so the bow of the crescent is where the
            // wave is.
            pose.m_252880_(0.0F, 0.0F, -RADIUS * 0.8F);
            // With the centre 0.96 back, the middle of the outer edge lands 0.24 ahead of the
            // entity, and the core's inner edge (1.2 − 0.18 = 1.02 from the centre) sits 0.06
            // ahead.
            VertexConsumer consumer = buffer.m_6299_(RenderType.m_234338_(TEXTURE));
            PoseStack.Pose last = pose.m_85850_();
            // Glow first, then core: 0.45 thick at alpha 0.35, then 0.18 thick at alpha 0.95, both
            // scaled by fade. They share the outer edge, so the core hugs the front of the glow.
            crescent(consumer, last.m_252922_(), last.m_252943_(), 0.45F, 0.6F, 0.85F, 1.0F, 0.35F * fade);
            crescent(consumer, last.m_252922_(), last.m_252943_(), 0.18F, 1.0F, 1.0F, 1.0F, 0.95F * fade);
            pose.m_85849_();
        }
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
    }

    /**
     * The arc in the local XZ plane, centred on +Z. Its outer edge is at RADIUS; the inner edge
     * comes in by up to {@code thickness} in the middle and meets the outer edge at the tips.
     */
    private static void crescent(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float thickness,
                                 float red, float green, float blue, float alpha) {
        for (int i = 0; i < SEGMENTS; i++) {
            float t0 = (float) i / SEGMENTS;
            float t1 = (float) (i + 1) / SEGMENTS;
            // t maps 0 to 1 onto angles from −HALF_SWEEP to HALF_SWEEP; at i = 8 of 16, t0 = 0.5
            // and a0 = 0, straight ahead on +Z.
            float a0 = (t0 * 2.0F - 1.0F) * HALF_SWEEP;
            float a1 = (t1 * 2.0F - 1.0F) * HALF_SWEEP;
            // sin(t * pi) is 0 at both tips and 1 in the middle.
            float inner0 = RADIUS - thickness * Mth.m_14031_(t0 * (float) Math.PI);
            float inner1 = RADIUS - thickness * Mth.m_14031_(t1 * (float) Math.PI);
            // Sine gives x and cosine gives z, so angle 0 lies on +Z, the axis that alignToHeading
            // points along the heading.
            vertex(consumer, matrix, normal, Mth.m_14031_(a0) * inner0, Mth.m_14089_(a0) * inner0, red, green, blue, alpha);
            vertex(consumer, matrix, normal, Mth.m_14031_(a0) * RADIUS, Mth.m_14089_(a0) * RADIUS, red, green, blue, alpha);
            vertex(consumer, matrix, normal, Mth.m_14031_(a1) * RADIUS, Mth.m_14089_(a1) * RADIUS, red, green, blue, alpha);
            vertex(consumer, matrix, normal, Mth.m_14031_(a1) * inner1, Mth.m_14089_(a1) * inner1, red, green, blue, alpha);
        }
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float x, float z,
                               float red, float green, float blue, float alpha) {
        consumer.m_252986_(matrix, x, 0.0F, z)
                .m_85950_(red, green, blue, alpha)
                .m_7421_(0.5F, 0.5F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(normal, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    /** Rotates the stack so local +Z points along the given direction, yaw first and then pitch. */
    private static void alignToHeading(PoseStack stack, Vec3 direction) {
        // The yaw is the angle of the horizontal part measured from +Z towards +X; a direction of
        // (1, 0, 0) gives 90 degrees.
        double yaw = Mth.m_14136_(direction.f_82479_, direction.f_82481_) * (180.0 / Math.PI);
        // Pitch from the vertical component, clamped so asin stays defined.
        double pitch = -Math.toDegrees(Math.asin(Mth.m_14008_(direction.f_82480_, -1.0, 1.0)));
        stack.m_252781_(Axis.f_252436_.m_252977_((float) yaw));
        // Pitch is negated because a positive turn about this axis tips +Z downwards; a heading
        // straight up gives −90 and points +Z up.
        stack.m_252781_(Axis.f_252529_.m_252977_((float) pitch));
    }

    /** The motion while it travels; a still slash, or a stopped wave, uses its rotation. */
    private static Vec3 heading(SwordWaveEntity entity, float partialTick) {
        Vec3 motion = entity.m_20184_();
        // A slash never takes the motion branch, even while it is moving.
        if (!entity.isSlash() && motion.m_82556_() > 1.0e-6) {
            return motion.m_82541_();
        }
        // Yaw and pitch are interpolated between their previous and current values by partialTick,
        // so the crescent turns smoothly between ticks.
        float yaw = Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
        float pitch = Mth.m_14189_(partialTick, entity.f_19860_, entity.m_146909_());
        return Vec3.m_82498_(pitch, yaw);
    }

    @Override
    public ResourceLocation m_5478_(SwordWaveEntity entity) {
        return TEXTURE;
    }
}
