/*
 * Homing clone that runs all of its behaviour on the server, driven by the tick method. Each tick
 * it looks up the target, then takes one of two branches, chosen by the synced stuck flag. In
 * flight it moves a fixed step toward the target's mid-height until it is within reach or runs out
 * of time. stick() switches it into the clinging branch. Owner, target, stuck flag, seat offset
 * and life counter are saved and loaded together, so a reloaded clone picks up where it left off.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModParticles;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.SimpleParticleType;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A stardust clone. It flies in a straight line at its own target. On reaching
 * the target it deals impact damage and clings to it at a fixed offset on the
 * target's body, dealing periodic damage until its cling time runs out. If the
 * target is gone, or the flight times out before reaching it, the clone is
 * discarded.
 */
public class StardustCloneEntity extends LerpedEntity {
    /**
     * Synced flag that selects the tick branch. Only stick() and loading set it; stuck() reads it.
     */
    private static final EntityDataAccessor<Boolean> DATA_STUCK =
        SynchedEntityData.m_135353_(StardustCloneEntity.class, EntityDataSerializers.f_135035_);

    private static final float IMPACT_DAMAGE = 6f;
    private static final float GRIND_DAMAGE = 2f;
    /**
     * With CLING_TICKS at 100, grinding fires at life 20, 40, 60, 80 and 100. That is five hits of
     * 2 on top of the 6 impact damage.
     */
    private static final int GRIND_INTERVAL = 20;
    /** Ticks the clone stays latched onto the target. */
    private static final int CLING_TICKS = 100;
    /** Ticks the clone may fly before giving up on reaching the target. */
    private static final int FLIGHT_TICKS = 100;
    /**
     * Blocks moved per flight tick. Up to 100 steps are taken before the timeout, so the clone
     * covers about 55 blocks in total, though the target may move meanwhile.
     */
    private static final double FLIGHT_SPEED = 0.55;
    /** Reach distance — how close counts as reaching the target. */
    private static final double IMPACT_REACH = 1.0;

    private @Nullable UUID ownerUUID;
    private @Nullable UUID targetUUID;
    private @Nullable LivingEntity cachedTarget;
    /**
     * Offset from the target's position, not a world position. It is set once in stick() and
     * re-applied every clinging tick.
     */
    private Vec3 seat = Vec3.f_82478_;
    /**
     * Counts flight ticks first. stick() resets it to zero, after which it counts cling ticks.
     */
    private int life;

    public StardustCloneEntity(EntityType<? extends StardustCloneEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_STUCK, false);
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    public void setTarget(@Nullable LivingEntity target) {
        this.targetUUID = target == null ? null : target.m_20148_();
        this.cachedTarget = target;
    }

    private @Nullable LivingEntity resolveTarget() {
        // The cached reference is used while it is still alive. Otherwise the entity is looked up
        // by UUID, which only works on a server level; after loading, the cache is empty, so this
        // lookup refills it.
        if (this.cachedTarget != null && this.cachedTarget.m_6084_()) return this.cachedTarget;
        if (this.targetUUID != null && this.m_9236_() instanceof ServerLevel sl) {
            Entity e = sl.m_8791_(this.targetUUID);
            if (e instanceof LivingEntity le && le.m_6084_()) {
                this.cachedTarget = le;
                return le;
            }
        }
        return null;
    }

    private boolean stuck() {
        return this.f_19804_.m_135370_(DATA_STUCK);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // On the client only the inherited position call runs. Targeting, movement and damage
        // happen solely on the server.
        if (this.m_9236_().f_46443_) {
            this.applyServerPosition();
            return;
        }
        LivingEntity target = this.resolveTarget();
        // A dead, missing or unset target discards the clone in either phase, including while it
        // is clinging.
        if (target == null) {
            this.m_146870_();
            return;
        }
        // Incremented before branching, so the first clinging tick sees life 1, and the grind
        // check skips the zero set by stick().
        ++this.life;
        if (this.stuck()) {
            this.tickStuck(target);
            return;
        }
        Vec3 aim = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
        Vec3 toward = aim.m_82546_(this.m_20182_());
        // The reach test comes before the timeout test, so a clone that arrives on the tick it
        // would expire still sticks.
        if (toward.m_82553_() <= IMPACT_REACH) {
            this.stick(target);
            return;
        }
        if (this.life > FLIGHT_TICKS) {
            // Flight timed out before reaching the target: fade quietly.
            this.m_146870_();
            return;
        }
        // Distance here is above 1.0 and the step is 0.55, so normalising never divides by zero
        // and one step cannot pass the aim point.
        Vec3 step = toward.m_82541_().m_82490_(FLIGHT_SPEED);
        this.m_6034_(this.m_20185_() + step.f_82479_, this.m_20186_() + step.f_82480_, this.m_20189_() + step.f_82481_);
        if (this.m_9236_() instanceof ServerLevel wl && this.f_19797_ % 3 == 0) {
            wl.m_8767_(ModParticles.STARDUST_MOTE.get(), this.m_20185_(), this.m_20186_(), this.m_20189_(), 2, 0.06, 0.06, 0.06, 0);
        }
    }

    private void stick(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel sw)) return;
        Vec3 hit = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
        // The hit point minus the target's position gives (0, half height, 0). Jitter of ±0.3 on
        // x/z and ±0.25 on y is then added. For example, a target 1.8 tall gives a seat y between
        // 0.65 and 1.15.
        this.seat = hit.m_82546_(target.m_20182_())
            .m_82520_((this.f_19796_.m_188500_() * 0.6) - 0.3, (this.f_19796_.m_188500_() * 0.5) - 0.25, (this.f_19796_.m_188500_() * 0.6) - 0.3);
        this.f_19804_.m_135381_(DATA_STUCK, true);
        // Resetting life gives the cling a full CLING_TICKS, however long the flight took.
        this.life = 0;
        target.f_19802_ = 0;
        target.m_6469_(sw.m_269111_().m_269104_(this, this.owner()), IMPACT_DAMAGE);
        sw.m_6263_(null, hit.f_82479_, hit.f_82480_, hit.f_82481_, SoundEvents.f_12410_, SoundSource.PLAYERS, 0.7f, 1.6f);
    }

    /** Cling to the target at the seat offset, damage it every grind interval, and fade once the cling time is over. */
    private void tickStuck(LivingEntity target) {
        this.m_6034_(target.m_20185_() + this.seat.f_82479_, target.m_20186_() + this.seat.f_82480_, target.m_20189_() + this.seat.f_82481_);
        if (this.life % GRIND_INTERVAL == 0 && this.life > 0) {
            target.f_19802_ = 0;
            target.m_6469_(this.m_9236_().m_269111_().m_269104_(this, this.owner()), GRIND_DAMAGE);
        }
        // On tick 100 the final grind lands first, then the clone is removed.
        if (this.life >= CLING_TICKS) this.m_146870_();
    }

    private @Nullable LivingEntity owner() {
        // The owner is looked up fresh on every call. It is null off the server or when the owner
        // is not found, and the damage then carries no owner.
        if (this.ownerUUID == null || !(this.m_9236_() instanceof ServerLevel sw)) return null;
        Entity e = sw.m_8791_(this.ownerUUID);
        return e instanceof LivingEntity le ? le : null;
    }

    @Override
    public boolean m_6087_() { return false; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID);
        if (this.targetUUID != null) tag.m_128362_("Target", this.targetUUID);
        tag.m_128379_("Stuck", this.stuck());
        tag.m_128347_("SeatX", this.seat.f_82479_);
        tag.m_128347_("SeatY", this.seat.f_82480_);
        tag.m_128347_("SeatZ", this.seat.f_82481_);
        tag.m_128405_("Life", this.life);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // Missing keys leave the field as it was. The cached target is never saved, so
        // resolveTarget() finds it again by UUID.
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
        if (tag.m_128403_("Target")) this.targetUUID = tag.m_128342_("Target");
        // Restoring the flag together with seat and life lets a saved clone resume clinging
        // partway through its cycle.
        this.f_19804_.m_135381_(DATA_STUCK, tag.m_128471_("Stuck"));
        this.seat = new Vec3(tag.m_128459_("SeatX"), tag.m_128459_("SeatY"), tag.m_128459_("SeatZ"));
        this.life = tag.m_128451_("Life");
    }
}
