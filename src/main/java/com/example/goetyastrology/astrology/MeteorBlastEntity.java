/*
 * A short-lived blast effect whose radius is set on the server and drawn on the client. The radius
 * lives in synced entity data, so a value given to configure on the server reaches clients. The
 * server discards the entity once its tick count reaches 22. Clients scatter particles inside the
 * radius on ticks below 12. Nothing is written to or read from saved data.
 */
package com.example.goetyastrology.astrology;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class MeteorBlastEntity extends Entity {
    private static final int LIFE = 22;
    /**
     * Synced rather than a plain field, because only the client uses the radius, to spread
     * particles.
     */
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.m_135353_(MeteorBlastEntity.class, EntityDataSerializers.f_135029_);

    public MeteorBlastEntity(EntityType<? extends MeteorBlastEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void configure(double radius) {
        // The radius is stored as a float, so double precision is lost here.
        this.m_20088_().m_135381_(RADIUS, (float) radius);
    }

    public float getRadius() {
        return this.m_20088_().m_135370_(RADIUS);
    }

    protected void m_8097_() {
        // A blast that is never configured uses a radius of 10.
        this.m_20088_().m_135372_(RADIUS, 10.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            // The server keeps the entity for 22 ticks, longer than the 12-tick particle window
            // the client draws.
            if (this.f_19797_ >= LIFE) {
                this.m_146870_();
            }
            return;
        }
        // Client side: particle burst during the first ticks.
        if (this.f_19797_ < 12) {
            double radius = this.getRadius();
            // Three particles a tick, each at a random angle and a random distance up to the
            // radius. With a radius of 10 and a draw of 0.5, a particle lands 5 blocks out.
            // Heights run from 0.4 below to 1.4 above the entity, all drifting upward at 0.18.
            for (int i = 0; i < 3; i++) {
                double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
                double blastRadius = this.f_19796_.m_188500_() * radius;
                this.m_9236_().m_7106_(this.f_19796_.m_188499_() ? ParticleTypes.f_123756_ : ParticleTypes.f_123744_,
                        this.m_20185_() + Math.cos(angle) * blastRadius,
                        this.m_20186_() + this.f_19796_.m_188500_() * 1.8 - 0.4,
                        this.m_20189_() + Math.sin(angle) * blastRadius,
                        0.0, 0.18, 0.0);
            }
            // Every even tick in the window also adds one central puff 0.4 above the entity,
            // rising at 0.22.
            if (this.f_19797_ % 2 == 0) {
                this.m_9236_().m_7106_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 0.4,
                        this.m_20189_(), 0.0, 0.22, 0.0);
            }
        }
    }

    /**
     * The radius is not restored, so a reloaded blast falls back to the default of 10.
     */
    protected void m_7378_(CompoundTag tag) {
    }

    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    public boolean m_20068_() {
        return true;
    }
}
