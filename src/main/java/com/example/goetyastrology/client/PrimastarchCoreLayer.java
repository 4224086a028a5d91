/*
 * Draws a crystal through StarlightStaffRenderer.renderCrystal as an extra layer on each
 * Primastarch render. The layer asks its parent model to move the pose to the core with
 * translateToCore, applies a rotation and a fixed offset, then draws. Nothing is drawn while
 * entity.m_20145_() returns true.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Primastarch;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * Renders the Primastarch's core crystal at the model's core position.
 */
public class PrimastarchCoreLayer extends RenderLayer<Primastarch, PrimastarchModel> {

    // Core position offset, in model units.
    private static final double CORE_X = 8.5 / 16.0;
    private static final double CORE_Y = 29.5 / 16.0;
    private static final double CORE_Z = 8.5 / 16.0;
    // Vertical lift applied to the crystal.
    private static final double CORE_LIFT = 1.0 / 16.0;

    public PrimastarchCoreLayer(RenderLayerParent<Primastarch, PrimastarchModel> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, Primastarch entity,
            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (entity.m_20145_()) {
            return;
        }

        poseStack.m_85836_();
        this.m_117386_().translateToCore(poseStack);
        poseStack.m_252781_(Axis.f_252403_.m_252977_(180.0F));
        // The offsets are negated, and the lift is taken off Y before negating. Y moves by
        // -(29.5/16 - 1/16) = -28.5/16 = -1.78125, while X and Z each move by -8.5/16 = -0.53125.
        poseStack.m_85837_(-CORE_X, -(CORE_Y - CORE_LIFT), -CORE_Z);
        StarlightStaffRenderer.renderCrystal(poseStack, buffers, light, OverlayTexture.f_118083_);
        poseStack.m_85849_();
    }
}
