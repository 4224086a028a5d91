package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Astrologer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class AstrologerRenderer extends MobRenderer<Astrologer, AstrologerModel<Astrologer>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("goety_astrology",
            "textures/entity/astrologer.png");

    public AstrologerRenderer(EntityRendererProvider.Context context) {
        // 0.5 is the shadow radius, as for the vanilla illagers.
        super(context, new AstrologerModel<>(context.m_174023_(AstrologerModel.MODEL_LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(Astrologer entity) {
        return TEXTURE;
    }

    /**
     * The illager mesh is a little taller than the illager hitbox; vanilla draws every illager at
     * 0.9375, and so does this.
     */
    @Override
    protected void m_7546_(Astrologer entity, PoseStack poseStack, float partialTick) {
        poseStack.m_85841_(0.9375F, 0.9375F, 0.9375F);
    }
}
