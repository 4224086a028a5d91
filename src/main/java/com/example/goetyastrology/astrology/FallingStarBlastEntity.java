/*
 * A short-lived visual burst: the server only counts ticks and removes the entity once it reaches
 * LIFE, while the client spends those same ticks drawing sparks and glimmers inside a radius. The
 * radius travels as synced entity data, so a value set on the server shapes the particles each
 * client draws.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstralSparkOptions;
import com.example.goetyastrology.ModParticles;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FallingStarBlastEntity extends Entity {
    public static final int LIFE = 14;
    /**
     * Synced so clients read the radius set through configure; 2.5 is the default until configure
     * is called.
     */
    private static final EntityDataAccessor<Float> RADIUS =
        SynchedEntityData.m_135353_(FallingStarBlastEntity.class, EntityDataSerializers.f_135029_);

    public FallingStarBlastEntity(EntityType<? extends FallingStarBlastEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void configure(double radius) {
        this.m_20088_().m_135381_(RADIUS, (float) radius);
    }

    public float getRadius() {
        return this.m_20088_().m_135370_(RADIUS);
    }

    @Override
    protected void m_8097_() {
        this.m_20088_().m_135372_(RADIUS, 2.5F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The server side only ends the entity's life; the client draws nothing from tick 14 on,
        // so both sides stop together.
        if (!this.m_9236_().f_46443_) {
            if (this.f_19797_ >= LIFE) this.m_146870_();
            return;
        }

        if (this.f_19797_ >= LIFE) return;

        double r = getRadius();
        // Four sparks a tick, each at a random angle and distance up to r. With r = 2.5 that is
        // within 2.5 blocks sideways and 0.3 below to 1.3 above the base, drifting outward at 0.04
        // and rising at 0.12.
        for (int i = 0; i < 4; i++) {
            double a = this.f_19796_.m_188500_() * Math.PI * 2;
            double rr = this.f_19796_.m_188500_() * r;
            this.m_9236_().m_7106_(
                AstralSparkOptions.COLD,
                this.m_20185_() + Math.cos(a) * rr,
                this.m_20186_() + this.f_19796_.m_188500_() * 1.6 - 0.3,
                this.m_20189_() + Math.sin(a) * rr,
                Math.cos(a) * 0.04, 0.12, Math.sin(a) * 0.04
            );
        }
        // On even ticks one glimmer appears inside a square of side r centred on the entity.
        if (this.f_19797_ % 2 == 0) {
            this.m_9236_().m_7106_(
                ModParticles.STARLIGHT_GLIMMER.get(),
                this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * r,
                this.m_20186_() + this.f_19796_.m_188500_() * 1.0,
                this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * r,
                0, 0.06, 0
            );
        }
    }

    /**
     * Nothing is saved, so the radius is not kept across a save and load.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }
}
