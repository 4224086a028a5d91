/*
 * Replaces the cursed cage soul deduction inside the dark altar tick. When the current ritual
 * recipe's id namespace is goety_astrology and a casting player is set, starlight in the caster's
 * totem pays part of the cost at 2 souls per point of starlight. Only the rest is taken from the
 * cage; in every other case the full cost is.
 */
package com.example.goetyastrology.mixin;

import com.Polarice3.Goety.common.blocks.entities.CursedCageBlockEntity;
import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import com.Polarice3.Goety.common.crafting.RitualRecipe;
import com.example.goetyastrology.StarlightEnergy;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * 本模组的仪式在祭坛扣灵魂时，先用施法者图腾里的星光抵扣。
 * 每点星光抵 {@code rate} 点灵魂，剩下的仍从灵魂笼扣。
 */
@Mixin(DarkAltarBlockEntity.class)
public class DarkAltarStarlightMixin {

    @Redirect(
            method = "tick",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/Polarice3/Goety/common/blocks/entities/CursedCageBlockEntity;"
                            + "decreaseSouls(I)V"),
            remap = false)
    private void astrology$ritualStarlight(
            CursedCageBlockEntity soulHolder, int cost) {
        int remaining = cost;
        DarkAltarBlockEntity self = (DarkAltarBlockEntity) (Object) this;
        RitualRecipe recipe = self.currentRitualRecipe;
        Player caster = self.castingPlayer;
        // A zero or negative cost, a missing recipe or caster, or another namespace skips
        // starlight entirely.
        if (cost > 0 && recipe != null && caster != null
                && "goety_astrology".equals(recipe.m_6423_().m_135827_())) {
            ItemStack totem =
                    StarlightEnergy.findTotem(caster);
            if (!totem.m_41619_()) {
                final int rate = 2;
                // Souls covered never exceed the cost; 2 starlight against cost 5 covers min(5, 4)
                // = 4.
                int soulCovered = Math.min(cost, StarlightEnergy.get(totem) * rate);
                if (soulCovered > 0) {
                    // Cost 5 with 10 starlight: covered 5, spend (5 + 1) / 2 = 3, remaining 0; an
                    // odd covered amount costs a whole extra point.
                    int starToSpend = (soulCovered + rate - 1) / rate; // 向上取整
                    StarlightEnergy.take(totem, starToSpend);
                    remaining = cost - soulCovered;
                }
            }
        }
        // Called on every path, with the full cost whenever starlight did not apply.
        soulHolder.decreaseSouls(remaining);
    }
}
