// Stand-in for the spell framework's SummonCircleBoss: a summoning circle that holds a boss (not
// yet in the level) and, when its lifespan is spent, sets the boss at its own position, adds it
// to the level and vanishes.
package com.Polarice3.Goety.common.entities.util;

import com.Polarice3.Goety.common.entities.ModEntityType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SummonCircleBoss extends Entity {
    /** The boss the circle brings out; null until set. */
    public LivingEntity entity;
    private int lifeSpan = 100;
    private int age;

    public SummonCircleBoss(EntityType<? extends SummonCircleBoss> type, Level level) {
        super(type, level);
    }

    public SummonCircleBoss(Level level, Vec3 pos, LivingEntity entity) {
        this(ModEntityType.SUMMON_CIRCLE_BOSS.get(), level);
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        this.entity = entity;
    }

    public void setLifeSpan(int ticks) {
        this.lifeSpan = ticks;
    }

    public int getLifeSpan() {
        return lifeSpan;
    }

    public int getAge() {
        return age;
    }

    /** tick: counts up; at the end of the lifespan the boss is released and the circle goes. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        ++age;
        if (this.m_9236_() instanceof ServerLevel server && age % 5 == 0) {
            server.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_() + 0.1D, this.m_20189_(), 8, 1.0D, 0.0D, 1.0D, 0.02D);
        }
        if (age >= lifeSpan) {
            if (entity != null) {
                entity.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), 0.0F);
                if (!entity.m_6084_() || entity.m_213877_()) {
                    entity = null;
                } else {
                    this.m_9236_().m_7967_(entity);
                }
            }
            this.m_146870_();
        }
    }

    /** defineSynchedData. */
    @Override
    protected void m_8097_() {
    }

    /** readAdditionalSaveData. */
    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
        lifeSpan = tag.m_128451_("LifeSpan");
    }

    /** addAdditionalSaveData. */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", age);
        tag.m_128405_("LifeSpan", lifeSpan);
    }
}
