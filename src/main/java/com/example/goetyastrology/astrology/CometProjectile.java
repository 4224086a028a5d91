package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.SpellExplosion;
import com.example.goetyastrology.AstralMoteOptions;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The Comet: a shimmering star hurled along the caster's gaze that detonates into a
 * starlight blast. A player-sided comet passes through terrain and only harms what the
 * owning Pontiff may attack.
 */
public class CometProjectile extends AbstractHurtingProjectile {

    private static final AstralMoteOptions TRAIL =
            new AstralMoteOptions(new Vector3f(0.93F, 0.62F, 1.0F), 1.1F);
    /**
     * Used only when setDamage was never called and a loaded tag has no "Damage" entry.
     */
    private static final float DEFAULT_DAMAGE = 30.0F;
    private static final float BLAST_RADIUS = 3.5F;
    private static final double KNOCKBACK_STRENGTH = 2.6D;
    private static final double BLAST_LIFT = 0.9D;

    /** How far from its origin the comet may fly before it gutters out, in blocks. */
    private static final double MAX_RANGE = 48.0D;
    /** How long the comet may fly before it gutters out, in ticks. */
    private static final int MAX_LIFE = 80;
    private float damage = DEFAULT_DAMAGE;
    private boolean playerSideOnly;
    /** The one mob the owning Pontiff may retaliate against (see {@link PontiffTargets}). */
    private UUID retaliationTargetUUID;

    @Nullable
    private UUID homingTargetUUID;
    private static final double HOMING_STRENGTH = 0.06D;

    /** Where the flight began - the range limit is measured from here. */
    private net.minecraft.world.phys.Vec3 origin;

    public CometProjectile(EntityType<? extends CometProjectile> type, Level level) {
        super(type, level);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setPlayerSideOnly(boolean playerSideOnly) {
        this.playerSideOnly = playerSideOnly;
    }

    public void setRetaliationTarget(UUID retaliationTargetUUID) {
        this.retaliationTargetUUID = retaliationTargetUUID;
    }

    public void setHomingTarget(@Nullable LivingEntity target) {
        // Passing null turns homing off. Only the UUID is kept, so the target is looked up again
        // on every tick.
        this.homingTargetUUID = target != null ? target.m_20148_() : null;
    }

    /**
     * A player-sided comet cannot be shot down.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return !this.playerSideOnly && super.m_6469_(source, amount);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128379_("PlayerSideOnly", this.playerSideOnly);
        if (this.retaliationTargetUUID != null) {
            tag.m_128362_("RetaliationTarget", this.retaliationTargetUUID);
        }
        if (this.homingTargetUUID != null) {
            tag.m_128362_("HomingTarget", this.homingTargetUUID);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // "Damage" is read only when present, so an older tag keeps DEFAULT_DAMAGE. A missing
        // "PlayerSideOnly" reads as false and makes the comet an ordinary one.
        if (tag.m_128441_("Damage")) {
            this.damage = tag.m_128457_("Damage");
        }
        this.playerSideOnly = tag.m_128471_("PlayerSideOnly");
        this.retaliationTargetUUID = tag.m_128403_("RetaliationTarget")
                ? tag.m_128342_("RetaliationTarget") : null;
        this.homingTargetUUID = tag.m_128403_("HomingTarget")
                ? tag.m_128342_("HomingTarget") : null;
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
        return TRAIL;
    }

    @Override
    public void m_8119_() {
        // The origin is set on the first tick and is not written to the tag, so after a reload the
        // 48-block range counts from wherever the comet is at that point.
        if (this.origin == null) {
            this.origin = this.m_20182_();
        }
        super.m_8119_();
        // The client only draws the trail and returns here, so homing and burn-out run on the
        // server only.
        if (this.m_9236_().f_46443_) {
            for (int i = 0; i < 2; i++) {
                this.m_9236_().m_7106_(TRAIL, this.m_20208_(0.25D), this.m_20187_(),
                        this.m_20262_(0.25D), 0.0D, 0.0D, 0.0D);
            }
            return;
        }
        this.steerTowardTarget();
        // The flight ends at whichever limit comes first, 80 ticks or 48 blocks. Distance is
        // compared squared (48 * 48 = 2304) to avoid a square root.
        if (this.f_19797_ > MAX_LIFE
                || this.m_20182_().m_82557_(this.origin) > MAX_RANGE * MAX_RANGE) {
            this.burnOut();
        }
    }

    /**
     * Homing toward {@link #homingTargetUUID}: blend the flight vector toward the target
     * each tick by {@link #HOMING_STRENGTH} so it curves instead of snapping.
     * Speed is preserved exactly - homing steers, it does not accelerate.
     */
    private void steerTowardTarget() {
        if (this.homingTargetUUID == null || !(this.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        Entity target = server.m_8791_(this.homingTargetUUID);
        // A missing or dead target clears the UUID, so homing stops for good and is not retried.
        if (!(target instanceof LivingEntity living) || !living.m_6084_()) {
            this.homingTargetUUID = null;
            return;
        }
        net.minecraft.world.phys.Vec3 motion = this.m_20184_();
        // Near-zero motion has no direction to normalise, so steering is skipped.
        if (motion.m_82556_() < 1.0E-6D) {
            return;
        }
        double speed = motion.m_82553_();
        net.minecraft.world.phys.Vec3 toTarget = living.m_146892_()
                .m_82546_(this.m_20182_()).m_82541_();
        // For example, at speed 1.8 the unit heading moves 6% of the way toward the target's eye,
        // is normalised again and is scaled back to 1.8.
        net.minecraft.world.phys.Vec3 heading = motion.m_82541_().m_165921_(toTarget, HOMING_STRENGTH).m_82541_();
        this.m_20256_(heading.m_82490_(speed));
    }

    private void burnOut() {
        // This cast holds because burnOut is reached only after the client-side return in the
        // tick.
        ServerLevel level = (ServerLevel) this.m_9236_();
        level.m_8767_(TRAIL, this.m_20185_(), this.m_20186_(), this.m_20189_(), 24, 0.25D, 0.25D, 0.25D, 0.02D);
        this.m_146870_();
    }

    /**
     * The comet detonates on impact, server side only.
     */
    @Override
    protected void m_6532_(HitResult result) {
        if (this.m_9236_().f_46443_) {
            return;
        }
        // A player-sided comet passes through terrain and detonates only on entities.
        if (this.playerSideOnly && result.m_6662_() == HitResult.Type.BLOCK) {
            return;
        }
        this.explode(result.m_82450_());
        this.m_146870_();
    }

    private void explode(Vec3 center) {
        ServerLevel level = (ServerLevel) this.m_9236_();
        LivingEntity owner = this.m_19749_() instanceof LivingEntity living ? living : null;
        // If the owner is not a LivingEntity, damage is credited to the comet itself.
        Entity attributed = owner != null ? owner : this;
        double cx = center.f_82479_;
        double cy = center.f_82480_;
        double cz = center.f_82481_;
        AstrologyExplosionFx.burst(level, cx, cy, cz, BLAST_RADIUS);
        if (this.playerSideOnly) {
            this.explodeAgainstPlayers(level, attributed, cx, cy, cz);
        } else {
            new SpellExplosion(level, attributed, ModDamageTypes.starlight(level, attributed),
                    cx, cy, cz, BLAST_RADIUS, this.damage);
            // Physical shockwave: everything alive in the sphere that is neither the owner
            // nor one of its allies gets knocked back.
            AABB area = new AABB(cx - BLAST_RADIUS, cy - BLAST_RADIUS, cz - BLAST_RADIUS,
                    cx + BLAST_RADIUS, cy + BLAST_RADIUS, cz + BLAST_RADIUS);
            // The box is a cube, and this squared radius (3.5 * 3.5 = 12.25) trims it to a sphere.
            double radiusSqr = BLAST_RADIUS * BLAST_RADIUS;
            for (LivingEntity living : PartHitSupport.collect(level, area,
                    candidate -> candidate.m_6084_() && candidate != owner
                            && !MobUtil.areAllies(attributed, candidate))) {
                if (living.m_20275_(cx, cy, cz) > radiusSqr) {
                    continue;
                }
                // Knockback applies before the direct hit, which only lands on a body
                // the blast centre lies inside.
                this.blastImpulse(living, cx, cy, cz);
                // Only a body whose bounding box contains the blast centre takes this extra direct
                // hit, on top of the SpellExplosion.
                if (living.m_20191_().m_82390_(center)) {
                    IframeBreaker.hurtThrough(living,
                            ModDamageTypes.starlight(level, attributed), this.damage, false);
                }
            }
        }
        // With two random floats in [0, 1), the pitch ranges from (1 - 0.2) * 0.8 = 0.64 to just
        // under 0.96.
        level.m_6263_(null, cx, cy, cz, SoundEvents.f_11913_, SoundSource.HOSTILE, 3.0F,
                (1.0F + (level.f_46441_.m_188501_() - level.f_46441_.m_188501_()) * 0.2F) * 0.8F);
    }

    /**
     * Player-sided detonation: damages and knocks back only what the owning Pontiff may attack.
     */
    private void explodeAgainstPlayers(ServerLevel level, Entity attributed, double x, double y, double z) {
        double dr = BLAST_RADIUS;
        AABB area = new AABB(x - dr, y - dr, z - dr, x + dr, y + dr, z + dr);
        for (LivingEntity living : PartHitSupport.collect(level, area, this::isPontiffTarget)) {
            if (living.m_20275_(x, y, z) > dr * dr) {
                continue;
            }
            // Here damage comes before knockback and is dealt through m_6469_, not IframeBreaker,
            // so the owner and allies are excluded only by isPontiffTarget.
            living.m_6469_(ModDamageTypes.starlight(level, attributed), this.damage);
            this.blastImpulse(living, x, y, z);
        }
    }

    /** Distance-scaled radial knockback plus a guaranteed upward pop. */
    private void blastImpulse(LivingEntity living, double cx, double cy, double cz) {
        net.minecraft.world.phys.Vec3 away = new net.minecraft.world.phys.Vec3(
                living.m_20185_() - cx, 0.0D, living.m_20189_() - cz);
        // A target exactly above or below the centre has no horizontal offset to normalise, so it
        // is thrown at a random angle in [0, 2π).
        if (away.m_82556_() < 1.0E-6D) {
            // Standing dead centre: throw in a random direction.
            double angle = this.f_19796_.m_188501_() * 6.2831855F;
            away = new net.minecraft.world.phys.Vec3(Math.cos(angle), 0.0D, Math.sin(angle));
        }
        away = away.m_82541_();
        double distance = Math.sqrt(living.m_20275_(cx, cy, cz));
        // Falloff is 1 at the centre and drops linearly to a floor of 0.25 from 2.625 blocks
        // outward. For example, at 1.75 blocks the falloff is 0.5, giving a horizontal speed of
        // 2.6 * 0.5 = 1.3.
        double falloff = Mth.m_14008_(1.0D - distance / BLAST_RADIUS, 0.25D, 1.0D);
        net.minecraft.world.phys.Vec3 motion = living.m_20184_();
        // Any upward speed above 0.9 is kept as it is; anything lower, including falling, is
        // replaced with 0.9.
        living.m_20334_(away.f_82479_ * KNOCKBACK_STRENGTH * falloff,
                Math.max(motion.f_82480_, BLAST_LIFT),
                away.f_82481_ * KNOCKBACK_STRENGTH * falloff);
        living.f_19812_ = true;
        living.f_19864_ = true;
    }

    /** Either a general Pontiff foe, or the one mob the owning Pontiff may retaliate against. */
    private boolean isPontiffTarget(LivingEntity candidate) {
        if (PontiffTargets.isAttackable(candidate)) {
            return true;
        }
        // A retaliation hit needs all three conditions: a stored UUID, a matching candidate, and a
        // Primastarch owner that agrees to retaliate.
        return this.retaliationTargetUUID != null
                && candidate.m_20148_().equals(this.retaliationTargetUUID)
                && this.m_19749_() instanceof Primastarch pontiff
                && pontiff.canRetaliateAgainst(candidate);
    }

    @Override
    public boolean m_20069_() {
        return false;
    }
}
