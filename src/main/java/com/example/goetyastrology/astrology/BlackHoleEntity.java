/*
 * A timed entity that pulls its owner's foes in and repeatedly damages them, drawn on the client
 * from its synched radius, lifetime and disc plane. The spell sets it up through the chained
 * setters before adding it to the level. Save and load keep damage, radius, life, age and plane,
 * so a reloaded hole resumes where it was. Each tick the client only spawns spiralling motes. The
 * server either collapses the hole once its age reaches the lifetime or runs hold, which moves
 * foes every tick and damages them every second tick. radius() derives the current size from age
 * alone, so both sides agree on it.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstrologyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A black hole opened by the Black Hole focus. It drags every foe of its owner within
 * {@value #PULL_SPAN} radii toward its horizon and, every {@value #GRIND_INTERVAL} ticks,
 * grinds each one it holds with one hit of every damage type whose mod id is listed in the
 * config ({@code black_hole.damageTypeNamespaces}), each hit through invulnerability frames and
 * capped by {@code black_hole.perHitDamageCap} when that is set. A boss named in
 * {@code black_hole.bossTargets} is handed to {@link BossBreaker} instead.
 *
 * <p>The radius, lifetime and accretion-disc plane are synched for {@code BlackHoleRenderer};
 * the hole swells open over its first ticks and collapses over its last.
 */
public class BlackHoleEntity extends Projectile {

    /** Two ticks between grinds: every victim is struck ten times a second. */
    private static final int GRIND_INTERVAL = 2;
    /** The hold reaches this many radii from the centre. */
    private static final double PULL_SPAN = 4.0D;
    /** Pull speed toward the core, and how much of a held mob's own motion it keeps. */
    private static final double HAUL_SPEED = 0.6D;
    private static final double HAUL_DAMPING = 0.5D;
    /** Ticks the hole takes to open and to collapse. */
    private static final int GROW_TICKS = 20;
    private static final int COLLAPSE_TICKS = 20;
    /** The disc's rate of turn; the sky black hole turns at the same 1.0. */
    private static final float SPIN = 1.0F;

    /** The full radius, reached once the hole has opened. */
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.m_135353_(BlackHoleEntity.class, EntityDataSerializers.f_135029_);
    /** The lifetime in ticks, synched so the client collapses it on the same tick. */
    private static final EntityDataAccessor<Integer> LIFE =
            SynchedEntityData.m_135353_(BlackHoleEntity.class, EntityDataSerializers.f_135028_);
    /** Unit normal of the accretion disc's plane. */
    private static final EntityDataAccessor<Vector3f> DISC_NORMAL =
            SynchedEntityData.m_135353_(BlackHoleEntity.class, EntityDataSerializers.f_268676_);

    /** Per-hit damage before the cap; used when setDamage was not called. */
    private float damage = 2.0F;

    public BlackHoleEntity(EntityType<? extends BlackHoleEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * This is the raw per-hit damage; the config cap is applied at each grind, not here.
     */
    public BlackHoleEntity setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    /**
     * Sets the full radius, which radius() scales down while the hole opens and collapses.
     */
    public BlackHoleEntity setRadius(float radius) {
        this.f_19804_.m_135381_(RADIUS, radius);
        return this;
    }

    public BlackHoleEntity setLifetime(int lifetime) {
        // Clamped to at least 1, so the lifetime is always positive.
        this.f_19804_.m_135381_(LIFE, Math.max(1, lifetime));
        return this;
    }

    /** Sets the plane of the accretion disc by its normal; a zero vector leaves it level. */
    public BlackHoleEntity setDiscNormal(Vec3 normal) {
        // Near-zero normals fall back to straight up; anything else is normalised before it is
        // stored.
        Vec3 unit = normal.m_82556_() < 1.0E-6D ? new Vec3(0.0D, 1.0D, 0.0D) : normal.m_82541_();
        this.f_19804_.m_135381_(DISC_NORMAL, new Vector3f((float) unit.f_82479_, (float) unit.f_82480_,
                (float) unit.f_82481_));
        return this;
    }

    /** The horizon radius at this moment: 0 before it opens and after it has collapsed. */
    public float radius() {
        // Example with the defaults of 200 life and 20 ticks to open and to close: open is 0.5 at
        // age 10, both factors are 1 at age 100, close is 0.5 at age 190, and the radius is 0 at
        // age 200.
        int life = this.f_19804_.m_135370_(LIFE);
        float open = Mth.m_14036_(this.f_19797_ / (float) GROW_TICKS, 0.0F, 1.0F);
        float close = Mth.m_14036_((life - this.f_19797_) / (float) COLLAPSE_TICKS, 0.0F, 1.0F);
        // The smaller factor wins, so a lifetime under 40 ticks never reaches full size: life 30
        // at age 15 gives 0.75.
        return this.f_19804_.m_135370_(RADIUS) * Math.min(open, close);
    }

    /** First in-plane axis of the disc, perpendicular to its normal. */
    public Vec3 discAxisA() {
        Vec3 normal = discNormal();
        // Crossed with the vertical, unless the normal is itself vertical; then with +X.
        Vec3 axis = normal.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        if (axis.m_82556_() < 1.0E-6D) {
            axis = normal.m_82537_(new Vec3(1.0D, 0.0D, 0.0D));
        }
        // Normalised because a cross product is shorter than 1 unless the two vectors are
        // perpendicular.
        return axis.m_82541_();
    }

    /** Second in-plane axis: perpendicular to both the normal and {@link #discAxisA()}. */
    public Vec3 discAxisB() {
        // The normal and axis A are perpendicular unit vectors, so their cross product is already
        // about unit length, and normalising only absorbs rounding.
        return discNormal().m_82537_(discAxisA()).m_82541_();
    }

    public float spin() {
        return SPIN;
    }

    private Vec3 discNormal() {
        return new Vec3(this.f_19804_.m_135370_(DISC_NORMAL));
    }

    @Override
    protected void m_8097_() {
        // These defaults hold until the setters run: radius 2, lifetime 200 and a level disc.
        this.f_19804_.m_135372_(RADIUS, 2.0F);
        this.f_19804_.m_135372_(LIFE, 200);
        this.f_19804_.m_135372_(DISC_NORMAL, new Vector3f(0.0F, 1.0F, 0.0F));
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
        // Damage is not synched, so only the server's value is saved. Age is stored so the open
        // and collapse timing resumes.
        tag.m_128350_("Damage", this.damage);
        tag.m_128350_("Radius", this.f_19804_.m_135370_(RADIUS));
        tag.m_128405_("Life", this.f_19804_.m_135370_(LIFE));
        tag.m_128405_("Age", this.f_19797_);
        Vec3 normal = discNormal();
        tag.m_128347_("NormalX", normal.f_82479_);
        tag.m_128347_("NormalY", normal.f_82480_);
        tag.m_128347_("NormalZ", normal.f_82481_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Each value is guarded by a presence check, so a tag without it keeps the default. Life
        // still goes through the setter's minimum of 1.
        if (tag.m_128441_("Damage")) this.damage = tag.m_128457_("Damage");
        if (tag.m_128441_("Radius")) setRadius(tag.m_128457_("Radius"));
        if (tag.m_128441_("Life")) setLifetime(tag.m_128451_("Life"));
        // Age is read without a guard, so a missing key gives 0 and the hole opens again from the
        // start.
        this.f_19797_ = tag.m_128451_("Age");
        // Missing normal keys read as zero, which setDiscNormal turns into a level disc.
        setDiscNormal(new Vec3(tag.m_128459_("NormalX"), tag.m_128459_("NormalY"), tag.m_128459_("NormalZ")));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            // Motes spiral in from the edge of the hold.
            float radius = radius();
            if (radius > 0.0F) {
                // A mote starts at a random angle in the disc plane, between half and all of the
                // hold's reach from the centre. Its velocity is 8% of that offset, pointed back at
                // the centre.
                double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
                double reach = radius * PULL_SPAN * (0.5D + this.f_19796_.m_188500_() * 0.5D);
                Vec3 from = discAxisA().m_82490_(Math.cos(angle) * reach).m_82549_(discAxisB().m_82490_(Math.sin(angle) * reach));
                this.m_9236_().m_7106_(ParticleTypes.f_123760_, this.m_20185_() + from.f_82479_,
                        this.m_20186_() + from.f_82480_, this.m_20189_() + from.f_82481_,
                        -from.f_82479_ * 0.08D, -from.f_82480_ * 0.08D, -from.f_82481_ * 0.08D);
            }
            return;
        }
        // Collapse is checked before hold, so the final tick neither pulls nor damages.
        if (this.f_19797_ >= this.f_19804_.m_135370_(LIFE)) {
            collapse();
            return;
        }
        // The client branch has already returned, so the level here is the server's.
        hold((ServerLevel) this.m_9236_());
    }

    /**
     * Drags every foe in the hold toward the core, stops those already at the horizon, and on
     * grind ticks puts each held foe through the barrage.
     */
    private void hold(ServerLevel level) {
        float radius = radius();
        // A hole at radius 0, whether not yet opened or fully closed, holds nothing.
        if (radius <= 0.0F) {
            return;
        }
        Entity owner = this.m_19749_();
        LivingEntity caster = owner instanceof LivingEntity living ? living : null;
        Vec3 core = this.m_20182_();
        // Example: a radius of 2 gives a hold that reaches 8 blocks.
        double reach = radius * PULL_SPAN;
        // An ownerless hole (its caster gone) still takes only monsters.
        List<LivingEntity> held = PartHitSupport.collect(level, this.m_20191_().m_82400_(reach),
                e -> !e.m_5833_() && (caster == null ? e instanceof Enemy : AstrologyTargets.isFoe(caster, e))
                        && e.m_20238_(core) <= reach * reach);
        if (held.isEmpty()) {
            return;
        }
        for (LivingEntity mob : held) {
            // Pulled by the middle of the body, so tall mobs are drawn in by their centre.
            Vec3 toCore = core.m_82546_(mob.m_20182_().m_82520_(0.0D, mob.m_20206_() * 0.5D, 0.0D));
            // The test uses the current radius, so while the hole is still opening, fewer mobs
            // count as at the horizon.
            if (toCore.m_82553_() < radius) {
                // Inside the horizon the mob is held still rather than flung back and forth.
                mob.m_20256_(Vec3.f_82478_);
            } else {
                // Each tick keeps half of the mob's motion and adds 0.6 toward the core, so a mob
                // heading straight in settles near 1.2 per tick.
                mob.m_20256_(mob.m_20184_().m_82490_(HAUL_DAMPING).m_82549_(toCore.m_82541_().m_82490_(HAUL_SPEED)));
            }
            // These flags are raised on every held tick, so each new velocity is sent out again.
            mob.f_19812_ = true;
            mob.f_19864_ = true;
            mob.f_19789_ = 0.0F;
        }
        // Movement runs every tick, but damage runs only when the age is a multiple of
        // GRIND_INTERVAL.
        if (this.f_19797_ % GRIND_INTERVAL != 0) {
            return;
        }
        // Built once per grind and shared by every victim. It is credited to the caster while one
        // exists, otherwise to the hole itself.
        List<DamageSource> barrage = barrage(level, caster != null ? caster : this);
        double cap = AstrologyConfig.blackHolePerHitCap();
        // A cap of 0 or less means no cap. Example: damage 4.5 with a cap of 3 deals 3 per hit,
        // and with a cap of 0 deals 4.5.
        float amount = cap > 0.0D ? (float) Math.min(this.damage, cap) : this.damage;
        for (LivingEntity mob : held) {
            // Asked once per victim per grind and answered from BossBreaker's per-type cache.
            boolean boss = BossBreaker.isTarget(mob);
            boolean first = true;
            for (DamageSource source : barrage) {
                // Stops the barrage the moment the victim dies, so the remaining types do not
                // strike a corpse.
                if (!mob.m_6084_()) {
                    break;
                }
                if (boss) {
                    BossBreaker.strike(mob, source, amount);
                } else {
                    // Only the first hit of a grind is loud; the rest land quietly, so a victim
                    // does not flinch and cry out once per damage type.
                    IframeBreaker.hurtThroughEnforced(mob, source, amount, !first);
                }
                first = false;
            }
        }
    }

    /** One source per registered damage type of a listed mod id, credited to {@code credited}. */
    private List<DamageSource> barrage(ServerLevel level, Entity credited) {
        Set<String> namespaces = AstrologyConfig.blackHoleNamespaces();
        List<DamageSource> sources = new ArrayList<>();
        // A source is kept when its type's registry key has a listed namespace. A type with no key
        // is dropped.
        for (DamageSource source : ModDamageTypes.everyType(level, this, credited)) {
            if (source.m_269150_().m_203543_()
                    .map(key -> namespaces.contains(key.m_135782_().m_135827_()))
                    .orElse(false)) {
                sources.add(source);
            }
        }
        // An empty namespace list yields an empty barrage, so held foes are still pulled but never
        // hurt.
        return sources;
    }

    private void collapse() {
        // The burst is sent from the server to nearby players, and then the entity is discarded.
        if (this.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    40, 0.8D, 0.8D, 0.8D, 0.1D);
            level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    SoundEvents.f_11913_, SoundSource.PLAYERS, 1.5F, 0.5F);
        }
        this.m_146870_();
    }
}
