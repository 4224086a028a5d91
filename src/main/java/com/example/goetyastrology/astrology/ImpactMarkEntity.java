package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstralSparkOptions;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModParticles;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * An invisible marker that warns of an incoming strike, so the player has time to step out of the mark before the
 * impact.
 *
 * <p>The marker lingers for its life ticks, scattering sparks on the rim of its radius during the last ticks, then —
 * at the marker's position — either summons a falling star ({@link FallingStarEntity}) or a visual
 * {@link JupiterBoltEntity} that damages foes in the strike radius, and vanishes. A meteor mark summons nothing.</p>
 *
 * <p>All particles are spawned by the server.</p>
 */
public class ImpactMarkEntity extends Entity {
    /** Summon a falling star on arrival. */
    public static final int KIND_STAR = 0;
    /** Strike with a lightning bolt on arrival. */
    public static final int KIND_LIGHTNING = 1;
    /** Only a warning: nothing is summoned on arrival. */
    public static final int KIND_METEOR = 2;

    /** Total ticks the mark lingers (synced to the client). */
    private static final EntityDataAccessor<Integer> LIFE =
            SynchedEntityData.m_135353_(ImpactMarkEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Selects which KIND_* action runs on arrival. It also picks the spark colour: violet for
     * lightning, cold for the other kinds.
     */
    private static final EntityDataAccessor<Integer> KIND =
            SynchedEntityData.m_135353_(ImpactMarkEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Sizes only the ring visuals. It starts out equal to strikeRadius, but only strikeRadius
     * sizes the lightning damage box.
     */
    private static final EntityDataAccessor<Float> RADIUS =
            SynchedEntityData.m_135353_(ImpactMarkEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Kept as a UUID so it can be saved, and looked up again on arrival. A caster that is missing
     * or dead leaves the lightning with no damage.
     */
    @Nullable
    private java.util.UUID casterUUID;
    /**
     * Lightning damage, or the damage handed to the falling star. At zero or below, the lightning
     * deals no damage.
     */
    private float damage;
    /** Horizontal radius of the lightning strike's damage area. */
    private double strikeRadius = 2.5D;

    public ImpactMarkEntity(EntityType<? extends ImpactMarkEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * Spawns the mark just above {@code at}.
     *
     * @param delay  ticks until the strike lands (at least 1).
     * @param kind   {@link #KIND_STAR}, {@link #KIND_LIGHTNING} or {@link #KIND_METEOR}.
     * @param radius ring radius of the marker and the strike.
     */
    public static void spawn(ServerLevel level, @Nullable LivingEntity caster, Vec3 at, int kind, int delay,
                             float damage, float radius) {
        ImpactMarkEntity mark = new ImpactMarkEntity(ModEntityTypes.IMPACT_MARK.get(), level);
        // The mark sits 0.02 above the given point, and arrive() strikes from this raised
        // position.
        mark.m_7678_(at.f_82479_, at.f_82480_ + 0.02D, at.f_82481_, 0.0F, 0.0F);
        mark.casterUUID = caster == null ? null : caster.m_20148_();
        mark.damage = damage;
        mark.strikeRadius = radius;
        // Clamped so a delay of zero or less still gives a life of 1 tick.
        mark.f_19804_.m_135381_(LIFE, Math.max(1, delay));
        mark.f_19804_.m_135381_(KIND, kind);
        mark.f_19804_.m_135381_(RADIUS, radius);
        level.m_7967_(mark);
    }

    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(LIFE, 20);
        this.f_19804_.m_135372_(KIND, KIND_STAR);
        this.f_19804_.m_135372_(RADIUS, 2.5F);
    }

    /** Total lifetime in ticks. */
    public int lifeTicks() {
        int life = this.f_19804_.m_135370_(LIFE);
        // A save without a Life key reads 0. That is treated as 1, so the mark strikes on its next
        // tick.
        return life <= 0 ? 1 : life;
    }

    public int kind() {
        return this.f_19804_.m_135370_(KIND);
    }

    public float radius() {
        return this.f_19804_.m_135370_(RADIUS);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Dust and arrival run on the server only. The client copy only ages.
        if (this.m_9236_().m_5776_()) {
            return;
        }
        // Dusts while its age is below the life and strikes once the age reaches it.
        if (this.f_19797_ < lifeTicks()) {
            dust();
            return;
        }
        arrive();
        // Removed right after arriving, so each mark strikes exactly once.
        this.m_146870_();
    }

    /** Sparks at random points on the ring's rim for the last ticks, plus a soft glow. */
    private void dust() {
        // Example: with a life of 40, sparks start at age 24, when 16 ticks are left, and appear
        // on even ages only.
        int left = lifeTicks() - this.f_19797_;
        // Only during the last 16 ticks, every other tick.
        if (left > 16 || this.f_19797_ % 2 != 0) {
            return;
        }
        ServerLevel level = (ServerLevel) this.m_9236_();
        double r = radius();
        AstralSparkOptions spark = kind() == KIND_LIGHTNING ? AstralSparkOptions.VIOLET : AstralSparkOptions.COLD;
        for (int i = 0; i < 6; i++) {
            // Each spark sits on the rim at a random angle, exactly r from the centre.
            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            level.m_8767_(spark,
                    this.m_20185_() + Math.cos(angle) * r, this.m_20186_() + 0.15D, this.m_20189_() + Math.sin(angle) * r,
                    1, 0.0D, 0.35D, 0.0D, 0.05D);
        }
        // A glow every fourth tick. Its spread is 0.55 of the radius, so about 1.4 blocks each way
        // for r = 2.5.
        if (this.f_19797_ % 4 == 0) {
            level.m_8767_(ModParticles.STARLIGHT_GLIMMER.get(), this.m_20185_(), this.m_20186_() + 0.25D, this.m_20189_(),
                    2, r * 0.55D, 0.1D, r * 0.55D, 0.01D);
        }
    }

    /** On the last tick, strike at the marker's position. */
    private void arrive() {
        if (!(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // A meteor mark is only a warning; nothing is summoned here.
        if (kind() == KIND_METEOR) {
            return;
        }
        LivingEntity caster = caster(level);
        Vec3 at = new Vec3(this.m_20185_(), this.m_20186_(), this.m_20189_());
        if (kind() == KIND_LIGHTNING) {
            // The bolt gets a block-aligned position built from at, while the damage box below
            // uses at itself.
            JupiterBoltEntity.strike(level, Vec3.m_82539_(BlockPos.m_274446_(at)), 1.35F);
            level.m_8767_(AstralSparkOptions.VIOLET, at.f_82479_, at.f_82480_ + 0.4D, at.f_82481_,
                    40, 1.4D, 0.5D, 1.4D, 0.30D);
            level.m_8767_(AstralSparkOptions.VIOLET, at.f_82479_, at.f_82480_ + 1.2D, at.f_82481_,
                    18, 2.6D, 1.6D, 2.6D, 0.12D);
            level.m_8767_(ModParticles.STARLIGHT_GLIMMER.get(), at.f_82479_, at.f_82480_ + 0.5D, at.f_82481_,
                    30, 1.2D, 0.6D, 1.2D, 0.06D);
            // Foes are judged against the caster, so without a live caster no damage is dealt. The
            // star branch spawns either way.
            if (caster != null && this.damage > 0.0F) {
                // Strike the marked area: every foe in the ring takes starlight damage.
                double r = this.strikeRadius;
                // A square box, 2r wide, reaching 1.5 below and 2.5 above the mark. With r = 2.5
                // it spans 5 x 4 x 5 blocks, and its corners reach past the round ring.
                net.minecraft.world.phys.AABB area = new net.minecraft.world.phys.AABB(
                        at.f_82479_ - r, at.f_82480_ - 1.5D, at.f_82481_ - r,
                        at.f_82479_ + r, at.f_82480_ + 2.5D, at.f_82481_ + r);
                for (LivingEntity hit : PartHitSupport.collect(level, area,
                        e -> AstrologyTargets.isFoe(caster, e))) {
                    if (hit.m_6469_(ModDamageTypes.starlight(level, caster), this.damage)) {
                        // Only targets that actually took damage are pushed, using their offset
                        // from the strike point.
                        hit.m_147240_(0.35D, at.f_82479_ - hit.m_20185_(), at.f_82481_ - hit.m_20189_());
                    }
                }
            }
        } else {
            FallingStarEntity.spawnSpellStar(level, at, this.damage, caster, 1.0F);
        }
    }

    @Nullable
    private LivingEntity caster(ServerLevel level) {
        if (this.casterUUID == null) {
            return null;
        }
        // A caster that is not found, not living or dead counts as absent.
        return level.m_8791_(this.casterUUID) instanceof LivingEntity living && living.m_6084_() ? living : null;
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
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Caster")) {
            this.casterUUID = tag.m_128342_("Caster");
        }
        this.damage = tag.m_128457_("Damage");
        // Missing keys here read as zero, not the synced defaults. Such a save gives zero damage
        // and a zero strike radius.
        this.strikeRadius = tag.m_128459_("Strike");
        this.f_19804_.m_135381_(LIFE, tag.m_128451_("Life"));
        this.f_19804_.m_135381_(KIND, tag.m_128451_("Kind"));
        this.f_19804_.m_135381_(RADIUS, tag.m_128457_("Radius"));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (this.casterUUID != null) {
            tag.m_128362_("Caster", this.casterUUID);
        }
        tag.m_128350_("Damage", this.damage);
        tag.m_128347_("Strike", this.strikeRadius);
        tag.m_128405_("Life", lifeTicks());
        tag.m_128405_("Kind", kind());
        tag.m_128350_("Radius", radius());
    }
}
