/*
 * Drives a purely visual meteor that drops from 36 blocks above a target point onto it and removes
 * itself after 50 ticks. configure places it and stores start and landing heights in synced data,
 * so client copies can compute the same fall curve without extra packets. Each tick the height
 * follows a quadratic ease-in over the lifetime; clients also spawn the trail particles, while
 * only the server discards the entity. If configure is never called, both synced heights stay zero
 * and the meteor instead sinks at a fixed speed.
 */
package com.example.goetyastrology.astrology;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Visual meteor that falls from above onto a target point, trailing particles, and despawns after LIFE ticks. */
public class PontiffMeteorEntity extends Entity {
   /**
    * LIFE sets both the length of the eased fall and the tick at which the server discards the
    * meteor.
    */
   private static final int LIFE = 50;
   private static final double FALL_HEIGHT = 36.0D;
   private static final double FALL_SPEED = 0.72D;
   private static final EntityDataAccessor<Float> START_Y = SynchedEntityData.m_135353_(PontiffMeteorEntity.class,
         EntityDataSerializers.f_135029_);
   private static final EntityDataAccessor<Float> TARGET_Y = SynchedEntityData.m_135353_(PontiffMeteorEntity.class,
         EntityDataSerializers.f_135029_);
   private Vec3 target = Vec3.f_82478_;

   public PontiffMeteorEntity(EntityType<? extends PontiffMeteorEntity> type, Level level) {
      super(type, level);
      this.f_19794_ = true;
   }

   public void configure(Vec3 target) {
      this.target = target;
      // Synced as floats, so very large heights lose precision; start and landing share the
      // target's X and Z.
      double start = target.f_82480_ + FALL_HEIGHT;
      this.m_20088_().m_135381_(START_Y, (float)start);
      this.m_20088_().m_135381_(TARGET_Y, (float)target.f_82480_);
      this.m_6034_(target.f_82479_, start, target.f_82481_);
      this.m_146867_();
   }

   /**
    * Only the landing height and horizontal position change; START_Y is kept, so the fall curve
    * carries on from the original start toward the new landing.
    */
   public void retarget(Vec3 target) {
      this.target = target;
      this.m_20088_().m_135381_(TARGET_Y, (float) target.f_82480_);
      this.m_6034_(target.f_82479_, this.m_20186_(), target.f_82481_);
   }

   /** Fall progress from 0 to 1 over the meteor's lifetime. */
   public float descent() {
      // Adding one before dividing makes the first tick 0.02 rather than 0; tick 24 gives 0.5 and
      // tick 49 reaches 1.0.
      return Mth.m_14036_((this.f_19797_ + 1) / (float)LIFE, 0.0F, 1.0F);
   }

   public float speedFraction() {
      // Scaled by 1.4, this hits 1 once descent passes about 0.714, around tick 35.
      return Math.min(1.0F, this.descent() * 1.4F);
   }

   protected void m_8097_() {
      this.m_20088_().m_135372_(START_Y, 0.0F);
      this.m_20088_().m_135372_(TARGET_Y, 0.0F);
   }

   public void m_8119_() {
      super.m_8119_();
      double start = this.m_20088_().m_135370_(START_Y).floatValue();
      double end = this.m_20088_().m_135370_(TARGET_Y).floatValue();
      // Both synced heights zero means configure never ran, so the meteor falls a flat 0.72 blocks
      // per tick.
      if (start == 0.0D && end == 0.0D) {
         this.m_6034_(this.m_20185_(), this.m_20186_() - FALL_SPEED, this.m_20189_());
      } else {
         float f = this.descent();
         // Squaring f gives an accelerating fall: with start 100, landing 64 and f 0.5, the height
         // is 100 - 36 * 0.25 = 91.
         this.m_6034_(this.m_20185_(), start + (end - start) * (f * f), this.m_20189_());
      }
      if (this.m_9236_().f_46443_) { this.trail(); }

      // Removal is server-side only; clients lose the meteor when the server removes it.
      if (!this.m_9236_().f_46443_ && this.f_19797_ >= LIFE) {
         this.m_146870_();
      }
   }

   private void trail() {
      double x = this.m_20185_(), y = this.m_20186_(), z = this.m_20189_();
      // Seven particles scattered in a 2.2-block cube around the meteor, each randomly one of two
      // types.
      for (int i = 0; i < 7; i++) {
         double ox = (this.f_19796_.m_188500_() - 0.5D) * 2.2D;
         double oy = (this.f_19796_.m_188500_() - 0.5D) * 2.2D;
         double oz = (this.f_19796_.m_188500_() - 0.5D) * 2.2D;
         this.m_9236_().m_7106_(this.f_19796_.m_188499_() ? ParticleTypes.f_123756_ : ParticleTypes.f_123744_,
               x + ox, y + oy, z + oz, 0.0D, 0.1D, 0.0D);
      }
      for (int i = 0; i < 5; i++) {
         // A column above the meteor whose width grows with height: at 1 block the spread is 0.57,
         // at 8 it is 2.11.
         double height = 1.0D + this.f_19796_.m_188500_() * 7.0D;
         double spread = 0.35D + height * 0.22D;
         this.m_9236_().m_7106_(ParticleTypes.f_123744_,
               x + (this.f_19796_.m_188500_() - 0.5D) * spread, y + height,
               z + (this.f_19796_.m_188500_() - 0.5D) * spread, 0.0D, 0.2D, 0.0D);
      }
      // Two extra particles only on even ticks, halving their rate.
      if (this.f_19797_ % 2 == 0) {
         for (int i = 0; i < 2; i++) {
            this.m_9236_().m_7106_(ParticleTypes.f_123755_,
                  x + (this.f_19796_.m_188500_() - 0.5D) * 3.0D,
                  y + 1.0D + this.f_19796_.m_188500_() * 6.0D,
                  z + (this.f_19796_.m_188500_() - 0.5D) * 3.0D,
                  0.0D, 0.16D, 0.0D);
         }
      }
   }

   protected void m_7378_(CompoundTag tag) {
      this.target = new Vec3(tag.m_128459_("TargetX"), tag.m_128459_("TargetY"), tag.m_128459_("TargetZ"));
      // The saved heights are written back into synced data so clients rebuild the same curve
      // after a reload.
      this.m_20088_().m_135381_(START_Y, (float)tag.m_128459_("StartY"));
      this.m_20088_().m_135381_(TARGET_Y, (float)tag.m_128459_("LandY"));
   }

   protected void m_7380_(CompoundTag tag) {
      tag.m_128347_("TargetX", this.target.f_82479_);
      tag.m_128347_("TargetY", this.target.f_82480_);
      tag.m_128347_("TargetZ", this.target.f_82481_);
      tag.m_128347_("StartY", this.m_20088_().m_135370_(START_Y).doubleValue());
      tag.m_128347_("LandY", this.m_20088_().m_135370_(TARGET_Y).doubleValue());
   }

   public boolean m_6087_() { return false; }
   public boolean m_20068_() { return true; }
}
