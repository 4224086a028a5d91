/*
 * Gives the sigil entity a renderer that produces no output for it: its render call does nothing
 * and the constructor zeroes an inherited field.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.StarfallSigil;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * Renderer for the {@link StarfallSigil} point entity. Invisible on purpose:
 * it draws nothing and casts no shadow.
 */
public class StarfallSigilRenderer extends EntityRenderer<StarfallSigil> {

    public StarfallSigilRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Assigned after super(context) runs, so this zero overrides whatever the base constructor
        // set.
        this.f_114477_ = 0f;
    }

    /**
     * Super is not called, so the base renderer's own render logic is skipped too.
     */
    @Override
    public void m_7392_(StarfallSigil entity, float yaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffer, int packedLight) {
    }

    @Override
    public ResourceLocation m_5478_(StarfallSigil entity) {
        // Reuses the meteor renderer's asteroid texture path; render never draws with it.
        return new ResourceLocation("goety_astrology", "textures/entity/asteroid.png");
    }
}
