package com.example.goetyastrology.compat;

import com.Polarice3.Goety.common.events.spell.ChangeSoulEnergyEvent;
import com.example.goetyastrology.StarlightEnergy;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Pays soul-energy losses out of the star-energy stored in the player's totem first. Each point of
 * star-energy covers {@link AstrologyCastContext#rate} points of soul-energy; whatever the totem
 * cannot cover stays on the event as the remaining soul cost. The cast context is disarmed afterwards.
 */
public final class StarlightSoulHook {
    @SubscribeEvent
    public void onSoulLoss(ChangeSoulEnergyEvent.Loss event) {
        Player player = event.getEntity();
        if (player == null || player.m_9236_().f_46443_) {
            return;
        }

        int cost = event.getSoulChange();
        if (cost <= 0) {
            // Every exit past the first check disarms, so an armed tick cannot carry over to
            // another loss on the same tick.
            AstrologyCastContext.disarm();
            return;
        }

        ItemStack totem = StarlightEnergy.findTotem(player);
        if (totem.m_41619_()) {
            AstrologyCastContext.disarm();
            return;
        }

        int rate = AstrologyCastContext.rate(player);
        int available = StarlightEnergy.get(totem);
        // Cost 7, 3 star-energy at rate 2: covers 6, leaving 1 soul-energy on the event.
        int soulCovered = Math.min(cost, available * rate);
        if (soulCovered > 0) {
            // Round up so a partial point of star-energy is still paid for.
            int starToSpend = (soulCovered + rate - 1) / rate;
            StarlightEnergy.take(totem, starToSpend);
            // The soul change is only lowered when the totem covered something.
            event.setSoulChange(cost - soulCovered);
        }
        AstrologyCastContext.disarm();
    }
}
