package com.example.goetyastrology.mixin.torohealth;

import com.example.goetyastrology.eclipse.EclipseNumbers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Swaps the hardcoded red of damage numbers for the currently armed eclipse
 * tint, if there is one.
 */
@Mixin(targets = "net.torocraft.torohealth.bars.HealthBarRenderer", remap = false)
abstract class EclipseHealthBarRendererMixin {

    /**
     * With no ordinal given, every 0xFF0000 literal in drawDamageNumber is replaced.
     */
    @ModifyConstant(method = "drawDamageNumber", constant = @Constant(intValue = 0xFF0000))
    private static int goetyAstrology$eclipseColour(int original) {
        int armed = EclipseNumbers.painting();
        // 0 means disarmed, so 0 itself can never serve as a tint, and red stays the fallback.
        return armed != 0 ? armed : original;
    }
}
