/*
 * Adds a second, full-bright pass over the necromancer model using the glow texture. Its alpha is
 * chosen every frame from the entity's action and age. The pulse follows each entity's own
 * ageInTicks, so separate necromancers pulse out of step. The invisibility check comes first, so
 * an invisible necromancer shows no glow at all.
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
import net.minecraft.util.Mth;

/**
 * Draws the glowing markings of the robe and hat over the parent's model, full bright. The glow
 * pulses while the necromancer is idle and holds at full strength while it casts, as the
 * celestial confuser's glow does while it fires.
 */
public class ConfuserNecromancerGlowLayer extends RenderLayer<ConfuserNecromancer, ConfuserNecromancerModel> {
    private static final ResourceLocation GLOW = new ResourceLocation("goety_astrology",
            "textures/entity/confuser_necromancer_glow.png");

    public ConfuserNecromancerGlowLayer(RenderLayerParent<ConfuserNecromancer, ConfuserNecromancerModel> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, ConfuserNecromancer entity,
                        float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        if (entity.m_20145_()) {
            return;
        }
        // Idle alpha swings between 0.45 and 0.75; at 0.15 radians per tick one cycle takes about
        // 42 ticks.
        float pulse = 0.6F + Mth.m_14031_(ageInTicks * 0.15F) * 0.15F;
        // Any action other than ACTION_NONE counts as casting. When the action ends, alpha drops
        // straight back into the pulse with no blend.
        float alpha = entity.getAction() != ConfuserNecromancer.ACTION_NONE ? 1.0F : pulse;
        // The colour stays white, so only alpha changes how strongly the markings show.
        this.m_117386_().m_7695_(poseStack, buffer.m_6299_(RenderType.m_234338_(GLOW)), 15728880,
                OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, alpha);
    }
}
