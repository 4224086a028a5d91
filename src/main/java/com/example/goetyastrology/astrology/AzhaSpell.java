/*
 * Casting gives the caster AZHA_ENTHRONED, with its length set by the duration stat and its
 * strength by the staff's Royalty level, spell potency and the caster's astrology potency. It also
 * sprays gold motes and plays a cast sound. requiredSighting ties the spell to Azha.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.AstralMoteOptions;
import com.example.goetyastrology.ModEffects;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Grants the caster {@link ModEffects#AZHA_ENTHRONED}, with gold motes around the caster.
 *
 * <p>Requires Azha to be sighted.
 */
public class AzhaSpell extends AstrologySpell {
    /**
     * Each duration level adds 80 ticks: a duration stat of 2 gives 400 + 160 = 560.
     */
    private static final int BASE_DURATION = 400;
    private static final int DURATION_PER_LEVEL = 80;

    @Override
    public int defaultSoulCost() {
        return 32;
    }

    @Override
    public int defaultCastDuration() {
        return 40;
    }

    @Override
    public int defaultSpellCooldown() {
        return 400;
    }

    @Override
    public void SpellResult(final ServerLevel level, final LivingEntity caster, final ItemStack staff, final SpellStat spellStat) {
        final int duration = BASE_DURATION + spellStat.getDuration() * DURATION_PER_LEVEL;
        // Royalty level, spell potency and the caster's astrology potency add up to the amplifier.
        final int royalty = EnchantmentHelper.m_44843_(ModEnchantments.ROYALTY.get(), staff);
        // The astrology potency is truncated to an int before adding: Royalty 1, spell potency 0
        // and potency 1.7 give amplifier 2.
        final int amplifier = royalty + spellStat.getPotency() + (int) AstrologyStats.potency(caster);
        caster.m_7292_(new MobEffectInstance(ModEffects.AZHA_ENTHRONED.get(), duration, amplifier, false, true));
        // Thirty gold motes, spread 0.5 sideways and 0.1 up and down, just above the caster's
        // feet.
        level.m_8767_(AstralMoteOptions.GOLD, caster.m_20185_(), caster.m_20186_() + 0.2, caster.m_20189_(),
            30, 0.5, 0.1, 0.5, 0.02);
        this.playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    @Nullable
    @Override
    protected CelestialBody requiredSighting() {
        return CelestialBody.AZHA;
    }
}
