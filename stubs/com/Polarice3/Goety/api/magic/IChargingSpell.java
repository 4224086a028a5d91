// Stand-in for the spell framework's IChargingSpell: a spell that, after charging up, goes off in
// repeated pulses while the caster keeps channelling, up to a number of shots.
package com.Polarice3.Goety.api.magic;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IChargingSpell extends ISpell {
    /** Ticks of charging before the first pulse. */
    int defaultCastUp();

    /** Ticks between pulses. */
    int Cooldown();

    /** Pulses a full cast gives. */
    int shotsNumber();

    default int castUp(LivingEntity caster, ItemStack staff) {
        return defaultCastUp();
    }

    default int shotsNumber(LivingEntity caster, ItemStack staff) {
        return shotsNumber();
    }

    /** Whether every pulse pays the soul cost (otherwise only the first). */
    default boolean everCharge() {
        return false;
    }
}
