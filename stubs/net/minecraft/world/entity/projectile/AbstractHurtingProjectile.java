// Stand-in for the engine's AbstractHurtingProjectile: a projectile that flies straight by its motion,
// slowed by its inertia, and calls its hit hooks on what it runs into.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractHurtingProjectile extends Projectile {
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    /**
     * tick: on the server a projectile whose owner is gone is discarded. Otherwise it burns if it
     * should, runs onHit on what lies along its motion, moves by its motion, turns to face it,
     * scales the motion by its inertia (0.8 in water) and leaves its trail particle.
     */
    @Override
    public void m_8119_() {
        Entity owner = m_19749_();
        // This stub checks only the owner, unlike the game, which also discards the projectile
        // when its chunk is not loaded.
        if (!m_9236_().f_46443_ && owner != null && owner.m_213877_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (m_5931_()) {
            m_20254_(1);
        }
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS) {
            m_6532_(hit);
        }
        if (m_213877_()) {
            return;
        }
        Vec3 motion = m_20184_();
        Vec3 next = m_20182_().m_82549_(motion);
        m_37283_();
        float inertia = m_20069_() ? 0.8F : m_6884_();
        // No acceleration power is added to the motion before scaling here, unlike the game, where
        // the projectile's power pushes it on every tick.
        m_20256_(motion.m_82490_(inertia));
        ParticleOptions trail = m_5967_();
        if (trail != null) {
            m_9236_().m_7106_(trail, next.f_82479_, next.f_82480_ + 0.5D, next.f_82481_, 0.0D, 0.0D, 0.0D);
        }
        m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
    }

    /** shouldBurn: whether it is on fire in flight. */
    protected boolean m_5931_() {
        return true;
    }

    /** getTrailParticle. */
    protected ParticleOptions m_5967_() {
        return ParticleTypes.f_123762_;
    }

    /** getInertia: the share of its speed kept each tick. */
    protected float m_6884_() {
        return 0.95F;
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    /** hurt: a blow from an entity turns the projectile along that entity's gaze and makes it the owner. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) {
            return false;
        }
        Entity attacker = source.m_7639_();
        if (attacker == null) {
            return false;
        }
        if (!m_9236_().f_46443_) {
            m_20256_(attacker.m_20154_().m_82490_(Math.max(0.1D, m_20184_().m_82553_())));
            m_5602_(attacker);
        }
        return true;
    }
}
