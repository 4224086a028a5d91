package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.utils.ColorUtil;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

/**
 * Common base of the starcalling spells: starcalling particles, and costs that honour the
 * Astrology stats. Soul cost, cast time, and cooldown are reduced by the caster's
 * STARCALLING_DISCOUNT, STARCALLING_CAST_SPEED, and STARCALLING_COOLDOWN attributes.
 */
public abstract class AstrologySpell extends Spell {
    /**
     * A single shared colour. chargeColour() and particleColors return this same object to every
     * caller.
     */
    private static final ColorUtil CHARGE_COLOUR = new ColorUtil(0.65F, 0.25F, 1.0F, 1.0F);

    static ColorUtil chargeColour() {
        return CHARGE_COLOUR;
    }

    public ColorUtil particleColors(LivingEntity trueSource) {
        return CHARGE_COLOUR;
    }

    public void useParticle(Level level, LivingEntity trueSource, ItemStack staff) {
        AstrologyChargeParticles.emit(level, trueSource, staff);
    }

    @Override
    public int soulCost(LivingEntity trueSource, ItemStack staff) {
        return AstrologyStats.discountedSoulCost(trueSource, super.soulCost(trueSource, staff));
    }

    @Override
    public int castDuration(LivingEntity trueSource, ItemStack staff) {
        // Truncates, so a 30-tick cast at 25% cast speed gives 22 (22.5 rounded down).
        return Math.max(0, (int) (super.castDuration(trueSource, staff) * AstrologyStats.castSpeedMultiplier(trueSource)));
    }

    @Override
    public int spellCooldown(LivingEntity trueSource) {
        // With no cooldown stat, the multiplier is 1 and the parent's value passes through
        // unchanged.
        return Math.max(0, (int) (super.spellCooldown(trueSource) * AstrologyStats.cooldownMultiplier(trueSource)));
    }

    @Override
    public SpellType getSpellType() {
        return ModSpellTypes.STARCALLING;
    }

    public List<SpellType> getSpellTypes() {
        return List.of(ModSpellTypes.STARCALLING);
    }

    /**
     * The parent's conditions, then the wand gate, then the sighting gate when this spell
     * requires a sighting.
     */
    @Override
    public boolean conditionsMet(ServerLevel level, LivingEntity trueSource, SpellStat spellStat) {
        // The sighting gate can message the player, so it runs last, only after the other checks
        // pass.
        return super.conditionsMet(level, trueSource, spellStat)
                && AstrologyWandGate.allows(this, trueSource)
                && (requiredSighting() == null || sightedOrCreative(trueSource, requiredSighting()));
    }

    /**
     * The shared sighting gate: a creative player may use every body, anyone else only what
     * {@link AstrologySightings#allows} lets through.
     */
    static boolean sightedOrCreative(LivingEntity caster, CelestialBody body) {
        // Creative players return before AstrologySightings.allows, so they never see the refusal
        // message.
        if (caster instanceof Player player && player.m_7500_()) {
            return true;
        }
        return AstrologySightings.allows(caster, body);
    }

    /** The sighting this spell needs observed before it can be cast, if any. */
    @Nullable
    protected CelestialBody requiredSighting() {
        return null;
    }

    /** Only potency. */
    public List<Enchantment> acceptedEnchantments() {
        // Radius is not accepted here, unlike in the ever-charge base.
        return List.of(ModEnchantments.POTENCY.get());
    }

    /** A strike's damage: the base plus a per-level amount for the stat's potency and the caster's potency. */
    protected static float scaledDamage(LivingEntity caster, SpellStat spellStat, float base, float perPotency) {
        // Example: base 6, perPotency 2, stat potency 2 and caster potency 0 give 6 + 4 + 0 = 10.
        return base + perPotency * spellStat.getPotency()
                + perPotency * (float) AstrologyStats.potency(caster);
    }

    /** A uniform random offset in {@code [-spread, spread)}. */
    protected static double jitter(ServerLevel level, double spread) {
        // Example: a draw of 0.75 with spread 2 gives (1.5 - 1) * 2 = 1.0.
        return (level.f_46441_.m_188500_() * 2.0 - 1.0) * spread;
    }
}
