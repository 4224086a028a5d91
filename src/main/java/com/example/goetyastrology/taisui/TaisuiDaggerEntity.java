/*
 * Moves a thrown dagger by hand each tick; hit detection and expiry are decided only on the
 * server. m_8119_ first checks the age limit, then asks ProjectileUtil for a hit along the current
 * motion. Any hit is routed through m_6532_, which discards the dagger; otherwise the position
 * advances by the full motion. m_5790_ deals the 5 damage to living targets before that discard.
 */
package com.example.goetyastrology.taisui;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A thrown Taisui dagger. It flies straight along its motion, pointing where it
 * goes, strikes the first creature in its path and is spent on whatever it hits;
 * one that hits nothing falls apart after {@link #MAX_LIFE} ticks.
 */
public class TaisuiDaggerEntity extends Projectile {

    private static final float DAMAGE = 5.0F;
    private static final int MAX_LIFE = 100;

    public TaisuiDaggerEntity(EntityType<? extends TaisuiDaggerEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The motion is read before the hit check. The client skips that block and only moves, so
        // its copy flies on until the server's removal reaches it.
        Vec3 motion = this.m_20184_();
        if (!this.m_9236_().f_46443_) {
            // The test is strictly greater: at age 100 the dagger still flies, and at 101 it is
            // removed.
            if (this.f_19797_ > MAX_LIFE) {
                this.m_146870_();
                return;
            }
            HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
            if (hit.m_6662_() != HitResult.Type.MISS) {
                // Returning here skips the move, so the dagger is discarded where the hit was
                // found.
                this.m_6532_(hit);
                return;
            }
        }
        // No gravity and no drag: the dagger keeps the speed it was thrown with.
        Vec3 next = this.m_20182_().m_82549_(motion);
        this.m_37283_();
        this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (result.m_82443_() instanceof LivingEntity victim) {
            Entity owner = this.m_19749_();
            // With no owner, the dagger itself is passed in the owner's place, so the source
            // always names an entity.
            victim.m_6469_(this.m_269291_().m_269390_(this, owner != null ? owner : this), DAMAGE);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Spent on anything it hits, creature or block.
        this.m_146870_();
    }
}
