/*
 * Bakes one PrimordialAstrologerModel when constructed, returns one texture for every entity, and
 * shrinks the pose by SCALE before each draw; LivingEntityRenderer does the rest.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Draws the astrologers with PrimordialAstrologerModel, baked from the layer ClientSetup registers
 * under PrimordialAstrologerModel.MODEL_LAYER; PontiffAstrologerRenderer extends it. That model is
 * typed on LivingEntity, which is why this is a LivingEntityRenderer of LivingEntity rather than a
 * MobRenderer of the astrologer.
 */
public class AstrologerRenderer extends LivingEntityRenderer<LivingEntity, PrimordialAstrologerModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology",
            "textures/entity/astrologer.png");

    /**
     * The mesh stands 55 pixels tall, about 3.4 blocks; 0.6 brings it down to the astrologer's
     * 1.95-block hitbox.
     */
    private static final float SCALE = 0.6F;

    /**
     * The layer must be registered before this constructor runs, as the model is baked here.
     */
    public AstrologerRenderer(EntityRendererProvider.Context context) {
        // 0.5 is the shadow radius.
        super(context, new PrimordialAstrologerModel(context.m_174023_(PrimordialAstrologerModel.MODEL_LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(LivingEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(LivingEntity entity, PoseStack poseStack, float partialTick) {
        // Uniform on all three axes, so proportions stay as modelled; it applies to every subclass
        // that does not override m_7546_.
        poseStack.m_85841_(SCALE, SCALE, SCALE);
    }
}
