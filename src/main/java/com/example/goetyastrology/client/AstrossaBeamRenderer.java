package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.AstrossaBeam;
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

/**
 * Draws the Astrossa beam with the celestial beam model, turned to face its direction of travel.
 */
public class AstrossaBeamRenderer extends EntityRenderer<AstrossaBeam> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology", "textures/entity/astrossa_projectile.png");
    private final CelestialBeamModel model;

    public AstrossaBeamRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new CelestialBeamModel(context.m_174023_(CelestialBeamModel.MODEL_LAYER));
        // No shadow under the beam.
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(AstrossaBeam entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Pushed and popped around the model, so the transforms here never reach super's
        // rendering.
        poseStack.m_85836_();
        // Centre the model on the entity by raising it half the entity's height.
        poseStack.m_252880_(0.0F, entity.m_20206_() * 0.5F, 0.0F);
        // The model is aligned against the heading, hence the reversed vector.
        alignToHeading(poseStack, heading(entity, partialTick).m_82490_(-1.0));

        // Drawn full-bright with the beam's own texture.
        VertexConsumer glow = buffer.m_6299_(RenderType.m_234338_(TEXTURE));
        model.m_7695_(poseStack, glow, 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    /** Rotates the stack onto the given direction, yaw first and then pitch. */
    private static void alignToHeading(PoseStack stack, Vec3 direction) {
        // atan2 of x over z, converted to degrees. A heading of (1, 0, 0) gives a yaw of 90.
        double yaw = Mth.m_14136_(direction.f_82479_, direction.f_82481_) * (180.0 / Math.PI);
        // Pitch from the vertical component, clamped so asin stays defined.
        double pitch = -Math.toDegrees(Math.asin(Mth.m_14008_(direction.f_82480_, -1.0, 1.0)));
        stack.m_252781_(Axis.f_252436_.m_252977_((float) yaw));
        stack.m_252781_(Axis.f_252529_.m_252977_((float) pitch));
    }

    /** Where it is travelling; when it is nearly still, the interpolated rotation instead. */
    private static Vec3 heading(AstrossaBeam entity, float partialTick) {
        Vec3 motion = entity.m_20184_();
        // A squared length of 1e-6 means a speed of 0.001 per tick. Below that, the rotation
        // interpolated between last tick and this tick is used instead of normalising a near-zero
        // vector.
        if (motion.m_82556_() > 1.0e-6) {
            return motion.m_82541_();
        }
        float yaw = Mth.m_14189_(partialTick, entity.f_19859_, entity.m_146908_());
        float pitch = Mth.m_14189_(partialTick, entity.f_19860_, entity.m_146909_());
        return Vec3.m_82498_(pitch, yaw);
    }

    @Override
    public ResourceLocation m_5478_(AstrossaBeam entity) {
        return TEXTURE;
    }

}
