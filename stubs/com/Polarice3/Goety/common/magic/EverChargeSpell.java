// Stand-in for the spell framework's EverChargeSpell: a charging spell that keeps pulsing while the
// caster channels (every pulse pays its soul cost), until its shots run out.
package com.Polarice3.Goety.common.magic;

import com.Polarice3.Goety.api.magic.IChargingSpell;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public abstract class EverChargeSpell extends Spell implements IChargingSpell {
    @Override
    public int defaultCastUp() {
        return 0;
    }

    @Override
    public int castUp(LivingEntity caster, ItemStack staff) {
        return defaultCastUp();
    }

    @Override
    public int Cooldown() {
        return 1;
    }

    @Override
    public int shotsNumber() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int shotsNumber(LivingEntity caster, ItemStack staff) {
        return shotsNumber();
    }

    @Override
    public boolean everCharge() {
        return true;
    }
}
