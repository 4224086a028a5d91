/*
 * Cancels the shared glowing-eyes render layer at its start whenever the entity being drawn is a
 * Sirius Wolf, so that layer adds nothing on top of the wolf's own model. Every other entity still
 * renders the layer as before.
 */
package com.example.goetyastrology.mixin;

import com.example.goetyastrology.ModEntityTypes;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips the eyes layer for the Sirius Wolf so it keeps its own eyes.
 */
@Mixin(EyesLayer.class)
public abstract class SiriusWolfEyesMixin {

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void goetyAstrology$keepTheDogStarsOwnEyes(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            Entity entity,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch,
            CallbackInfo ci
    ) {
        // The entity's type is compared by identity with the registered Sirius Wolf type, so other
        // wolves are unaffected.
        if (entity.m_6095_() == ModEntityTypes.SIRIUS_WOLF.get()) ci.cancel();
    }
}
