/*
 * Draws a second pass of the already posed parent model with a servant texture. It does this only
 * when the entity is neither wild nor flagged by m_20145_. The pass uses the parent model's
 * current pose, so it follows the same animation frame as the base texture.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Astrossa;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class AstrossaServantLayer extends RenderLayer<Astrossa, AstrossaModel> {
    private static final ResourceLocation SERVANT = new ResourceLocation("goety_astrology",
            "textures/entity/astrossa_servant.png");

    public AstrossaServantLayer(RenderLayerParent<Astrossa, AstrossaModel> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, Astrossa entity,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        // Wild entities draw no overlay, and neither do entities for which m_20145_ returns true.
        if (entity.isWild() || entity.m_20145_()) {
            return;
        }
        // Renders with the same render type factory as the model's base pass, but with the servant
        // texture. Colour and alpha are all 1.0, so the texture is drawn untinted. The no-overlay
        // constant is passed instead of any hurt tint.
        this.m_117386_().m_7695_(poseStack,
                buffer.m_6299_(RenderType.m_110458_(SERVANT)), packedLight,
                OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
