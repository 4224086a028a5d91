/*
 * Adds a per-particle tint field to ToroHealth's bar particle and exposes it through the tint
 * holder interface. The tint is set at construction when the entity is already marked eclipsed;
 * otherwise it stays 0. The particle renderer later reads the tint to colour that particle's
 * damage number.
 */
package com.example.goetyastrology.mixin.torohealth;

import com.example.goetyastrology.eclipse.EclipseDamage;
import com.example.goetyastrology.eclipse.EclipseNumbers;
import com.example.goetyastrology.eclipse.EclipseTintHolder;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gives ToroHealth damage particles spawned for eclipsed entities the eclipse
 * tint when they are constructed.
 */
@Mixin(targets = "net.torocraft.torohealth.bars.BarParticle", remap = false)
abstract class EclipseBarParticleMixin implements EclipseTintHolder {

    /**
     * Zero means no tint, in which case the damage number keeps its usual red.
     */
    @Unique
    private int goetyAstrology$eclipseTint;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void goetyAstrology$tintEclipseNumber(Entity entity, int damage, CallbackInfo ci) {
        // Checked at the end of construction, so the eclipse state at spawn time decides the
        // colour for the particle's whole life.
        if (EclipseNumbers.isEclipsed(entity)) {
            this.goetyAstrology$eclipseTint = EclipseDamage.COLOUR;
        }
    }

    /**
     * Lets other code override the tint after construction, including clearing it with 0.
     */
    @Override
    public void goetyAstrology$setEclipseTint(int argb) {
        this.goetyAstrology$eclipseTint = argb;
    }

    @Override
    public int goetyAstrology$eclipseTint() {
        return this.goetyAstrology$eclipseTint;
    }
}
