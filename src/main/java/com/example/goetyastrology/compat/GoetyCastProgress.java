/*
 * Reports how far the local player is through a Goety spell cast, or -1 when not casting. Progress
 * starts as elapsed use ticks over the wand's full use duration; charging spells instead use shots
 * fired over shots needed, else elapsed ticks over their cast-up time.
 */
package com.example.goetyastrology.compat;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.WandUtil;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * The local player's progress through a charging Goety spell (0 to 1; {@code -1} when not casting).
 */
public final class GoetyCastProgress {
    private GoetyCastProgress() {
    }

    public static float progress(LocalPlayer player) {
        if (!MobUtil.isSpellCasting(player)) {
            return -1F;
        }

        ItemStack wand = player.m_21211_();
        int fullDuration = wand.m_41779_();
        float remaining = player.m_21212_();
        // Duration 100 with 60 ticks remaining gives 40 / 100 = 0.4.
        float progress = (fullDuration - remaining) / fullDuration;

        ISpell spell = WandUtil.getSpell(player);
        if (spell instanceof IChargingSpell charging) {
            // Shot count takes priority over cast-up time once any shot has fired.
            if (WandUtil.getShots(player) > 0 && charging.shotsNumber(player, wand) > 0) {
                progress = (float) WandUtil.getShots(player) / charging.shotsNumber(player, wand);
            } else if (charging.castUp(player, wand) > 0) {
                progress = (fullDuration - remaining) / charging.castUp(player, wand);
            }
        }

        // Cast-up progress can exceed 1, for example 30 elapsed ticks over a cast-up of 20 gives
        // 1.5, so it is capped here.
        return Math.min(1F, progress);
    }
}
