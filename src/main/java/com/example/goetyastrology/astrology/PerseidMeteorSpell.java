package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.WandUtil;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Channelled Perseid barrage: every pulse drops falling stars around the targeted point.
 * Requires both Perseus and a meteor to have been sighted (or creative mode).
 */
public class PerseidMeteorSpell extends AstrologyEverChargeSpell {

   /** Per-star damage; scales with wand Potency and the caster's astrology potency. */
   private static final float BASE_DAMAGE = 6.0F;
   /**
    * Added once per wand Potency level and once per astrology potency point, e.g. Potency 2 with
    * astrology potency 1 gives 6 + 3 + 1.5 = 10.5 per star.
    */
   private static final float DAMAGE_PER_POTENCY = 1.5F;
   /** Horizontal scatter of each star around the target point. */
   private static final double SCATTER = 0.6D;
   /**
    * Returned by Cooldown(), so it sets the spacing of the pulses the class comment describes.
    */
   private static final int PULSE_INTERVAL = 3;
   /** How far along the gaze the barrage is aimed before Range levels. */
   private static final int BASE_RANGE = 32;

   public int defaultSoulCost() {
      return 10;
   }

   public int defaultCastUp() {
      return 15;
   }

   public int Cooldown() {
      return PULSE_INTERVAL;
   }

   private static final int SHOTS = 36;

   public int shotsNumber() {
      return SHOTS;
   }

   public int defaultSpellCooldown() {
      return 8 * 50;
   }

   public boolean conditionsMet(ServerLevel level, LivingEntity caster, SpellStat stat) {
      return super.conditionsMet(level, caster, stat)
            && AstrologySpell.sightedOrCreative(caster, CelestialBody.PERSEUS)
            && AstrologySpell.sightedOrCreative(caster, CelestialBody.METEOR);
   }

   public SpellStat defaultStats() {
      return super.defaultStats().setVelocity(1.0F).setRange(BASE_RANGE);
   }

   public List<Enchantment> acceptedEnchantments() {
      return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.RANGE.get(),
            ModEnchantments.DURATION.get(), ModEnchantments.VELOCITY.get());
   }

   /**
    * One pulse of the barrage: aims at the targeted entity, or the ray-traced point (dropped to the
    * ground on a miss), and spawns one star per pulse plus one per Duration level.
    */
   public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stat) {
      int potency = stat.getPotency();
      int range = stat.getRange();
      float velocity = stat.getVelocity();
      int starsPerPulse = 1;
      // Focus bonuses apply only with an enchanted focus; without one, every pulse spawns exactly
      // one star.
      if (WandUtil.enchantedFocus(caster)) {
         potency += WandUtil.getPotencyLevel(caster);
         range += WandUtil.getRangeLevel(caster);
         // Each Velocity level adds 0.5, so Velocity 2 raises the default 1.0 to 2.0.
         velocity += (float)WandUtil.getLevels(ModEnchantments.VELOCITY.get(), caster) / 2.0F;
         starsPerPulse += WandUtil.getLevels(ModEnchantments.DURATION.get(), caster);
      }

      HitResult raytrace = this.rayTrace(level, caster, range, 3.0D);
      Vec3 above = raytrace.m_82450_();
      // A found target overrides the ray-trace point, so the stars converge on that target's
      // position.
      LivingEntity lastPerson = this.getTarget(caster, range);
      if (lastPerson != null) {
         above = lastPerson.m_20182_();
      } else if (raytrace.m_6662_() == HitResult.Type.MISS) {
         above = new Vec3(above.f_82479_, (double)level.m_6924_(Heightmap.Types.MOTION_BLOCKING,
               (int)above.f_82479_, (int)above.f_82481_), above.f_82481_);
      }
      // Computed once per pulse, so every star in the pulse shares this value.
      float damage = BASE_DAMAGE + DAMAGE_PER_POTENCY * potency
            + DAMAGE_PER_POTENCY * (float)AstrologyStats.potency(caster);
      for (int i = 0; i < starsPerPulse; i++) {
         // x and z get separate jitter calls, while y stays at the aim height.
         Vec3 landing = new Vec3(above.f_82479_ + AstrologySpell.jitter(level, SCATTER), above.f_82480_,
               above.f_82481_ + AstrologySpell.jitter(level, SCATTER));
         FallingStarEntity.spawnSpellStar(level, landing, damage, caster, velocity);
      }
   }

   public SoundEvent CastingSound() {
      return ModSounds.PREPARE_SPELL.get();
   }
}
