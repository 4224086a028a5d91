package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.client.AsteroidClientHooks;

import java.util.Iterator;
import java.util.UUID;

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
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/// An asteroid orbiting its owner.
///
/// **The belt.** Each asteroid circles the owner on its own arc, strikes a target that comes within reach and
/// then waits out a cooldown. A guard-belt rock is also spent to intercept a blow aimed at its owner; when the
/// last one is spent, the belt effect ends.
///
/// **Variants.** A player-side rock strikes only attackable targets, or the retaliation target when its
/// Primastarch owner allows it, and waits longer between strikes. A barrier rock pushes targets away instead of
/// harming them.
///
/// The variant is kept in the entity's own NBT, so it survives saving and loading.
public class AsteroidEntity extends Entity {

    /**
     * The owner's network id, for clients, which never see the owner UUID. -1 means unset.
     */
    private static final EntityDataAccessor<Integer> DATA_OWNER = SynchedEntityData.m_135353_(
            AsteroidEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_BASE_ANGLE = SynchedEntityData.m_135353_(
            AsteroidEntity.class, EntityDataSerializers.f_135029_);
    /**
     * A strike counter; clients play a strike when it changes, not at any given value.
     */
    private static final EntityDataAccessor<Integer> DATA_STRIKE_FLASH = SynchedEntityData.m_135353_(
            AsteroidEntity.class, EntityDataSerializers.f_135028_);

    private static final double ORBIT_RADIUS = 2.5D;
    /// Ticks for one full turn about the owner.
    private static final long ORBIT_PERIOD = 60L;
    private static final double ORBIT_HEIGHT = 1.2D;
    private static final double STRIKE_REACH = 1.3D;
    private static final double KNOCKBACK = 2.4D;
    private static final double BARRIER_PUSH = 1.6D;
    private static final int STRIKE_COOLDOWN = 20;
    /// Ticks between strikes for a player-side rock.
    private static final int PONTIFF_STRIKE_COOLDOWN = 80;
    private static final double GUARD_SEARCH = 6.0D;

    private UUID ownerUUID;
    private LivingEntity cachedOwner;
    private float damage = 7.0F;
    /// Strikes only attackable targets or the retaliation target, with the longer cooldown.
    private boolean playerSideOnly;
    /// The one entity a player-side rock may strike back at, when its owner allows it.
    private java.util.UUID retaliationTargetUUID;
    private boolean guardBelt;
    /// Pushes targets away instead of harming them; a guard-belt barrier does not vanish with the belt effect.
    private boolean barrier;
    private int remaining = 400;
    private int strikeCooldown;
    private int lastStrikeFlash = -1;

    public AsteroidEntity(EntityType<? extends AsteroidEntity> type, Level worldIn) {
        super(type, worldIn);
        this.f_19794_ = true;
    }

    public void configure(LivingEntity owner, float baseAngle, float damage, int duration) {
        this.cachedOwner = owner;
        this.ownerUUID = owner.m_20148_();
        this.f_19804_.m_135381_(DATA_OWNER, owner.m_19879_());
        this.f_19804_.m_135381_(DATA_BASE_ANGLE, baseAngle);
        this.f_19804_.m_135381_(DATA_STRIKE_FLASH, 0);
        this.damage = damage;
        this.remaining = duration;
        orbit();
        m_146867_();
    }

    public void setPlayerSideOnly(boolean playerSideOnly) {
        this.playerSideOnly = playerSideOnly;
    }

    /// Sets the entity a player-side rock may strike back at (see [#retaliationTargetUUID]).
    public void setRetaliationTarget(java.util.UUID target) {
        this.retaliationTargetUUID = target;
    }

    public void setGuardBelt(boolean guardBelt) {
        this.guardBelt = guardBelt;
    }

    public void setBarrier(boolean barrier) {
        this.barrier = barrier;
    }

    /// Whether this rock belongs to the given caster.
    public boolean isOwnedBy(LivingEntity caster) {
        if (m_9236_().f_46443_) {
            // Clients compare the synced network id; the server compares the saved UUID.
            return this.f_19804_.m_135370_(DATA_OWNER) == caster.m_19879_();
        }
        return caster.m_20148_().equals(ownerUUID);
    }

    /// Spends one of the victim's guard-belt rocks to intercept a blow. Returns whether one was spent; spending
    /// the last one ends the belt effect.
    public static boolean intercept(LivingEntity protectedEntity) {
        if (protectedEntity.m_9236_() instanceof ServerLevel serverLevel) {
            var guards = serverLevel.m_6443_(AsteroidEntity.class,
                    protectedEntity.m_20191_().m_82400_(GUARD_SEARCH),
                    asteroid -> asteroid.guardBelt && asteroid.isOwnedBy(protectedEntity));
            if (guards.isEmpty()) return false;
            // Which rock is spent depends on the search order. A barrier guard rock can be spent
            // as well.
            guards.get(0).shatter();
            // One found means the one just spent was the last, so the belt effect ends.
            if (guards.size() == 1) {
                protectedEntity.m_21195_(ModEffects.ASTEROID_BELT.get());
            }
            return true;
        }
        return false;
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_OWNER, -1);
        this.f_19804_.m_135372_(DATA_BASE_ANGLE, 0.0F);
        this.f_19804_.m_135372_(DATA_STRIKE_FLASH, 0);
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
    public boolean m_5829_() {
        return false;
    }

    /**
     * Never moves to server positions, so the client-side orbit is not pulled back between ticks.
     */
    @Override
    public void m_6453_(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) {
        // The client computes its own orbit from the synced base angle, so server position updates are ignored.
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) {
            orbit();
            var flash = this.f_19804_.m_135370_(DATA_STRIKE_FLASH);
            // The first value seen is only recorded, so a client that starts tracking a rock
            // mid-belt plays no flash for earlier strikes.
            if (lastStrikeFlash == -1) {
                lastStrikeFlash = flash;
            } else if (flash != lastStrikeFlash) {
                lastStrikeFlash = flash;
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> AsteroidClientHooks.onStrike(this));
            }
            return;
        }
        var owner = owner();
        // The countdown runs only while the owner is valid; reaching zero removes the rock on that
        // same tick.
        if (owner == null || !owner.m_6084_() || owner.m_9236_() != m_9236_() || --remaining <= 0) {
            // An expiring guard rock also ends the owner's belt effect.
            if (guardBelt && owner != null) {
                owner.m_21195_(ModEffects.ASTEROID_BELT.get());
            }
            m_146870_();
            return;
        }
        // Barrier guard rocks are exempt and outlive the effect.
        if (guardBelt && !barrier && !owner.m_21023_(ModEffects.ASTEROID_BELT.get())) {
            // The belt effect is gone, so the guard rocks go with it.
            m_146870_();
            return;
        }
        // On the server the owner is found by UUID and may be a different entity from before; the
        // synced id is updated so clients keep finding it.
        if (this.f_19804_.m_135370_(DATA_OWNER).intValue() != owner.m_19879_()) {
            this.f_19804_.m_135381_(DATA_OWNER, owner.m_19879_());
        }
        orbit();
        if (strikeCooldown > 0) {
            strikeCooldown--;
        } else {
            strike(owner);
        }
    }

    private void orbit() {
        var owner = owner();
        if (owner == null) return;
        // Uses level time, so every rock and every client agree on the phase without position
        // packets. E.g. time 75 gives 15 / 60 = 0.25, a quarter turn (90 degrees) past the base
        // angle.
        var phase = (m_9236_().m_46467_() % ORBIT_PERIOD) / (float) ORBIT_PERIOD;
        var radians = Math.toRadians(this.f_19804_.m_135370_(DATA_BASE_ANGLE) + phase * 360.0F);
        m_6034_(owner.m_20185_() + Math.cos(radians) * ORBIT_RADIUS,
                owner.m_20186_() + ORBIT_HEIGHT,
                owner.m_20189_() + Math.sin(radians) * ORBIT_RADIUS);
    }

    private void strike(LivingEntity owner) {
        Iterator<? extends LivingEntity> targets = PartHitSupport.collect(m_9236_(),
                this.m_20191_().m_82400_(STRIKE_REACH), entity -> isStrikeTarget(owner, entity)).iterator();
        if (!targets.hasNext()) {
            // No cooldown without a hit, so the rock tries again next tick.
            return;
        }
        LivingEntity victim = targets.next();
        if (barrier) {
            // A barrier only pushes back, never harms.
            victim.m_147240_(BARRIER_PUSH, m_20185_() - victim.m_20185_(), m_20189_() - victim.m_20189_());
        } else {
            victim.m_6469_(ModDamageTypes.stellarImpact(m_9236_(), this, owner), damage);
            victim.m_147240_(KNOCKBACK, m_20185_() - victim.m_20185_(), m_20189_() - victim.m_20189_());
        }
        // Bumped on every strike so clients notice the change.
        this.f_19804_.m_135381_(DATA_STRIKE_FLASH, this.f_19804_.m_135370_(DATA_STRIKE_FLASH) + 1);
        m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12446_, SoundSource.HOSTILE,
                1.0F, 0.7F);
        // Player-side rocks wait 80 ticks, others 20.
        strikeCooldown = playerSideOnly ? PONTIFF_STRIKE_COOLDOWN : STRIKE_COOLDOWN;
    }

    /// Ordinary rocks strike the owner's foes; player-side rocks strike attackable targets, or the retaliation
    /// target when the owning Primastarch may retaliate against it.
    private boolean isStrikeTarget(LivingEntity owner, LivingEntity candidate) {
        if (!playerSideOnly) return AstrologyTargets.isFoe(owner, candidate);
        // Any attackable target counts; the retaliation target counts only while its Primastarch
        // owner still allows it.
        if (PontiffTargets.isAttackable(candidate)) return true;
        return retaliationTargetUUID != null && candidate.m_20148_().equals(retaliationTargetUUID)
                && owner instanceof Primastarch pontiff && pontiff.canRetaliateAgainst(candidate);
    }

    private void shatter() {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123813_, m_20185_(), m_20186_(), m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
            serverLevel.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), SoundEvents.f_12442_,
                    SoundSource.PLAYERS, 1.2F, 0.7F);
        }
        m_146870_();
    }

    private LivingEntity owner() {
        // The cached owner is reused only while it is alive, in this level and not removed.
        if (cachedOwner != null && cachedOwner.m_6084_() && cachedOwner.m_9236_() == m_9236_()
                && !cachedOwner.m_213877_()) {
            return cachedOwner;
        }
        if (m_9236_().f_46443_) {
            var ownerId = f_19804_.m_135370_(DATA_OWNER);
            // Clients look the owner up by synced id.
            if (ownerId != -1 && m_9236_().m_6815_(ownerId) instanceof LivingEntity living) {
                cachedOwner = living;
                return living;
            }
            return null;
        }
        if (ownerUUID != null && m_9236_() instanceof ServerLevel serverLevel
                && serverLevel.m_8791_(ownerUUID) instanceof LivingEntity living) {
            cachedOwner = living;
            return living;
        }
        return null;
    }

    @Override
    protected void m_7378_(CompoundTag compoundTag) {
        // The owner id is not read back here; the next tick on the server rewrites it from the
        // resolved owner.
        if (compoundTag.m_128403_("Owner")) {
            ownerUUID = compoundTag.m_128342_("Owner");
        }
        this.f_19804_.m_135381_(DATA_BASE_ANGLE, compoundTag.m_128457_("BaseAngle"));
        // Missing keys fall back to the field defaults of 7 damage and 400 ticks. A missing base
        // angle reads as zero.
        damage = compoundTag.m_128441_("Damage") ? compoundTag.m_128457_("Damage") : 7.0F;
        playerSideOnly = compoundTag.m_128471_("PlayerSideOnly");
        retaliationTargetUUID = compoundTag.m_128403_("RetaliationTarget") ? compoundTag.m_128342_("RetaliationTarget") : null;
        guardBelt = compoundTag.m_128471_("GuardBelt");
        barrier = compoundTag.m_128471_("Barrier");
        remaining = compoundTag.m_128441_("Remaining") ? compoundTag.m_128451_("Remaining") : 400;
        strikeCooldown = compoundTag.m_128451_("StrikeCooldown");
    }

    @Override
    protected void m_7380_(CompoundTag compoundTag) {
        if (ownerUUID != null) {
            compoundTag.m_128362_("Owner", ownerUUID);
        }
        compoundTag.m_128350_("BaseAngle", this.f_19804_.m_135370_(DATA_BASE_ANGLE));
        compoundTag.m_128350_("Damage", damage);
        compoundTag.m_128379_("PlayerSideOnly", playerSideOnly);
        if (retaliationTargetUUID != null) {
            compoundTag.m_128362_("RetaliationTarget", retaliationTargetUUID);
        }
        compoundTag.m_128379_("GuardBelt", guardBelt);
        compoundTag.m_128379_("Barrier", barrier);
        compoundTag.m_128405_("Remaining", remaining);
        compoundTag.m_128405_("StrikeCooldown", strikeCooldown);
    }
}
