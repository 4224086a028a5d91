/*
 * Runs one cell of a summoned swarm, and most of its logic happens on the server tick. The client
 * only applies the server position. Each server tick, the cell first re-resolves its owner and is
 * discarded if the owner is gone, dead or in another level. An inactive shard drifts slowly toward
 * its hover slot and becomes a full active cell when its revive countdown ends. An active cell
 * spends its lifetime and waits out its attack cooldown. When the cooldown reaches zero, it finds
 * the nearest foe and either fires a clone or starts a timed charge, otherwise easing toward a
 * golden-angle hover slot beside the owner. Damage lowers the synced health; a cell that reaches
 * zero health while active, with an owner present, splits into two shards.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModParticles;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * A single drifting particle of the {@link StardustCellSpell}'s swarm. The
 * cells hover beside their owner in a slowly bobbing ring and either fire
 * {@link StardustCloneEntity stardust clones} at or charge into a nearby foe.
 * An active cell that is destroyed splits into two inactive
 * {@linkplain #shard shards}, each of which revives into a full cell after
 * {@link #REVIVE_TICKS}.
 */
public class StardustCellEntity extends LerpedEntity {

    /**
     * An empty value means unbound: getOwner then returns null, and the next server tick discards
     * the cell. Because the value lives in synced data, the static lookup `of` can compare owners
     * without resolving any entity.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER =
            SynchedEntityData.m_135353_(StardustCellEntity.class, EntityDataSerializers.f_135041_);
    /**
     * This true/false value separates a shard from an active cell; tick and die both branch on it.
     */
    private static final EntityDataAccessor<Boolean> DATA_INACTIVE =
            SynchedEntityData.m_135353_(StardustCellEntity.class, EntityDataSerializers.f_135035_);
    /**
     * setHealth clamps this value to 0 through FULL_HEALTH.
     */
    private static final EntityDataAccessor<Float> DATA_HEALTH =
            SynchedEntityData.m_135353_(StardustCellEntity.class, EntityDataSerializers.f_135029_);

    /** Health of a full, freshly summoned cell. */
    public static final float FULL_HEALTH = 16.0F;
    /** Each shard an exploding cell leaves behind carries this much health. */
    public static final float SHARD_HEALTH = 6.0F;

    // ---- tunable constants ----
    private static final int LIFETIME = 20 * 60;
    /** Ticks an inactive shard takes to revive. */
    public static final int REVIVE_TICKS = 100;
    /**
     * This is the horizontal distance from the owner's position to each cell's hover slot.
     */
    private static final double HOVER_RADIUS = 2.4;
    /**
     * The cell's box is inflated by this amount, so the search is a cube extending 24 blocks past
     * the box, not a sphere.
     */
    private static final double SEEK_RANGE = 24.0;
    /** Maximum blocks per tick when drifting or returning. */
    private static final double DRIFT_SPEED = 0.16;
    /** Blocks per tick when charging a target. */
    private static final double CHARGE_SPEED = 0.62;
    /** Fraction of the remaining drift distance covered per tick. */
    private static final double DRIFT_EASE = 0.30;
    /**
     * A shard eases more slowly than an active cell: at 1 block from home it moves min(0.16, 0.08)
     * = 0.08 blocks.
     */
    private static final double SHARD_EASE = 0.08;
    /**
     * The bob is sin((owner age + entity id) * BOB_RATE) * 0.2, so the slot rises and falls 0.2
     * blocks over about 90 ticks (2π / 0.07).
     */
    private static final double BOB_AMPLITUDE = 0.2;
    private static final double BOB_RATE = 0.07;
    /**
     * This is measured from the cell to the victim's mid-height, and the check is made before each
     * 0.62-block step.
     */
    private static final double CHARGE_REACH = 1.4;
    private static final float CHARGE_DAMAGE = 12.0F;
    /**
     * Firing a clone or landing a charge sets this cooldown. A charge that expires without landing
     * leaves the cooldown at zero, so the cell seeks again on its next tick.
     */
    private static final int ATTACK_INTERVAL = 40;
    /** Give up a charge after this many ticks without reaching the target. */
    private static final int CHARGE_TICKS = 24;
    /**
     * A random float below 0.55 fires a clone; any other roll starts a charge, so roughly 45% of
     * attacks are charges.
     */
    private static final float CLONE_CHANCE = 0.55F;

    /**
     * This only counts down while the cell is active; tickShard returns before the decrement, so
     * shards never age.
     */
    private int remaining = LIFETIME;
    /**
     * A new cell waits 20 ticks before its first target search.
     */
    private int attackCooldown = 20;
    /** Ticks an inactive shard waits out before reviving. */
    private int reviveIn = REVIVE_TICKS;
    /**
     * move decrements this each tick, and the charge continues only while the value is still
     * positive.
     */
    private int chargeTicks;
    /** UUID of the entity the cell is currently charging, or {@code null}. */
    @Nullable
    private UUID chargeTarget;
    /**
     * getOwner returns this only while its UUID matches the synced owner; otherwise it looks the
     * owner up again.
     */
    @Nullable
    private LivingEntity cachedOwner;

    public StardustCellEntity(EntityType<? extends StardustCellEntity> type, Level level) {
        super(type, level);
        // The cell is moved by setting its position directly each tick, so physics and gravity are
        // switched off.
        this.f_19794_ = true;
        this.m_20242_(true);
    }

    // ---- factories --------------------------------------------------------

    /** Summons a fully healthy, active cell bound to {@code owner}. */
    public static StardustCellEntity summon(ServerLevel level, LivingEntity owner, Vec3 at) {
        // The lifetime stays at the LIFETIME default unless the caller sets it afterward with
        // setRemaining.
        StardustCellEntity cell = new StardustCellEntity(ModEntityTypes.STARDUST_CELL.get(), level);
        cell.setOwner(owner);
        cell.setHealth(FULL_HEALTH);
        cell.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        level.m_7967_(cell);
        return cell;
    }

    /** Spawns an inactive shard for an exploding cell; it revives on its own. */
    public static StardustCellEntity shard(ServerLevel level, LivingEntity owner, Vec3 at) {
        StardustCellEntity cell = new StardustCellEntity(ModEntityTypes.STARDUST_CELL.get(), level);
        cell.setOwner(owner);
        // The flag is set before spawning, so the entity enters the world already as a shard.
        cell.f_19804_.m_135381_(DATA_INACTIVE, true);
        cell.setHealth(SHARD_HEALTH);
        cell.reviveIn = REVIVE_TICKS;
        cell.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        level.m_7967_(cell);
        return cell;
    }

    @Override
    protected void m_8097_() {
        // These defaults make a cell with no owner, active, at full health until the factories or
        // the load method overwrite them.
        this.f_19804_.m_135372_(DATA_OWNER, Optional.empty());
        this.f_19804_.m_135372_(DATA_INACTIVE, false);
        this.f_19804_.m_135372_(DATA_HEALTH, FULL_HEALTH);
    }

    // ---- owner ------------------------------------------------------------

    /** Rebinds the cell to {@code owner} (or unbinds, with {@code null}). */
    public void setOwner(@Nullable LivingEntity owner) {
        this.f_19804_.m_135381_(DATA_OWNER, owner == null ? Optional.empty() : Optional.of(owner.m_20148_()));
        this.cachedOwner = owner;
    }

    /** Resolves and caches the owning entity, or {@code null} if it vanished. */
    @Nullable
    public LivingEntity getOwner() {
        // An empty owner short-circuits to null, before any cache or world lookup.
        Optional<UUID> id = this.f_19804_.m_135370_(DATA_OWNER);
        if (id.isEmpty()) {
            return null;
        }
        if (this.cachedOwner != null && this.cachedOwner.m_20148_().equals(id.get())) {
            return this.cachedOwner;
        }
        // The lookup tries the server-wide player list first, then entities in this level by UUID.
        // A player found in another level is returned, and tick then discards the cell because the
        // levels differ. On the client, only a matching cache can give a result.
        if (this.m_9236_() instanceof ServerLevel level) {
            Player player = level.m_7654_().m_6846_().m_11259_(id.get());
            if (player != null) {
                this.cachedOwner = player;
                return player;
            }
            Entity entity = level.m_8791_(id.get());
            if (entity instanceof LivingEntity living) {
                this.cachedOwner = living;
                return living;
            }
        }
        return null;
    }

    // ---- health / state ---------------------------------------------------

    public float getHealth() {
        return this.f_19804_.m_135370_(DATA_HEALTH);
    }

    public void setHealth(float health) {
        // For example, setHealth(20) stores 16 and setHealth(-3) stores 0.
        this.f_19804_.m_135381_(DATA_HEALTH, Math.max(0.0F, Math.min(FULL_HEALTH, health)));
    }

    public boolean isInactive() {
        return this.f_19804_.m_135370_(DATA_INACTIVE);
    }

    public int getRemaining() {
        return this.remaining;
    }

    /** Resets the cell's remaining lifetime (used when re-casting the spell). */
    public void setRemaining(int ticks) {
        // A value of 0 makes the next active tick decrement to -1 and discard the cell.
        this.remaining = Math.max(0, ticks);
    }

    // ---- interaction ------------------------------------------------------

    @Override
    public boolean m_6087_() {
        // Both overrides return true so the cell can be targeted and hit, which routes damage to
        // the override below.
        return true;
    }

    @Override
    public boolean m_6097_() {
        return true;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The method ignores damage on the client, on an already removed cell, and from sources
        // carrying the checked damage-type tag. The removed check keeps die from running twice.
        if (this.m_9236_().f_46443_ || this.m_213877_() || source.m_269533_(DamageTypeTags.f_268738_)) {
            return false;
        }
        // For example, a full cell of 16 hit for 10 keeps 6; a further hit of 7 clamps to 0 and
        // triggers die.
        setHealth(getHealth() - amount);
        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12348_, SoundSource.PLAYERS, 0.6F, 1.4F + this.f_19796_.m_188501_() * 0.3F);
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ModParticles.STARDUST_MOTE.get(),
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    10, 0.25, 0.25, 0.25, 0.02);
        }
        if (getHealth() <= 0.0F) {
            die();
        }
        return true;
    }

    private void die() {
        // A client-side call only discards the cell: no shards and no burst particles.
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            this.m_146870_();
            return;
        }
        LivingEntity owner = getOwner();
        // A cell that exploded while shrunk into a shard has nothing left to
        // shatter into, so it is spent outright.
        if (!isInactive() && owner != null) {
            // Each shard lands 0.7 blocks away horizontally at a random angle. Shards revive at
            // full health, so every active cell that dies leaves two future cells. Each shard
            // starts with the default LIFETIME rather than the remaining lifetime of the cell that
            // split.
            for (int i = 0; i < 2; i++) {
                double angle = this.f_19796_.m_188500_() * Math.PI * 2.0;
                Vec3 at = this.m_20182_().m_82520_(Math.cos(angle) * 0.7, 0.0, Math.sin(angle) * 0.7);
                shard(level, owner, at);
            }
        }
        level.m_8767_(ModParticles.STARDUST_BURST.get(),
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                18, 0.3, 0.3, 0.3, 0.06);
        this.m_146870_();
    }

    // ---- tick -------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            // On the client, the cell only takes the position from the server; all decisions are
            // made server-side.
            applyServerPosition();
            return;
        }

        LivingEntity owner = getOwner();
        // This check also covers a cell whose owner UUID cannot be resolved at all.
        if (owner == null || !owner.m_6084_() || owner.m_9236_() != this.m_9236_()) {
            this.m_146870_();
            return;
        }

        // Shards skip the lifetime, cooldown and attack logic entirely.
        if (isInactive()) {
            tickShard(owner);
            return;
        }

        // With the pre-decrement, a remaining value of 1 discards the cell on this tick.
        if (--this.remaining <= 0) {
            this.m_146870_();
            return;
        }
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
        // Foes are searched for only once the cooldown reaches zero, so cooling cells make no
        // entity scan.
        LivingEntity target = this.attackCooldown <= 0 ? findTarget(owner) : null;
        move(owner, target);
        ambientParticles();
    }

    private void tickShard(LivingEntity owner) {
        // With the pre-decrement, a fresh shard at 100 revives on its 100th tick. Reviving grants
        // full health, resets the countdown for any later split, and sets a 10-tick attack
        // cooldown.
        if (--this.reviveIn <= 0) {
            this.f_19804_.m_135381_(DATA_INACTIVE, false);
            setHealth(FULL_HEALTH);
            this.reviveIn = REVIVE_TICKS;
            this.attackCooldown = 10;
            return;
        }
        // The shard uses the same hover slot as an active cell, but approaches it with the slower
        // SHARD_EASE.
        driftToward(hoverPoint(owner, this.m_19879_()), SHARD_EASE);
    }

    /** Nearest living foe within {@link #SEEK_RANGE}. */
    @Nullable
    private LivingEntity findTarget(LivingEntity owner) {
        AABB area = this.m_20191_().m_82400_(SEEK_RANGE);
        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        // Distance is compared squared, and on equal distance the first candidate found is kept.
        for (LivingEntity candidate : this.m_9236_().m_6443_(LivingEntity.class, area,
                entity -> entity.m_6084_() && AstrologyTargets.isFoe(owner, entity))) {
            double distance = this.m_20280_(candidate);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = candidate;
            }
        }
        return best;
    }

    private void move(LivingEntity owner, @Nullable LivingEntity target) {
        // The decrement happens before the check, so a charge started at 24 ticks moves for 23
        // ticks. The tick that starts the charge returns without moving.
        if (this.chargeTicks > 0) {
            this.chargeTicks--;
        }

        // The target is re-resolved by UUID each tick, so a victim that died or left the level
        // ends the charge.
        LivingEntity charging = this.chargeTarget == null ? null : resolveChargeTarget();
        if (charging != null && this.chargeTicks > 0) {
            Vec3 at = charging.m_20182_().m_82520_(0.0, charging.m_20206_() * 0.5, 0.0);
            Vec3 to = at.m_82546_(this.m_20182_());
            if (to.m_82553_() <= CHARGE_REACH) {
                landCharge(charging);
                return;
            }
            // The charge moves a fixed 0.62 blocks per tick straight at the victim's mid-height,
            // with no easing.
            Vec3 step = to.m_82541_().m_82490_(CHARGE_SPEED);
            this.m_6034_(this.m_20185_() + step.f_82479_,
                    this.m_20186_() + step.f_82480_,
                    this.m_20189_() + step.f_82481_);
            return;
        }
        // This is reached when the charge has timed out or its target is gone.
        this.chargeTarget = null;

        if (target != null && this.attackCooldown <= 0) {
            if (this.f_19796_.m_188501_() < CLONE_CHANCE) {
                // After firing a clone, the cell still falls through and drifts home on the same
                // tick.
                fireClone(target);
            } else {
                this.chargeTarget = target.m_20148_();
                this.chargeTicks = CHARGE_TICKS;
                // The cell stays in place on this tick; charge movement begins on the next.
                return;
            }
        }
        driftToward(hoverPoint(owner, this.m_19879_()), DRIFT_EASE);
    }

    private void driftToward(Vec3 home, double ease) {
        Vec3 to = home.m_82546_(this.m_20182_());
        double distance = to.m_82553_();
        if (distance < 1.0E-4) {
            return;
        }
        // The step is the smaller of DRIFT_SPEED and distance × ease. At 2 blocks with ease 0.3
        // the cell moves 0.16; at 0.4 blocks it moves 0.12. The 1.0E-4 guard above avoids dividing
        // by a near-zero distance.
        double scale = Math.min(DRIFT_SPEED, distance * ease) / distance;
        this.m_6034_(this.m_20185_() + to.f_82479_ * scale,
                this.m_20186_() + to.f_82480_ * scale,
                this.m_20189_() + to.f_82481_ * scale);
    }

    @Nullable
    private LivingEntity resolveChargeTarget() {
        if (!(this.m_9236_() instanceof ServerLevel level) || this.chargeTarget == null) {
            return null;
        }
        Entity entity = level.m_8791_(this.chargeTarget);
        return entity instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    private void landCharge(LivingEntity victim) {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        LivingEntity owner = getOwner();
        // The victim's invulnerability-tick counter is cleared so the hit applies even right after
        // other damage.
        victim.f_19802_ = 0;
        // The damage source is built from this cell and its owner; the owner may be null here.
        victim.m_6469_(level.m_269111_().m_269104_(this, owner), CHARGE_DAMAGE);
        // The victim is pushed 0.55 blocks horizontally away from the cell, plus a fixed 0.35
        // upward.
        Vec3 push = victim.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(0.55);
        victim.m_5997_(push.f_82479_, 0.35, push.f_82481_);
        level.m_8767_(ModParticles.STARDUST_MOTE.get(),
                victim.m_20185_(), victim.m_20186_() + victim.m_20206_() * 0.5, victim.m_20189_(),
                24, 0.35, 0.35, 0.35, 0.08);
        level.m_6263_(null, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(),
                SoundEvents.f_12410_, SoundSource.PLAYERS, 0.9F, 1.5F);
        this.chargeTarget = null;
        this.chargeTicks = 0;
        // Only a landed charge or a fired clone sets this cooldown.
        this.attackCooldown = ATTACK_INTERVAL;
        // Rebound away from the struck target.
        Vec3 back = this.m_20182_().m_82546_(victim.m_20182_()).m_82541_().m_82490_(1.6);
        // The cell lands 1.6 blocks from the victim, on the side it came from, one block above the
        // victim's feet.
        this.m_6034_(victim.m_20185_() + back.f_82479_, victim.m_20186_() + 1.0, victim.m_20189_() + back.f_82481_);
    }

    private void fireClone(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        StardustCloneEntity clone = new StardustCloneEntity(ModEntityTypes.STARDUST_CLONE.get(), level);
        // The clone takes this cell's owner, which may be null if the owner could not be resolved.
        clone.setOwner(getOwner());
        clone.setTarget(target);
        clone.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        level.m_7967_(clone);
        level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                SoundEvents.f_12411_, SoundSource.PLAYERS, 0.7F, 1.7F);
        this.attackCooldown = ATTACK_INTERVAL;
    }

    private void ambientParticles() {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Two motes are sent on every fourth tick of the cell's own age.
        if (this.f_19797_ % 4 == 0) {
            level.m_8767_(ModParticles.STARDUST_MOTE.get(),
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    2, 0.12, 0.12, 0.12, 0.0);
        }
    }

    /** Hover slot: a per-cell angle around the owner, bobbing on a sine. */
    private static Vec3 hoverPoint(LivingEntity owner, int id) {
        // For example, id 1 gives 2.40 rad, id 2 gives 4.80, and id 3 gives 7.20 − 2π ≈ 0.92.
        // Consecutive ids land far apart around the ring.
        double angle = (id * 2.399963) % (Math.PI * 2.0); // golden-angle spread
        // The slot height is 65% of the owner's height: 1.17 blocks for a 1.8-block owner, plus or
        // minus the 0.2 bob.
        double height = owner.m_20206_() * 0.65 + Math.sin((owner.f_19797_ + id) * BOB_RATE) * BOB_AMPLITUDE;
        return owner.m_20182_().m_82520_(Math.cos(angle) * HOVER_RADIUS, height, Math.sin(angle) * HOVER_RADIUS);
    }

    // ---- helpers ----------------------------------------------------------

    /** Every cell bound to {@code owner} within a generous radius. */
    public static List<StardustCellEntity> of(ServerLevel level, LivingEntity owner) {
        // The search covers the owner's box grown by 48 blocks and matches the synced owner UUID,
        // so cells farther away are not returned.
        return level.m_6443_(StardustCellEntity.class, owner.m_20191_().m_82400_(48.0),
                cell -> owner.m_20148_().equals(cell.f_19804_.m_135370_(DATA_OWNER).orElse(null)));
    }

    // ---- persistence ------------------------------------------------------

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Charge state and attack cooldown are not saved; a reloaded cell starts with no charge
        // and the default 20-tick cooldown.
        this.f_19804_.m_135370_(DATA_OWNER).ifPresent(id -> tag.m_128362_("Owner", id));
        tag.m_128379_("Inactive", isInactive());
        tag.m_128350_("CellHealth", getHealth());
        tag.m_128405_("Remaining", this.remaining);
        tag.m_128405_("ReviveIn", this.reviveIn);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            this.f_19804_.m_135381_(DATA_OWNER, Optional.of(tag.m_128342_("Owner")));
        }
        this.f_19804_.m_135381_(DATA_INACTIVE, tag.m_128471_("Inactive"));
        setHealth(tag.m_128441_("CellHealth") ? tag.m_128457_("CellHealth") : FULL_HEALTH);
        // This key has no presence check: a missing key reads as 0, so the cell is discarded on
        // its next active tick.
        this.remaining = tag.m_128451_("Remaining");
        this.reviveIn = tag.m_128441_("ReviveIn") ? tag.m_128451_("ReviveIn") : REVIVE_TICKS;
    }
}
