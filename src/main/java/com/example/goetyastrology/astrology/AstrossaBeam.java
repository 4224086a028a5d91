package com.example.goetyastrology.astrology;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The Astrossa's projectile: a celestial beam without on-hit effects that keeps a constant speed.
 */
public class AstrossaBeam extends CelestialBeamEntity {
    public AstrossaBeam(final EntityType<? extends AstrossaBeam> type, final Level level) {
        super(type, level);
        this.setEffectsOnHit(false);
    }

    @Override
    public void m_8119_() {
        final Vec3 pre = m_20184_();
        super.m_8119_();
        // keep the speed it had before this tick; only the direction may change
        final double speed = pre.m_82553_();
        // Skipped once removed or when nearly still, where normalizing a near-zero vector has no
        // usable direction.
        if (!m_213877_() && speed > 1.0E-6) {
            m_20256_(m_20184_().m_82541_().m_82490_(speed));
        }
    }
}
