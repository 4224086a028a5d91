/*
 * Runs at the start of living-entity event handling, before vanilla handles the id. Only
 * client-side levels act on the eclipse id, by marking the entity. Every other id, and every
 * server-side call, leaves the entity untouched.
 */
package com.example.goetyastrology.mixin;

import com.example.goetyastrology.eclipse.EclipseNumbers;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * On the client, marks the entity when the server broadcasts the eclipse-hit
 * entity event.
 */
@Mixin(LivingEntity.class)
abstract class LivingEntityEclipseEventMixin {

    @Inject(method = "handleEntityEvent", at = @At("HEAD"))
    private void goetyAstrology$noteEclipseHit(byte id, CallbackInfo ci) {
        if (id != EclipseNumbers.EVENT_ID) return;
        LivingEntity self = (LivingEntity) (Object) this;
        // The client-side flag keeps marking off server levels, which send this event rather than
        // show it.
        if (self.m_9236_().f_46443_) EclipseNumbers.mark(self);
    }
}
