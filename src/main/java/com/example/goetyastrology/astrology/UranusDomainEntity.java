/*
 * Runs a spherical damage field that sits on its owner and strikes enemies inside it. The radius
 * is kept in synced entity data, so client and server read the same value. On the client each
 * update only scatters one ambient particle. On the server each update snaps the field to a live
 * owner, counts down its lifetime and draws shell particles every fourth tick. It then hits foes
 * inside the sphere on a per-target stagger, spawning a spike at each one's feet. The save methods
 * store damage, remaining lifetime and radius, and refresh restores the lifetime.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModEntityTypes;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Uranus domain: a lingering field that follows its owner. Enemies inside the radius are
 * struck periodically, and a {@link UranusSpikeEntity} is spawned at each struck enemy's feet.
 */
public class UranusDomainEntity extends Projectile {
    /**
     * Synced rather than a plain field because the client-side particle scatter in the update
     * method needs the same radius the server uses for hits.
     */
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.m_135353_(UranusDomainEntity.class, EntityDataSerializers.f_135029_);

    public static final int BASE_LIFETIME = 40;

    private static final int SPIKE_INTERVAL = 16;
    private static final int SHELL_INTERVAL = 4;

    private float damage = 7F;
    /**
     * Counts down one per server update; refresh sets it back to BASE_LIFETIME, which lets a
     * caller keep the field alive indefinitely.
     */
    private int remaining = BASE_LIFETIME;

    public UranusDomainEntity(EntityType<? extends UranusDomainEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public UranusDomainEntity setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    public UranusDomainEntity setRadius(float radius) {
        // Radii below 0.5 are clamped, so setRadius(0) stores 0.5 and the sphere never collapses
        // to nothing.
        this.f_19804_.m_135381_(RADIUS, Math.max(0.5F, radius));
        return this;
    }

    public float getRadius() {
        return this.f_19804_.m_135370_(RADIUS);
    }

    /** Resets the remaining lifetime to full. */
    public void refresh() {
        this.remaining = BASE_LIFETIME;
    }

    @Override
    protected void m_8097_() {
        // Default of 8 applies until setRadius or a load overrides it.
        this.f_19804_.m_135372_(RADIUS, 8F);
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
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128405_("Remaining", this.remaining);
        tag.m_128350_("Radius", getRadius());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.damage = tag.m_128441_("Damage") ? tag.m_128457_("Damage") : 7F;
        // A stored lifetime of 0 or less is raised to 1, so the first server update decrements it
        // to 0 and ends the field instead of letting it linger.
        this.remaining = Math.max(1, tag.m_128441_("Remaining") ? tag.m_128451_("Remaining") : BASE_LIFETIME);
        setRadius(tag.m_128441_("Radius") ? tag.m_128457_("Radius") : 8F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        float radius = getRadius();

        if (m_9236_().f_46443_) {
            double a = f_19796_.m_188500_() * Math.PI * 2;
            // Taking the square root of a uniform value spreads points evenly over the disc's area
            // instead of bunching them at the centre.
            double rr = radius * Math.sqrt(f_19796_.m_188500_());
            m_9236_().m_7106_(ParticleTypes.f_175821_,
                    m_20185_() + Math.cos(a) * rr,
                    m_20186_() + f_19796_.m_188500_() * radius,
                    m_20189_() + Math.sin(a) * rr,
                    0, 0.01, 0);
            return;
        }
        ServerLevel sl = (ServerLevel) m_9236_();

        // The field follows its owner while the owner is alive.
        Entity ownerEntity = m_19749_();
        if (ownerEntity != null && ownerEntity.m_6084_()) {
            m_6034_(ownerEntity.m_20185_(), ownerEntity.m_20186_(), ownerEntity.m_20189_());
        }

        // Pre-decrement from 40: updates 1 to 39 strike, and update 40 reaches 0, bursts and
        // removes the field.
        if (--remaining <= 0) {
            sl.m_8767_(ParticleTypes.f_175821_, m_20185_(), m_20186_() + 0.1, m_20189_(),
                    24, radius * 0.5, 0.2, radius * 0.5, 0.05);
            m_146870_();
            return;
        }

        // The sphere is centred at the owner's mid-height, or 1.0 above the field when there is no
        // owner.
        double halfHeight = ownerEntity != null ? ownerEntity.m_20206_() * 0.5 : 1.0;
        Vec3 c = new Vec3(m_20185_(), m_20186_() + halfHeight, m_20189_());

        // shell: a few motes scattered over the field's spherical surface
        if (f_19797_ % SHELL_INTERVAL == 0) {
            for (int i = 0; i < 10; i++) {
                // A uniform u in [-1, 1] with a uniform angle gives points spread evenly over the
                // sphere; s is the horizontal radius at height u.
                double u = f_19796_.m_188500_() * 2 - 1;
                double phi = f_19796_.m_188500_() * Math.PI * 2;
                double s = Math.sqrt(1 - u * u);
                double px = c.f_82479_ + s * Math.cos(phi) * radius;
                double py = c.f_82480_ + u * radius;
                double pz = c.f_82481_ + s * Math.sin(phi) * radius;
                sl.m_8767_(ParticleTypes.f_175821_, px, py, pz, 1, 0, 0, 0, 0);
            }
        }

        LivingEntity owner = ownerEntity instanceof LivingEntity living ? living : null;
        // Compares squared distances so no square root is needed per target.
        double r2 = radius * radius;
        AABB area = new AABB(c.f_82479_ - radius, c.f_82480_ - radius, c.f_82481_ - radius,
                c.f_82479_ + radius, c.f_82480_ + radius, c.f_82481_ + radius);
        for (LivingEntity target : PartHitSupport.collect(sl, area, target -> {
            if (target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0).m_82557_(c) > r2) return false;
            // If the owner is null or not living, everything except the owner entity is hit;
            // otherwise AstrologyTargets.isFoe decides.
            return owner == null ? target != ownerEntity : AstrologyTargets.isFoe(owner, target);
        })) {
            // stagger: each target is struck once every SPIKE_INTERVAL ticks
            if ((f_19797_ + target.m_19879_()) % SPIKE_INTERVAL != 0) continue;

            UranusSpikeEntity spike = new UranusSpikeEntity(ModEntityTypes.URANUS_SPIKE.get(), sl);
            spike.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
            sl.m_7967_(spike);

            target.f_19802_ = 0;
            // Damage is credited to the living owner, or to the field itself when there is none.
            target.m_6469_(ModDamageTypes.starlight(sl, owner != null ? owner : this), damage);
            sl.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                    SoundEvents.f_11983_, SoundSource.HOSTILE, 0.7F, 1.4F + f_19796_.m_188501_() * 0.2F);
        }
    }
}
