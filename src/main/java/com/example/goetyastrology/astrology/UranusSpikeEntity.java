/*
 * A visual-only spike entity. After the superclass m_8119_, the side where f_46443_ holds only
 * puffs a snow particle while f_19797_ is below 3, then returns. The other side discards the spike
 * once f_19797_ reaches LIFE. m_7380_ and m_7378_ write and read nothing, so no state survives a
 * reload.
 */
package com.example.goetyastrology.astrology;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A short-lived ice spike that bursts from the ground at the feet of a foe struck by a
 * {@link UranusDomainEntity}. It is only the picture of the strike: the domain deals the
 * damage, the spike has no collision and hurts nothing.
 */
public class UranusSpikeEntity extends Entity {
    /** Age in ticks at which the spike removes itself. */
    public static final int LIFE = 16;

    public UranusSpikeEntity(EntityType<? extends UranusSpikeEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            // A puff of snow as the spike breaks the surface.
            if (this.f_19797_ < 3) {
                // The puff appears at the points m_20208_ and m_20262_ give for 0.5, 0.1 above
                // m_20186_, with velocity (0, 0.06, 0). Ages 0, 1 and 2 give three puffs in all.
                this.m_9236_().m_7106_(ParticleTypes.f_175821_, this.m_20208_(0.5D), this.m_20186_() + 0.1D,
                        this.m_20262_(0.5D), 0.0D, 0.06D, 0.0D);
            }
            // Returning here leaves removal to the other side alone, so this side never calls
            // m_146870_ itself.
            return;
        }
        // Removed once its age reaches LIFE; a reloaded spike starts over at age 0 and goes as
        // quickly.
        if (this.f_19797_ >= LIFE) {
            this.m_146870_();
        }
    }
}
