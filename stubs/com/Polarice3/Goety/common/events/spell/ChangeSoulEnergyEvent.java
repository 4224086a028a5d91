// Stand-in for the spell framework's ChangeSoulEnergyEvent: posted on the game bus before a
// player's soul energy rises (Gain) or falls (Loss). Handlers may change the amount; canceling
// leaves the souls as they are.
package com.Polarice3.Goety.common.events.spell;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ChangeSoulEnergyEvent extends PlayerEvent {
    private int soulChange;

    public ChangeSoulEnergyEvent(Player player, int soulChange) {
        super(player);
        this.soulChange = soulChange;
    }

    /** The amount gained or lost (never negative). */
    public int getSoulChange() {
        return soulChange;
    }

    public void setSoulChange(int soulChange) {
        this.soulChange = soulChange;
    }

    public static class Gain extends ChangeSoulEnergyEvent {
        public Gain(Player player, int soulChange) {
            super(player, soulChange);
        }
    }

    public static class Loss extends ChangeSoulEnergyEvent {
        public Loss(Player player, int soulChange) {
            super(player, soulChange);
        }
    }
}
