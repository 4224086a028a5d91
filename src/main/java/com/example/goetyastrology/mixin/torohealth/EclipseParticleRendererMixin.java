/*
 * Hands each ToroHealth particle's eclipse tint to a shared painting value just before that
 * particle is drawn. The damage-number colour swap in the health-bar renderer reads this value.
 * After the whole batch has rendered, the value is reset to 0, so numbers drawn outside this path
 * keep their red.
 */
package com.example.goetyastrology.mixin.torohealth;

import com.example.goetyastrology.eclipse.EclipseNumbers;
import com.example.goetyastrology.eclipse.EclipseTintHolder;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Arms each particle's eclipse tint before it is rendered and disarms the
 * colour once all particles are done.
 */
@Mixin(targets = "net.torocraft.torohealth.bars.ParticleRenderer", remap = false)
abstract class EclipseParticleRendererMixin {

    @Inject(method = "renderParticle", at = @At("HEAD"))
    private static void goetyAstrology$armEclipseColour(GuiGraphics graphics, @Coerce Object particle,
                                                        Camera camera, CallbackInfo ci) {
        // The particle is taken as a plain Object; the cast relies on the bar-particle mixin
        // adding the holder interface. An untinted particle paints 0, clearing the previous
        // particle's tint.
        EclipseNumbers.paint(((EclipseTintHolder) particle).goetyAstrology$eclipseTint());
    }

    @Inject(method = "renderParticles", at = @At("RETURN"))
    private static void goetyAstrology$disarmEclipseColour(GuiGraphics graphics, Camera camera, CallbackInfo ci) {
        // Disarming at return stops the last particle's tint leaking into later damage numbers.
        EclipseNumbers.paint(0);
    }
}
