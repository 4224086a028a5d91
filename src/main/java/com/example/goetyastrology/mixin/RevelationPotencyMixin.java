/*
 * Replaces the astrology potency result at its head whenever the Revelation compat reports it is
 * hooked, so the original computation never runs in that case.
 */
package com.example.goetyastrology.mixin;

import com.Polarice3.Goety.utils.WandUtil;
import com.example.goetyastrology.StarlightStaffItem;
import com.example.goetyastrology.astrology.AstrologyStats;
import com.example.goetyastrology.compat.RevelationCompat;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * While the Revelation compat is hooked, potency comes only from the held
 * wand: 2 for a Starlight Staff, 0 otherwise.
 */
@Mixin(AstrologyStats.class)
public class RevelationPotencyMixin {
    @Inject(method = "potency(Lnet/minecraft/world/entity/LivingEntity;)D", at = @At("HEAD"),
            cancellable = true, remap = false)
    private static void revelationPotency(LivingEntity caster, CallbackInfoReturnable<Double> cir) {
        // When not hooked, returning without a value lets the original potency calculation run
        // unchanged.
        if (!RevelationCompat.hooked()) return;
        cir.setReturnValue(heldStaffPotency(caster));
        cir.cancel();
    }

    private static double heldStaffPotency(LivingEntity caster) {
        // Only the item type of the found wand stack matters. An empty stack or any other wand
        // yields 0.
        return WandUtil.findWand(caster).m_41720_() instanceof StarlightStaffItem ? StarlightStaffItem.POTENCY_BONUS : 0.0D;
    }
}
