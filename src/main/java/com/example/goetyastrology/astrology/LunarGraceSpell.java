/*
 * Grants the caster a long lunar grace effect once the 160-tick cast completes. The duration stat
 * lengthens the effect, and its amplifier adds the spell's potency stat to the caster's astrology
 * potency. Particles and a sound then mark the cast.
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
 * Applies {@link com.example.goetyastrology.ModEffects#LUNAR_GRACE} to the
 * caster for a long duration, scaling duration and amplifier with the
 * spell's duration and potency stats.
 */
public class LunarGraceSpell extends AstrologySpell {

    private static final int BASE_LIFETIME = 20 * 300;   // 5 minutes
    /**
     * Each duration level adds 600 ticks (30 seconds); a duration stat of 2 gives 6000 + 1200 =
     * 7200 ticks.
     */
    private static final int LIFETIME_PER_LEVEL = 20 * 30;

    @Override
    public int defaultSoulCost() {
        return 2_000;
    }

    @Override
    public int defaultCastDuration() {
        return 160;
    }

    @Override
    public int defaultSpellCooldown() {
        // The cooldown matches the unboosted effect lifetime of 6000 ticks.
        return BASE_LIFETIME;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.DURATION.get(), ModEnchantments.POTENCY.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        int duration = BASE_LIFETIME + spellStat.getDuration() * LIFETIME_PER_LEVEL;
        // The cast truncates fractional astrology potency, so 1.7 adds 1; with both sources at
        // zero the amplifier is 0.
        int potency = spellStat.getPotency()
                + (int) AstrologyStats.potency(caster);
        // The effect is non-ambient, with visible particles and an icon.
        caster.m_7292_(new MobEffectInstance(ModEffects.LUNAR_GRACE.get(),
                duration, potency, false, true, true));
        // Particles above the caster's eyes.
        level.m_8767_(AstralMoteOptions.LUNAR,
                caster.m_20185_(), caster.m_20188_() + 1.2, caster.m_20189_(), 40, 0.6, 0.6, 0.6, 0.08);
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }
}
