/*
 * Casting wraps the caster in the aegis effect. The effect's length comes from the duration stat,
 * and its strength from staff potency plus the caster's own astrology potency. A shell of cold
 * motes follows, then the cast sound. The effect instance holds all the state of the ward, and
 * this class keeps none.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.AstralMoteOptions;
import com.example.goetyastrology.ModEffects;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Crystal Aegis: wraps the caster in {@link ModEffects#CRYSTAL_AEGIS}. The ward lives as long as
 * the effect; when the effect is removed, its own removal hook ends the aegis through
 * {@link AstrologyEvents#endCrystalAegis}.
 */
public class CrystalAegisSpell extends AstrologySpell {
    private static final int BASE_DURATION = 400;
    private static final int DURATION_PER_LEVEL = 80;

    @Override
    public int defaultSoulCost() {
        return 60;
    }

    @Override
    public int defaultCastDuration() {
        return 40;
    }

    @Override
    public int defaultSpellCooldown() {
        return 600;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.DURATION.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        // A duration stat of 2 gives 400 + 2 * 80 = 560 ticks.
        int duration = BASE_DURATION + spellStat.getDuration() * DURATION_PER_LEVEL;
        // The caster's potency is cut toward zero by the int cast, so a value of 1.7 adds only 1;
        // with staff potency 1 that makes amplifier 2.
        int amplifier = spellStat.getPotency() + (int) AstrologyStats.potency(caster);
        // The last two arguments mark the effect as not ambient and with visible particles.
        caster.m_7292_(new MobEffectInstance(ModEffects.CRYSTAL_AEGIS.get(), duration, amplifier, false, true));
        // Cold motes, the same ice blue as the effect (0x9CD8FF), shell the caster.
        level.m_8767_(AstralMoteOptions.COLD, caster.m_20185_(), caster.m_20186_() + 1.0, caster.m_20189_(),
                50, 0.7, 0.9, 0.7, 0.02);
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }
}
