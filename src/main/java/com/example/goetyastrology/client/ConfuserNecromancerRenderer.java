package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.ConfuserNecromancer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Renderer for the confuser necromancer, with eye and glow layers. {@link #m_7546_} scales the
 * mob up with its necromancy level.
 */
public class ConfuserNecromancerRenderer extends MobRenderer<ConfuserNecromancer, ConfuserNecromancerModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation(
            "goety_astrology", "textures/entity/confuser_necromancer.png");
    private static final ResourceLocation SERVANT_TEXTURE = new ResourceLocation(
            "goety_astrology", "textures/entity/confuser_necromancer_servant.png");

    public ConfuserNecromancerRenderer(EntityRendererProvider.Context context) {
        super(context, new ConfuserNecromancerModel(
                context.m_174023_(ConfuserNecromancerModel.MODEL_LAYER)), 0.6F);
        this.m_115326_(new ConfuserNecromancerEyesLayer(this));
        this.m_115326_(new ConfuserNecromancerGlowLayer(this));
    }

    /**
     * The hostile texture while hostile, the servant texture otherwise.
     */
    @Override
    public ResourceLocation m_5478_(ConfuserNecromancer entity) {
        return entity.isHostile() ? TEXTURE : SERVANT_TEXTURE;
    }

    /**
     * At necromancy level 2 the scale is 1.25 + 0.30 = 1.55. A negative level stays at the 1.25
     * base.
     */
    @Override
    protected void m_7546_(ConfuserNecromancer entity, PoseStack poseStack, float partialTick) {
        // Base scale plus a bonus per necromancy level, never below the base.
        float scale = 1.25F + Math.max(entity.getNecroLevel() * 0.15F, 0.0F);
        poseStack.m_85841_(scale, scale, scale);
    }
}
