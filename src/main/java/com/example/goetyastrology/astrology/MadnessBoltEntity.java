package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModEffects;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Straight-flying lunacy bolt. It hits foes of its owner for lunacy damage and
 * applies Lunatical; it vanishes on impact or once it passes its tick or range
 * limit.
 */
public class MadnessBoltEntity extends AbstractHurtingProjectile {

    /** Distance from the launch point after which the bolt vanishes. */
    private static final double MAX_RANGE = 48.0D;
    /** Tick limit after which the bolt vanishes. */
    private static final int MAX_LIFE = 80;

    /** Duration of the Lunatical effect applied on hit. */
    private static final int LUNATICAL_TICKS = 160;

    /**
     * Used when no Damage tag was saved or setDamage was not called.
     */
    private float damage = 5.0F;
    /** Launch point, for the {@link #MAX_RANGE} cutoff; null until the first tick. */
    private Vec3 origin;

    public MadnessBoltEntity(EntityType<? extends MadnessBoltEntity> type, Level level) {
        super(type, level);
    }

    public MadnessBoltEntity setDamage(float value) {
        this.damage = value;
        return this;
    }

    @Override
    protected float m_6884_() {
        return 1.0F;
    }

    @Override
    protected boolean m_5931_() {
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    protected ParticleOptions m_5967_() {
        return ParticleTypes.f_123784_; // trail particle
    }

    @Override
    protected boolean m_5603_(Entity target) {
        if (!super.m_5603_(target)) return false;
        // With a living owner, only that owner's foes can be hit.
        return !(this.m_19749_() instanceof LivingEntity owner) || AstrologyTargets.isFoe(owner, target);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Saves without a Damage tag keep the 5.0 default.
        if (tag.m_128441_("Damage")) this.damage = tag.m_128457_("Damage");
    }

    @Override
    public void m_8119_() {
        // This is set before the superclass tick moves the bolt, so the range counts from the
        // spawn position.
        if (this.origin == null) this.origin = this.m_20182_();
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            // Client: trail particles.
            this.m_9236_().m_7106_(ParticleTypes.f_123784_,
                    this.m_20208_(0.3D), this.m_20187_(), this.m_20262_(0.3D), 0.0D, 0.0D, 0.0D);
            return;
        }
        // Vanish past the tick or range limit.
        if (this.f_19797_ > MAX_LIFE || this.m_20182_().m_82557_(this.origin) > MAX_RANGE * MAX_RANGE) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (this.m_9236_().f_46443_) return;
        Entity owner = this.m_19749_();
        LivingEntity hurt = PartHitSupport.resolve(result.m_82443_());
        if (hurt != null) {
            // With no owner the bolt is named as its own cause. Nothing is struck when resolve
            // returns null.
            IframeBreaker.strike(hurt, ModDamageTypes.lunacy(this.m_9236_(), this, owner != null ? owner : this), this.damage);
            hurt.m_7292_(new MobEffectInstance(ModEffects.LUNATICAL.get(), LUNATICAL_TICKS, 0));
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Any impact, entity or block, bursts 8 particles and removes the bolt on the server.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123784_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    8, 0.2D, 0.2D, 0.2D, 0.03D);
            this.m_146870_();
        }
    }

    @Override
    public boolean m_20069_() {
        return false;
    }
}
