/*
 * Redraws the Primastarch model a second time with its base primastarch.png texture as an extra
 * layer. This happens only while the entity's pontiff action is 1 or 2 and entity.m_20145_() is
 * false. It differs from the eye glow layer in the texture and in the RenderType factory it uses.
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

public class PrimastarchGlowLayer extends RenderLayer<Primastarch, PrimastarchModel> {
    private static final ResourceLocation SKIN = new ResourceLocation("goety_astrology", "textures/entity/primastarch.png");

    public PrimastarchGlowLayer(RenderLayerParent<Primastarch, PrimastarchModel> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, Primastarch entity,
            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // The action is read once before the check. Any other value, for example 0 or 3, returns
        // before anything is drawn.
        int action = entity.getPontiffAction();
        // Glow only during pontiff actions 1 and 2.
        if (entity.m_20145_() || !(action == 1 || action == 2)) {
            return;
        }
        // Like the eye glow layer, this passes the fixed 15728880 instead of the received light,
        // but it builds its buffer with RenderType.m_110458_ rather than m_110488_.
        this.m_117386_().m_7695_(poseStack, buffers.m_6299_(RenderType.m_110458_(SKIN)), 15728880,
                OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
