/*
 * A render layer that redraws the necromancer's model a second time with the eyes texture at full
 * light, no overlay tint and white colour. The invisibility check comes first, so an invisible
 * necromancer never gets floating eyes. The layer keeps no state and reads only the parent's model
 * and the entity.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.ConfuserNecromancer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws the parent's model again with a texture that holds only the eyes, in the eyes render
 * type, so they shine in the dark. Skipped while the necromancer is invisible.
 */
public class ConfuserNecromancerEyesLayer extends RenderLayer<ConfuserNecromancer, ConfuserNecromancerModel> {
    private static final ResourceLocation EYES = new ResourceLocation("goety_astrology",
            "textures/entity/confuser_necromancer_eyes.png");

    public ConfuserNecromancerEyesLayer(RenderLayerParent<ConfuserNecromancer, ConfuserNecromancerModel> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, ConfuserNecromancer entity,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Returning here means no eyes buffer is even requested for an invisible necromancer.
        if (entity.m_20145_()) {
            return;
        }
        // 15728880 is full block and sky light, so the eyes ignore world lighting.
        this.m_117386_().m_7695_(poseStack, buffer.m_6299_(RenderType.m_110488_(EYES)), 15728880,
                OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
