package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.EverChargeSpell;
import com.Polarice3.Goety.common.magic.SpellStat;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

/** Common base of the ever-charged starcalling spells: costs and timings scaled by the
 * starcalling stats, starcalling particles, and the wand and sighting gates. */
public abstract class AstrologyEverChargeSpell extends EverChargeSpell {

    @Override
    public int soulCost(LivingEntity caster, ItemStack staff) {
        // The discount applies to the parent's cost. For a player caster, this also arms
        // AstrologyCastContext.
        return AstrologyStats.discountedSoulCost(caster, super.soulCost(caster, staff));
    }

    /** The charge time, shortened by Cast Speed. */
    @Override
    public int castUp(LivingEntity caster, ItemStack staff) {
        // Truncates toward zero, so a 25-tick charge with a 0.5 multiplier gives 12. The max
        // guards against a negative parent value.
        return Math.max(0, (int) (super.castUp(caster, staff) * AstrologyStats.castSpeedMultiplier(caster)));
    }

    /** The cooldown, shortened by the Cooldown stat. */
    @Override
    public int spellCooldown(LivingEntity caster) {
        // With a 50% Cooldown stat, a 100-tick cooldown becomes 50.
        return Math.max(0, (int) (super.spellCooldown(caster) * AstrologyStats.cooldownMultiplier(caster)));
    }

    @Override
    public SpellType getSpellType() {
        return ModSpellTypes.STARCALLING;
    }

    public List<SpellType> getSpellTypes() {
        return List.of(ModSpellTypes.STARCALLING);
    }

    public void useParticle(Level level, LivingEntity trueSource, ItemStack staff) {
        AstrologyChargeParticles.emit(level, trueSource, staff);
    }

    /**
     * The parent's conditions, then the wand gate, then the sighting gate when this spell
     * requires a sighting.
     */
    @Override
    public boolean conditionsMet(ServerLevel level, LivingEntity trueSource, SpellStat spellStat) {
        // Short-circuit order matters. The wand gate runs only if the parent passes. The sighting
        // gate, which may message the player, runs only after both.
        return super.conditionsMet(level, trueSource, spellStat)
                && AstrologyWandGate.allows(this, trueSource)
                && (requiredSighting() == null || AstrologySpell.sightedOrCreative(trueSource, requiredSighting()));
    }

    /** The sighting this spell needs observed, if any. */
    @Nullable
    protected CelestialBody requiredSighting() {
        return null;
    }

    /** Potency and radius. */
    public List<Enchantment> acceptedEnchantments() {
        // Adds radius to the potency-only list of AstrologySpell, because pulses read it through
        // pulseRadius.
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.RADIUS.get());
    }

    /** A pulse's reach: the base radius plus the stat's radius. */
    protected static double pulseRadius(SpellStat stat, double base) {
        return base + stat.getRadius();
    }

    /** A strike's damage: the base plus a per-level amount for the stat's potency and the caster's potency. */
    protected static float scaledDamage(LivingEntity caster, SpellStat stat, float base, float perPotency) {
        // Potency counts twice: once from the stat and once from the caster. Example: base 4,
        // perPotency 1.5, stat potency 1 and caster potency 2 give 4 + 1.5 + 3 = 8.5.
        return base + perPotency * stat.getPotency() + perPotency * (float) AstrologyStats.potency(caster);
    }
}
