/*
 * Defines a straight-flying beam that strikes only foes of its master. The beam is armed once
 * through configure with its shooter, master, aspect, damage and muzzle. The aspect and the
 * special flag live in synced entity data so the client can colour and draw the beam. Damage, the
 * effects flag and the master UUID are server fields kept in the save tag. Each server tick
 * removes the beam past its tick or distance limit; an entity hit deals starlight damage credited
 * to the master and may add the aspect's mark, and any impact bursts particles and removes it.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModEffects;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The beam a {@link CelestialConfuser} (and the Astrossa and the Confuser Necromancer) fires: a
 * bolt in the colours of a {@link CelestialConfuser.Aspect}. It strikes foes of its owner for
 * starlight damage and, unless told otherwise, leaves the aspect's mark on them: Slowness for
 * Starlight, Blindness for the Eclipse, Lunatical for the Lunatic Moon.
 *
 * <p>Like any hurting projectile it loses a little speed every tick; {@link AstrossaBeam} keeps
 * its own constant.
 */
public class CelestialBeamEntity extends AbstractHurtingProjectile {

    /** Distance from the muzzle after which the beam vanishes. */
    private static final double MAX_RANGE = 48.0D;
    /** Tick limit after which the beam vanishes. */
    private static final int MAX_LIFE = 80;
    /** Duration of the aspect's mark. */
    private static final int MARK_TICKS = 100;

    /** Synced so the client can colour the beam and its trail by the aspect. */
    private static final EntityDataAccessor<Integer> ASPECT =
            SynchedEntityData.m_135353_(CelestialBeamEntity.class, EntityDataSerializers.f_135028_);
    /** Synced so a special beam can be drawn apart from the normal ones. */
    private static final EntityDataAccessor<Boolean> SPECIAL =
            SynchedEntityData.m_135353_(CelestialBeamEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Used when configure was never called and a loaded tag has no Damage entry.
     */
    private float damage = 6.0F;
    /**
     * When false, a landed hit only deals damage and adds no mark; it is saved as EffectsOnHit and
     * is on by default.
     */
    private boolean effectsOnHit = true;
    /**
     * Who the beam fights for. The projectile owner is the shooter; this is the shooter's master
     * (or the shooter itself when it has none), and it decides who counts as a foe.
     */
    @Nullable
    private UUID masterUUID;
    /**
     * Holds the live master so a hit does not need a UUID lookup each time; it is cleared on load
     * and refilled by master(), so it can be null while masterUUID is set.
     */
    @Nullable
    private LivingEntity cachedMaster;
    /** Muzzle point, for the {@link #MAX_RANGE} cutoff; null until configured or the first tick. */
    private Vec3 origin;

    public CelestialBeamEntity(EntityType<? extends CelestialBeamEntity> type, Level level) {
        super(type, level);
    }

    /**
     * The intercept point of a beam fired from {@code shooterPos} at {@code speed} blocks per
     * tick at a target now at {@code targetCentre} moving at {@code targetVelocity}. A target
     * that cannot be caught is aimed at where it is now.
     */
    public static Vec3 aimLead(Vec3 targetCentre, Vec3 targetVelocity, Vec3 shooterPos, double speed) {
        // |D + V t| = speed * t, with D the offset to the target, gives
        // (V.V - speed^2) t^2 + 2 (D.V) t + D.D = 0; the earliest positive t is the meeting time.
        Vec3 offset = targetCentre.m_82546_(shooterPos);
        // Worked example: a still target 10 blocks away with speed 2 gives a = -4, b = 0, c = 100,
        // disc = 1600 and roots 5 and -5, so t = 5 and the aim stays on the target itself.
        double a = targetVelocity.m_82556_() - speed * speed;
        double b = 2.0D * offset.m_82526_(targetVelocity);
        double c = offset.m_82556_();
        double t;
        // A near-zero a would make the quadratic formula divide by almost nothing, so bt + c = 0
        // is solved instead; when b is near zero as well there is no meeting time, and t = -1
        // sends the aim to the fallback.
        if (Math.abs(a) < 1.0E-6D) {
            // Target as fast as the beam: the equation is linear.
            t = Math.abs(b) < 1.0E-6D ? -1.0D : -c / b;
        } else {
            double disc = b * b - 4.0D * a * c;
            // With no real root the beam can never catch the target.
            if (disc < 0.0D) {
                return targetCentre;
            }
            double root = Math.sqrt(disc);
            double t1 = (-b - root) / (2.0D * a);
            double t2 = (-b + root) / (2.0D * a);
            // A negative a can swap the roots, so they are sorted; the earliest positive time is
            // preferred, and if both are non-positive, t stays non-positive and the fallback below
            // applies.
            double early = Math.min(t1, t2);
            double late = Math.max(t1, t2);
            t = early > 0.0D ? early : late;
        }
        return t > 0.0D ? targetCentre.m_82549_(targetVelocity.m_82490_(t)) : targetCentre;
    }

    /**
     * Arms the beam: {@code shooter} fires it, {@code owner} (or the shooter when null) is who it
     * fights for, with the aspect's colours and mark, {@code damage} per hit, measured from
     * {@code origin}.
     */
    public void configure(LivingEntity shooter, @Nullable LivingEntity owner, CelestialConfuser.Aspect aspect,
                          float damage, Vec3 origin) {
        // The shooter becomes the projectile owner while the master is tracked apart, because foe
        // checks and damage credit use the master.
        this.m_5602_(shooter);
        LivingEntity master = owner != null ? owner : shooter;
        this.cachedMaster = master;
        this.masterUUID = master.m_20148_();
        this.f_19804_.m_135381_(ASPECT, aspect.getId());
        this.damage = damage;
        this.origin = origin;
    }

    public void setSpecial(boolean special) {
        this.f_19804_.m_135381_(SPECIAL, special);
    }

    public void setEffectsOnHit(boolean effectsOnHit) {
        this.effectsOnHit = effectsOnHit;
    }

    public CelestialConfuser.Aspect getAspect() {
        return CelestialConfuser.Aspect.byId(this.f_19804_.m_135370_(ASPECT));
    }

    public boolean isSpecial() {
        return this.f_19804_.m_135370_(SPECIAL);
    }

    @Override
    protected void m_8097_() {
        // Starlight and not special are the synced defaults, so a beam that was never configured
        // draws and marks as Starlight.
        super.m_8097_();
        this.f_19804_.m_135372_(ASPECT, CelestialConfuser.Aspect.STARLIGHT.getId());
        this.f_19804_.m_135372_(SPECIAL, false);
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
        // The trail follows the synced aspect, so the client draws the colour the server set.
        return getAspect().getTrail();
    }

    @Override
    protected boolean m_5603_(Entity target) {
        // The parent's checks run first, and a target they reject is never reconsidered here.
        if (!super.m_5603_(target)) return false;
        // The shooter is never struck; with a master alive, only its foes are.
        if (target == this.m_19749_()) return false;
        LivingEntity master = master();
        // A master that is gone or was never set lifts the foe rule, and then any target the
        // parent allows is struck.
        return master == null || AstrologyTargets.isFoe(master, target);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the master's UUID is saved and never the cached entity; the aspect is saved as its
        // numeric id.
        tag.m_128350_("Damage", this.damage);
        tag.m_128405_("Aspect", this.f_19804_.m_135370_(ASPECT));
        tag.m_128379_("Special", isSpecial());
        tag.m_128379_("EffectsOnHit", this.effectsOnHit);
        if (this.masterUUID != null) {
            tag.m_128362_("Master", this.masterUUID);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Damage")) this.damage = tag.m_128457_("Damage");
        // The aspect has no presence check, so a tag missing the key reads as 0 and goes through
        // Aspect.byId on every getAspect.
        this.f_19804_.m_135381_(ASPECT, tag.m_128451_("Aspect"));
        setSpecial(tag.m_128471_("Special"));
        // A tag without the key keeps the default: effects on.
        if (tag.m_128441_("EffectsOnHit")) this.effectsOnHit = tag.m_128471_("EffectsOnHit");
        this.masterUUID = tag.m_128403_("Master") ? tag.m_128342_("Master") : null;
        // Clearing the cache makes master() look the UUID up again instead of using an entity from
        // before the load.
        this.cachedMaster = null;
    }

    @Override
    public void m_8119_() {
        // The range counts from the muzzle given to configure, else from the first position.
        if (this.origin == null) this.origin = this.m_20182_();
        // The parent moves the beam and finds impacts; the life and range checks below run only on
        // the server.
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        // The range is compared squared to avoid a square root: 48 blocks becomes 2304.
        if (this.f_19797_ > MAX_LIFE || this.m_20182_().m_82557_(this.origin) > MAX_RANGE * MAX_RANGE) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (this.m_9236_().f_46443_) return;
        // The struck entity goes through PartHitSupport.resolve, and a null result ends the hit
        // with no damage.
        LivingEntity hurt = PartHitSupport.resolve(result.m_82443_());
        if (hurt == null) return;
        LivingEntity master = master();
        // The damage source names the master when it is alive and the beam itself otherwise, never
        // the shooter.
        Entity credited = master != null ? master : this;
        boolean landed = hurt.m_6469_(ModDamageTypes.starlight(this.m_9236_(), credited), this.damage);
        // The mark is added only when the hurt call returns true, so a hit that deals no damage
        // leaves no effect.
        if (landed && this.effectsOnHit) {
            hurt.m_147207_(mark(getAspect()), credited);
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Any impact, entity or block, bursts the aspect's particles and removes the beam.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Eight particles are spread 0.2 on each axis at speed 0.03.
            serverLevel.m_8767_(getAspect().getTrail(), this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    8, 0.2D, 0.2D, 0.2D, 0.03D);
            this.m_146870_();
        }
    }

    @Override
    public boolean m_20069_() {
        return false;
    }

    /** The aspect's on-hit effect. */
    private static MobEffectInstance mark(CelestialConfuser.Aspect aspect) {
        // The switch covers every aspect with no default; each mark lasts MARK_TICKS at amplifier
        // 0.
        return switch (aspect) {
            case STARLIGHT -> new MobEffectInstance(MobEffects.f_19597_, MARK_TICKS, 0);
            case ECLIPSE -> new MobEffectInstance(MobEffects.f_19610_, MARK_TICKS, 0);
            case LUNATIC_MOON -> new MobEffectInstance(ModEffects.LUNATICAL.get(), MARK_TICKS, 0);
        };
    }

    /** The live master, looked up again by UUID on the server; null once it is gone. */
    @Nullable
    private LivingEntity master() {
        // The cache is trusted only while its entity is not removed; a removed one falls through
        // to the lookup.
        if (this.cachedMaster != null && !this.cachedMaster.m_213877_()) {
            return this.cachedMaster;
        }
        // The lookup needs a ServerLevel, so on the client an empty or removed cache always gives
        // null.
        if (this.masterUUID != null && this.m_9236_() instanceof ServerLevel server
                && server.m_8791_(this.masterUUID) instanceof LivingEntity living) {
            this.cachedMaster = living;
            return living;
        }
        return null;
    }
}
