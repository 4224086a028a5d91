/*
 * A self-buff. SpellResult gives the caster the mark effect, with a duration set by the spell's
 * duration stat and an amplifier set by potency, then releases motes and plays the cast sound. The
 * default cost, cast time and cooldown are fixed numbers here. Only potency and duration
 * enchantments are accepted, and these feed the two stats that SpellResult reads. requiredSighting
 * ties the spell to Aldebaran.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.AstralMoteOptions;
import com.example.goetyastrology.ModEffects;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

import org.joml.Vector3f;

/**
 * Aldebaran, the red eye of the Bull: grants the caster {@link ModEffects#ALDEBARAN_MARK}, with
 * red-orange motes around the caster.
 *
 * <p>Requires Aldebaran to be sighted.
 */
public class AldebaranSpell extends AstrologySpell {
    /**
     * In ticks: 400 is 20 seconds at the game's 20 ticks per second.
     */
    private static final int BASE_DURATION = 400;
    /**
     * Each duration level adds 80 ticks, which is 4 seconds.
     */
    private static final int DURATION_PER_LEVEL = 80;
    /** The mark's own colour (0xFF6B4A) as a mote. */
    private static final AstralMoteOptions MARK_MOTE = new AstralMoteOptions(new Vector3f(1.0F, 0.42F, 0.29F), 0.9F);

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
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.DURATION.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        // A duration stat of 2 gives 400 + 2 * 80 = 560 ticks.
        int duration = BASE_DURATION + spellStat.getDuration() * DURATION_PER_LEVEL;
        // Staff potency plus the caster's astrology potency, cut toward zero by the int cast. A
        // staff potency of 1 and a caster potency of 1.7 give amplifier 2, which is level III of
        // the effect.
        int amplifier = spellStat.getPotency() + (int) AstrologyStats.potency(caster);
        // The last two arguments mean the effect is not ambient and its particles are shown.
        caster.m_7292_(new MobEffectInstance(ModEffects.ALDEBARAN_MARK.get(), duration, amplifier, false, true));
        level.m_8767_(MARK_MOTE, caster.m_20185_(), caster.m_20186_() + 0.2, caster.m_20189_(),
                30, 0.5, 0.1, 0.5, 0.02);
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    @Nullable
    @Override
    protected CelestialBody requiredSighting() {
        return CelestialBody.ALDEBARAN;
    }
}
