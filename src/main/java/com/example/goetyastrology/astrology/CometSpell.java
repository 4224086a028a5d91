/*
 * Casts the Comet spell: SpellResult builds the damage from the spell's potency plus the caster's
 * astrology potency, spawns a CometProjectile just ahead of the caster's eyes moving along their
 * gaze, and plays the cast sound. Soul cost, cast duration and cooldown each start from the
 * parent's value and are then scaled by AstrologyStats.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEntityTypes;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Starcalling spell that hurls a {@link CometProjectile} along the caster's gaze.
 * Damage grows with both the spell's potency and the caster's astrology potency.
 */
public class CometSpell extends Spell {

    /**
     * Worked example: spell potency 2 and astrology potency 1 give 10 + 2*2 + 2*1 = 16 damage.
     */
    private static final float BASE_DAMAGE = 10.0F;
    private static final float DAMAGE_PER_POTENCY = 2.0F;
    private static final double COMET_SPEED = 1.8D;

    @Override
    public int defaultSoulCost() {
        return 30;
    }

    @Override
    public int soulCost(LivingEntity caster, ItemStack staff) {
        return AstrologyStats.discountedSoulCost(caster, super.soulCost(caster, staff));
    }

    @Override
    public int defaultCastDuration() {
        return 0;
    }

    @Override
    public int defaultSpellCooldown() {
        return 60;
    }

    @Override
    public int castDuration(LivingEntity caster, ItemStack staff) {
        // With a default duration of 0 this stays 0 whatever the multiplier; the int cast
        // truncates and Math.max keeps the result from going negative.
        return Math.max(0, (int) (super.castDuration(caster, staff) * AstrologyStats.castSpeedMultiplier(caster)));
    }

    @Override
    public int spellCooldown(LivingEntity caster) {
        // For example, a multiplier of 0.75 turns the 60-tick cooldown into 45 ticks, with
        // fractions truncated.
        return Math.max(0, (int) (super.spellCooldown(caster) * AstrologyStats.cooldownMultiplier(caster)));
    }

    @Override
    public SpellType getSpellType() {
        return ModSpellTypes.STARCALLING;
    }

    @Override
    public List<SpellType> getSpellTypes() {
        return List.of(ModSpellTypes.STARCALLING);
    }

    @Override
    public void useParticle(Level worldIn, LivingEntity entityLiving, ItemStack staffStack) {
        AstrologyChargeParticles.emit(worldIn, entityLiving, staffStack);
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get());
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity entity, ItemStack staff, SpellStat spellStat) {
        float damage = BASE_DAMAGE + (DAMAGE_PER_POTENCY * spellStat.getPotency())
                + (DAMAGE_PER_POTENCY * (float) AstrologyStats.potency(entity));

        Vec3 eye = entity.m_146892_();
        Vec3 look = entity.m_20154_().m_82541_();

        CometProjectile comet = new CometProjectile(ModEntityTypes.COMET.get(), worldIn);
        // The owner is set before spawning, so the blast damage is credited to the caster.
        comet.m_5602_(entity);
        // The comet starts 0.6 blocks ahead of the eyes along the gaze and 0.1 below eye height.
        comet.m_6034_(eye.f_82479_ + look.f_82479_ * 0.6D, eye.f_82480_ + look.f_82480_ * 0.6D - 0.1D,
                eye.f_82481_ + look.f_82481_ * 0.6D);
        // Velocity is the unit look vector times 1.8 blocks per tick.
        comet.m_20256_(look.m_82490_(COMET_SPEED));
        // No homing target or player-side flag is set here, so the comet flies straight and bursts
        // on blocks as well as entities.
        comet.setDamage(damage);
        worldIn.m_7967_(comet);

        playSound(worldIn, entity, ModSounds.CAST_SPELL.get());
    }
}
