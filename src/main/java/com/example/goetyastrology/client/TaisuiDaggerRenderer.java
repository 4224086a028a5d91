/*
 * Renders each Taisui dagger as a double-pointed, four-sided crystal. The render method lifts to
 * the box centre, aligns local +Z with the heading and rolls about that axis by age. It then calls
 * point twice: once forwards, and once backwards with a negative length. Each point is four quads,
 * each reduced to a triangle, running from the square waist to a single tip; the colour runs from
 * dark at the waist to pale at the tip.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.taisui.TaisuiDaggerEntity;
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
 * Draws a Taisui dagger as a shard of flesh-red crystal: a long four-sided point ahead and a
 * short one behind, pointed along its flight and rolling about that line. Vertex coloured on a
 * plain white texture, dark at the waist and pale at the tip, drawn full bright.
 */
public class TaisuiDaggerRenderer extends EntityRenderer<TaisuiDaggerEntity> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("minecraft", "textures/misc/white.png");

    /** Lengths of the front and back points and the half-width of the waist, in blocks. */
    private static final float FRONT = 0.6F;
    private static final float BACK = 0.25F;
    /**
     * The waist corners lie on the axes at distance 0.11, so the waist is a diamond 0.22 across in
     * both X and Y.
     */
    private static final float HALF = 0.11F;
    /** Degrees of roll per tick. */
    private static final float ROLL = 20.0F;

    public TaisuiDaggerRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(TaisuiDaggerEntity entity, float yaw, float partialTick, PoseStack pose,
                        MultiBufferSource buffer, int packedLight) {
        pose.m_85836_();
        pose.m_252880_(0.0F, entity.m_20206_() * 0.5F, 0.0F);
        alignToHeading(pose, heading(entity, partialTick));
        // Applied after the alignment, so the roll turns about local +Z, the flight line; at 20
        // degrees per tick a full roll takes 18 ticks.
        pose.m_252781_(Axis.f_252403_.m_252977_((entity.f_19797_ + partialTick) * ROLL));
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_234338_(TEXTURE));
        PoseStack.Pose last = pose.m_85850_();
        point(consumer, last.m_252922_(), last.m_252943_(), FRONT);
        // A negative tip length builds the back point along −Z from the same waist, 0.25 long
        // against 0.6 in front.
        point(consumer, last.m_252922_(), last.m_252943_(), -BACK);
        pose.m_85849_();
        super.m_7392_(entity, yaw, partialTick, pose, buffer, packedLight);
    }

    /**
     * Four triangles from the square waist at z 0 to the tip at z {@code tip}. Each triangle is
     * one quad with its tip vertex given twice.
     */
    private static void point(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float tip) {
        // The corners are listed in order round the axis, so each pair of neighbours, with % 4
        // wrapping corner 3 back to corner 0, gives one of the four sides.
        float[][] waist = {{HALF, 0.0F}, {0.0F, HALF}, {-HALF, 0.0F}, {0.0F, -HALF}};
        for (int i = 0; i < 4; i++) {
            float[] a = waist[i];
            float[] b = waist[(i + 1) % 4];
            vertex(consumer, matrix, normal, a[0], a[1], 0.0F, 0.55F, 0.08F, 0.14F, 0.95F);
            vertex(consumer, matrix, normal, b[0], b[1], 0.0F, 0.55F, 0.08F, 0.14F, 0.95F);
            // The tip is emitted twice, so the quad's last edge has zero length and it draws as a
            // triangle.
            vertex(consumer, matrix, normal, 0.0F, 0.0F, tip, 1.0F, 0.72F, 0.68F, 0.95F);
            vertex(consumer, matrix, normal, 0.0F, 0.0F, tip, 1.0F, 0.72F, 0.68F, 0.95F);
        }
    }

    private static void vertex(VertexConsumer consumer, Matrix4f matrix, Matrix3f normal, float x, float y, float z,
                               float red, float green, float blue, float alpha) {
        // Every face gets the same upward normal, not one matching its own slope.
        consumer.m_252986_(matrix, x, y, z)
                .m_85950_(red, green, blue, alpha)
                .m_7421_(0.5F, 0.5F)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(normal, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    /** Rotates the stack so local +Z points along the given direction, yaw first and then pitch. */
    private static void alignToHeading(PoseStack stack, Vec3 direction) {
        double yaw = Mth.m_14136_(direction.f_82479_, direction.f_82481_) * (180.0 / Math.PI);
        // Pitch from the vertical component, clamped so asin stays defined.
        double pitch = -Math.toDegrees(Math.asin(Mth.m_14008_(direction.f_82480_, -1.0, 1.0)));
        stack.m_252781_(Axis.f_252436_.m_252977_((float) yaw));
        // A heading straight down (y = −1) gives a pitch of 90, which tips +Z to point down.
        stack.m_252781_(Axis.f_252529_.m_252977_((float) pitch));
    }

    /** Where it is flying; when it is nearly still, the interpolated rotation instead. */
    private static Vec3 heading(TaisuiDaggerEntity entity, float partialTick) {
        Vec3 motion = entity.m_20184_();
        // Unlike the sword wave, there is no exception here: any motion above the threshold sets
        // the heading.
        if (motion.m_82556_() > 1.0e-6) {
            return motion.m_82541_();
        }
        float yaw = Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
        float pitch = Mth.m_14189_(partialTick, entity.f_19860_, entity.m_146909_());
        // Builds a direction from the interpolated pitch and yaw, so alignToHeading gets a
        // direction in either case.
        return Vec3.m_82498_(pitch, yaw);
    }

    @Override
    public ResourceLocation m_5478_(TaisuiDaggerEntity entity) {
        return TEXTURE;
    }
}
