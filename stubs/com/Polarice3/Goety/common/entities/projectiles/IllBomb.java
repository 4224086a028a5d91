// Stand-in for the spell framework's IllBomb: a thrown bomb that falls and blows up when it hits
// the ground or something living, hurting what is around (not its thrower's side).
package com.Polarice3.Goety.common.entities.projectiles;

import com.Polarice3.Goety.utils.SpellExplosion;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class IllBomb extends Projectile {
    private static final double GRAVITY = 0.04D;
    private static final int FUSE = 100;
    private static final float RADIUS = 2.5F;
    private static final float DAMAGE = 6.0F;

    public IllBomb(EntityType<? extends IllBomb> type, Level level) {
        super(type, level);
    }

    /** tick: falls along its motion; bursts on landing, on touching a living entity, or when the fuse runs out. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 motion = this.m_20184_().m_82520_(0.0D, -GRAVITY, 0.0D).m_82490_(0.98D);
        this.m_20256_(motion);
        Vec3 next = this.m_20182_().m_82549_(motion);
        boolean blocked = !this.m_9236_().m_45756_(this, this.m_20191_().m_82386_(motion.f_82479_, motion.f_82480_, motion.f_82481_));
        if (!blocked) this.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        if (this.m_9236_().f_46443_) return;
        boolean touching = false;
        for (LivingEntity living : this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_())) {
            if (living != this.m_19749_() && living.m_6084_()) {
                touching = true;
                break;
            }
        }
        if (blocked || touching || this.f_19797_ >= FUSE) explode();
    }

    private void explode() {
        Entity owner = this.m_19749_();
        Entity source = owner != null ? owner : this;
        new SpellExplosion(this.m_9236_(), source, this.m_269291_().m_269390_(this, owner), this.m_20185_(), this.m_20186_(), this.m_20189_(), RADIUS, DAMAGE);
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 2.0F, 1.0F);
        this.m_146870_();
    }

    /** defineSynchedData. */
    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }
}
