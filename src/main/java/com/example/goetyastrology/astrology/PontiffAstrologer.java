/*
 * Keeps an astrologer bound by UUID to one Primastarch and drives it from each server AI step: it
 * resolves the pontiff, copies the pontiff's combat target unless it is healing, counts down the
 * heal cooldown and, for healers, runs a 140-tick heal channel on the pontiff. Being hurt or
 * retaliating reports the attacker back to the pontiff so the other forces share it. The healing
 * flag is state shared by tickHealing, HealingGoal, castFocus and acceptSharedTarget, so a channel
 * suppresses targeting and focus casts. If the pontiff stays unresolved for more than 100 ticks
 * the astrologer removes itself.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ai.GoToTargetGoal;

import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;

/** Astrologer serving a Primastarch pontiff. It follows the pontiff's targets and healers channel heals on it. */
public class PontiffAstrologer extends com.example.goetyastrology.astrology.Astrologer {
   private static final int HEAL_CAST_TICKS = 140;
   private static final int HEAL_COOLDOWN = 100;
   private static final int INTERRUPTED_HEAL_COOLDOWN = 100;
   private static final int PONTIFF_SPELL_COOLDOWN_EXTENSION = 60;
   private static final float HEAL_FRACTION = 0.01F;
   private static final double HEAL_RANGE = 24.0D;
   @Nullable
   private UUID pontiffUUID;
   private int missingPontiffTicks;
   private boolean healer;
   private boolean healing;
   private int healCastTicks;
   private int healCooldown;

   public PontiffAstrologer(EntityType<? extends PontiffAstrologer> type, Level level) {
      super(type, level);
      this.f_21364_ = 0;
      this.m_21530_();
   }

   public void extraGoals() {
      super.extraGoals();
      // Priority 1 outranks the approach goal at 3, and both claim movement, so the healing
      // channel pauses the approach.
      this.f_21345_.m_25352_(1, new PontiffAstrologer.HealingGoal());
      this.f_21345_.m_25352_(3, new GoToTargetGoal(this, 18.0F, 1.2F));
      this.f_21346_.m_25352_(0, new PontiffAstrologer.SharedHurtByTargetGoal());
   }

   protected double getCastRange() { return 32.0D; }

   public static AttributeSupplier.Builder setCustomAttributes() {
      return Astrologer.setCustomAttributes().m_22268_(Attributes.f_22279_, 0.15D)
            .m_22268_(Attributes.f_22277_, 40.0D);
   }

   public void setPontiff(Primastarch pontiff) {
      this.pontiffUUID = pontiff.m_20148_();
      this.missingPontiffTicks = 0;
   }

   @Nullable
   public Primastarch getPontiff() {
      // Looked up fresh on every call and only on the server, so this is null on the client, when
      // the pontiff is not loaded, or when the UUID names some other entity type.
      if (this.pontiffUUID != null && this.m_9236_() instanceof ServerLevel level) {
         return level.m_8791_(this.pontiffUUID) instanceof Primastarch pontiff ? pontiff : null;
      } else {
         return null;
      }
   }

   public boolean belongsTo(Primastarch pontiff) {
      return this.pontiffUUID != null && this.pontiffUUID.equals(pontiff.m_20148_());
   }

   public boolean isHealer() { return this.healer; }
   public void setHealer(boolean healer) { this.healer = healer; }

   public boolean m_6469_(DamageSource source, float amount) {
      LivingEntity attacker = PontiffTargets.responsibleAttacker(source);
      // The attacker is reported before super runs, so the pontiff hears of it even if the damage
      // itself is then rejected.
      if (!this.m_9236_().f_46443_ && attacker != null) {
         Primastarch pontiff = this.getPontiff();
         if (pontiff != null) {
            pontiff.reportSharedTarget(attacker);
         }
      }

      return super.m_6469_(source, amount);
   }

   protected void m_8024_() {
      super.m_8024_();
      Primastarch pontiff = this.getPontiff();
      // A dead pontiff counts as missing, so the despawn countdown below runs for it too.
      if (pontiff != null && pontiff.m_6084_()) {
         this.missingPontiffTicks = 0;
         if (!this.healing) {
            // Targets the pontiff does not count as combat targets are cleared rather than kept,
            // so the astrologer never fights on its own.
            LivingEntity pontiffTarget = pontiff.m_5448_();
            this.m_6710_(pontiff.isCombatTarget(pontiffTarget) ? pontiffTarget : null);
         }

         // The cooldown only counts down while the pontiff is present and alive.
         if (this.healCooldown > 0) {
            this.healCooldown--;
         }

         if (this.healer) {
            this.tickHealing(pontiff);
         }
      } else if (++this.missingPontiffTicks > 100) {
         // Despawn once the pontiff has been missing for more than 100 ticks.
         this.m_146870_();
      }
   }

   /**
    * Ignored while healing, so a shared target cannot break a heal channel.
    */
   public void acceptSharedTarget(LivingEntity target) {
      Primastarch pontiff = this.getPontiff();
      if (!this.healing && pontiff != null && pontiff.isCombatTarget(target)) {
         this.m_6710_(target);
      }
   }

   protected int getFocusCastInterval() {
      // Focus casts come 60 ticks further apart than in the base astrologer.
      return super.getFocusCastInterval() + PONTIFF_SPELL_COOLDOWN_EXTENSION;
   }

   private final class SharedHurtByTargetGoal extends HurtByTargetGoal {
      private SharedHurtByTargetGoal() {
         super(PontiffAstrologer.this);
      }

      public boolean m_8036_() {
         Primastarch pontiff = PontiffAstrologer.this.getPontiff();
         // Retaliation needs the pontiff's approval of the last attacker; with no pontiff the goal
         // never starts.
         return super.m_8036_() && pontiff != null && pontiff.canRetaliateAgainst(PontiffAstrologer.this.m_21188_());
      }

      public void m_8056_() {
         super.m_8056_();
         LivingEntity lastHurtBy = PontiffAstrologer.this.m_21188_();
         Primastarch pontiff = PontiffAstrologer.this.getPontiff();
         if (lastHurtBy != null && pontiff != null) {
            pontiff.reportSharedTarget(lastHurtBy);
         }
      }
   }

   private void tickHealing(Primastarch pontiff) {
      if (this.healing) {
         // Range is compared squared: beyond 24 blocks (576 squared) or with a dead pontiff the
         // channel aborts with a 100-tick cooldown and no heal.
         if (!pontiff.m_6084_() || this.m_20280_(pontiff) > HEAL_RANGE * HEAL_RANGE) {
            this.stopHealing(INTERRUPTED_HEAL_COOLDOWN);
            return;
         }

         this.m_21573_().m_26573_();
         this.m_21563_().m_24960_(pontiff, 30.0F, 30.0F);
         // Pre-increment means the heal lands on the 140th channel tick; it restores 1% of max
         // health, so a pontiff with 400 max health gets 4.
         if (++this.healCastTicks >= HEAL_CAST_TICKS) {
            pontiff.m_5634_(pontiff.m_21233_() * HEAL_FRACTION);
            this.m_5496_(SoundEvents.f_11862_, 1.0F, 1.25F);
            this.stopHealing(HEAL_COOLDOWN);
         }
      } else if (this.healCooldown <= 0 && pontiff.m_21223_() < pontiff.m_21233_()
            && this.m_20280_(pontiff) <= HEAL_RANGE * HEAL_RANGE && !this.m_33736_()) {
         this.healing = true;
         this.healCastTicks = 0;
         // The target is dropped and the inherited cast counter is set to the channel length with
         // the SUMMON_VEX pose, so the casting display lasts as long as the heal.
         this.m_6710_(null);
         this.f_33719_ = HEAL_CAST_TICKS;
         this.m_33727_(SpellcasterIllager.IllagerSpell.SUMMON_VEX);
         this.m_5496_(SoundEvents.f_11868_, 1.0F, 1.2F);
      }
   }

   /**
    * Shared by completion and interruption; it clears the channel and the cast pose, so the next
    * channel can only begin once the cooldown has run out.
    */
   private void stopHealing(int cooldown) {
      this.healing = false;
      this.healCastTicks = 0;
      this.healCooldown = cooldown;
      this.f_33719_ = 0;
      this.m_33727_(SpellcasterIllager.IllagerSpell.NONE);
   }

   /**
    * Active exactly while the healing flag is set; claiming MOVE and LOOK keeps other goals from
    * moving the astrologer while it channels.
    */
   private class HealingGoal extends Goal {
      private HealingGoal() {
         this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
      }

      public boolean m_8036_() {
         return PontiffAstrologer.this.healing;
      }

      public boolean m_8045_() {
         return PontiffAstrologer.this.healing;
      }

      public void m_8056_() {
         PontiffAstrologer.this.m_21573_().m_26573_();
      }

      public void m_8037_() {
         Primastarch pontiff = PontiffAstrologer.this.getPontiff();
         if (pontiff != null) {
            PontiffAstrologer.this.m_21563_().m_24960_(pontiff, 30.0F, 30.0F);
         }
      }
   }

   protected void castFocus() { if (!this.healing) super.castFocus(); }
   /**
    * The aura pushes back only what the pontiff treats as combat targets; with no pontiff it
    * pushes nothing.
    */
   protected boolean auraShouldRepel(LivingEntity candidate) {
      Primastarch pontiff = this.getPontiff();
      return pontiff != null && pontiff.isCombatTarget(candidate);
   }

   public boolean m_37882_() { return false; }
   public void m_7895_(int wave, boolean unusedFlag) {}
   /**
    * Returning false from the distance check keeps it from despawning by distance.
    */
   public boolean m_6785_(double distance) { return false; }
   protected ResourceLocation m_7582_() { return BuiltInLootTables.f_78712_; }

   public void m_7380_(CompoundTag tag) {
      super.m_7380_(tag);
      if (this.pontiffUUID != null) {
         // Written only when a pontiff is set; on load a missing key gives null, which leads to
         // the 100-tick despawn.
         tag.m_128362_("Pontiff", this.pontiffUUID);
      }

      tag.m_128379_("Healer", this.healer);
      tag.m_128405_("HealCooldown", this.healCooldown);
   }

   public void m_7378_(CompoundTag tag) {
      super.m_7378_(tag);
      this.pontiffUUID = tag.m_128403_("Pontiff") ? tag.m_128342_("Pontiff") : null;
      this.healer = tag.m_128471_("Healer");
      this.healCooldown = tag.m_128451_("HealCooldown");
      // The channel is not saved, so a reloaded astrologer never resumes a half-finished heal.
      this.healing = false;
      this.healCastTicks = 0;
   }

   public SoundEvent m_7930_() { return SoundEvents.f_11863_; }
   protected SoundEvent m_7975_(DamageSource source) { return SoundEvents.f_11866_; }
}
