/*
 * Redraws the whole Primastarch model with the primastarch_glow texture as an extra layer on each
 * render of a Primastarch. The layer is skipped while entity.m_20145_() returns true.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Primastarch;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class PrimastarchEyeGlowLayer extends RenderLayer<Primastarch, PrimastarchModel> {
    private static final ResourceLocation EYE_GLOW = new ResourceLocation("goety_astrology", "textures/entity/primastarch_glow.png");

    public PrimastarchEyeGlowLayer(RenderLayerParent<Primastarch, PrimastarchModel> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, Primastarch entity,
            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (entity.m_20145_()) {
            return;
        }
        // The light parameter this method receives is not used here. The fixed value 15728880 is
        // passed in its place, together with 1.0 for each of the last four float arguments.
        this.m_117386_().m_7695_(poseStack, buffers.m_6299_(RenderType.m_110488_(EYE_GLOW)), 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
