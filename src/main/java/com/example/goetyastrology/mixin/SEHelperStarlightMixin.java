package com.example.goetyastrology.mixin;

import com.Polarice3.Goety.utils.SEHelper;
import com.example.goetyastrology.StarlightEnergy;
import com.example.goetyastrology.compat.AstrologyCastContext;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Bridges Starlight into Goety's souls economy: a cast the player's souls
 * cannot pay for alone is still affordable when a Star Totem's starlight
 * covers the difference.
 */
@Mixin(SEHelper.class)
public class SEHelperStarlightMixin {
    /**
     * Answers {@code getSoulsAmount} with {@code true} on the server when the
     * player's souls plus the totem's starlight, converted at the cast rate,
     * cover the cost. Every other case falls through to Goety's own answer.
     */
    @Inject(method = "getSoulsAmount", at = @At("HEAD"), cancellable = true, remap = false)
    private static void astrology$starlightAffordable(Player player, int amount,
                                                      CallbackInfoReturnable<Boolean> cir) {
        // Null players, client-side levels and non-positive costs keep Goety's own answer.
        if (player == null || player.m_9236_().f_46443_ || amount <= 0) return;
        int souls = SEHelper.getSoulAmountInt(player);
        // When the souls alone suffice, Goety's own check answers.
        if (souls >= amount) return;
        ItemStack totem = StarlightEnergy.findTotem(player);
        if (totem.m_41619_()) return;
        int rate = AstrologyCastContext.rate(player);
        // Longs keep a large starlight times rate from overflowing int; for example, 30 souls + 20
        // starlight at rate 5 covers 130.
        long coverable = (long) souls + (long) StarlightEnergy.get(totem) * (long) rate;
        // This only ever forces true; when starlight falls short, the original method still
        // decides.
        if (coverable >= (long) amount) cir.setReturnValue(true);
    }
}
