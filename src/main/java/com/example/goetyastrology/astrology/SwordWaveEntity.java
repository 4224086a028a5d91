package com.example.goetyastrology.astrology;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A crescent of cutting light. Moves forward, hits everything it crosses once, and vanishes
 * the moment it touches a block or has flown its range or lifetime.
 */
public class SwordWaveEntity extends Projectile {
    private static final double MAX_RANGE = 34.0D;
    private static final int MAX_LIFE = 40;
    private static final double HALF_WIDTH = 1.15D;

    /** Ticks a slash lingers before it is removed. */
    public static final int SLASH_LIFE = 10;
    /** Synced flag: this crescent is a slash that lingers in place instead of travelling. */
    private static final EntityDataAccessor<Boolean> SLASH =
            SynchedEntityData.m_135353_(SwordWaveEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Default until setDamage is called; a saved value replaces it on load.
     */
    private float damage = 8.0F;
    private Vec3 origin;
    /** Entities already hit by this crescent. */
    private final Set<Integer> cut = new HashSet<>();

    public SwordWaveEntity(EntityType<? extends SwordWaveEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public SwordWaveEntity setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    /** Marks this as a slash that lingers in place and does not travel or hit. */
    public SwordWaveEntity setSlash() {
        // Synced, so clients see the flag the server sets.
        this.f_19804_.m_135381_(SLASH, true);
        return this;
    }

    public boolean isSlash() {
        return this.f_19804_.m_135370_(SLASH);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(SLASH, false);
    }

    /** No gravity: the crescent travels in a straight line. */
    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", damage);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Damage")) damage = tag.m_128457_("Damage");
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (isSlash()) {
            // The slash removes itself once past SLASH_LIFE ticks; the return skips movement and
            // hits.
            if (this.f_19797_ > SLASH_LIFE) this.m_146870_();
            return;
        }
        // origin is not saved, so after a reload the range counts from where the crescent then
        // stands; cut is not saved either.
        if (origin == null) origin = this.m_20182_();

        Vec3 from = this.m_20182_();
        // Ray along this tick's velocity; a block hit cuts the step short at the contact point.
        Vec3 to = from.m_82549_(this.m_20184_());
        HitResult wall = this.m_9236_().m_45547_(
                new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        boolean blocked = wall.m_6662_() != HitResult.Type.MISS;
        if (blocked) to = wall.m_82450_();

        // Damage is dealt on the server only; clients still move the crescent.
        if (!this.m_9236_().f_46443_) {
            sweep(from, to);
        }
        this.m_6034_(to.f_82479_, to.f_82480_, to.f_82481_);
        // Range is compared squared: 34² = 1156.
        if (blocked || this.f_19797_ > MAX_LIFE || origin != null && to.m_82557_(origin) > MAX_RANGE * MAX_RANGE) {
            spend();
        }
    }

    /** Damages each foe in the box swept this tick, at most once per crescent. */
    private void sweep(Vec3 from, Vec3 to) {
        Entity owner = this.m_19749_();
        // Box around this tick's path, grown 1.15 sideways and 0.69 vertically.
        AABB swept = new AABB(from, to).m_82377_(HALF_WIDTH, 0.69D, HALF_WIDTH);
        for (Entity target : this.m_9236_().m_45933_(this, swept)) {
            // Resolve the hit entity to the living target it stands for.
            LivingEntity struck = PartHitSupport.resolve(target);
            // cut.add returns false for an id already recorded, giving one hit per living target; it
            // runs before the foe test, so non-foes are recorded too.
            if (struck == null || target == owner || !target.m_6087_() || !cut.add(struck.m_19879_())) continue;
            if (owner instanceof LivingEntity living && !AstrologyTargets.isFoe(living, target)) continue;
            // The source names the owner, or the crescent itself when there is no owner.
            IframeBreaker.hurtThrough(struck,
                    ModDamageTypes.swordWave(this.m_9236_(), this, owner != null ? owner : this), damage, false);
        }
    }

    private void spend() {
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    6, 0.25D, 0.15D, 0.25D, 0.01D);
        }
        this.m_146870_();
    }

    @Override
    protected void m_6532_(HitResult result) {
        // Hits are handled by the sweep in tick.
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6783_(double distance) {
        // Distance arrives squared: 64² = 4096, so the crescent renders within 64 blocks.
        return distance < 64.0D * 64.0D;
    }
}
