package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModEntityTypes;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * A whirl of sand.  {@link #launchFrom} throws it; once it comes down it walks over the ground,
 * dragging and scouring foes inside its churn and lobbing sand pellets from its top, until its
 * lifetime runs out and it vanishes in a puff of dust.
 */
public class SandWhirlEntity extends Projectile {
    /**
     * 180 ticks. setLifetime and loading both clamp the count to at least 1.
     */
    private static final int BASE_LIFETIME = 20 * 9;

    /**
     * hurlTimer starts at 0, so the first volley goes out on the first ground tick, then one every
     * 6 ticks.
     */
    private static final int HURL_INTERVAL = 6;
    /**
     * Targets are picked within HURL_RADIUS but kept until they pass LOCK_HOLD_RADIUS, so a lock
     * is not dropped as soon as it steps past the picking edge.
     */
    private static final double HURL_RADIUS = 11.0;
    private static final double LOCK_HOLD_RADIUS = 15.0;
    private static final int PELLETS_PER_VOLLEY = 3;

    /** Horizontal reach of the churn, which drags foes round the whirl and hurts them every CHURN_INTERVAL ticks. */
    private static final double CHURN_RADIUS = 3.2;
    /**
     * churnTimer also starts at 0, so the first churn damage lands on the first ground tick.
     */
    private static final int CHURN_INTERVAL = 10;
    /**
     * Churn hits deal half the pellet damage: 3 with the default 6.
     */
    private static final float CHURN_DAMAGE_FRACTION = 0.5f;

    // Ticks a lobbed pellet is aimed to take to reach its landing point.
    private static final double LOB_TICKS = 16.0;

    // Ground speed per tick, and the highest rise of the surface it will step onto.
    private static final double DRIFT = 0.22;
    /**
     * columnTop returns whole blocks, so a rise of 1 is stepped onto and a rise of 2 or more is
     * not.
     */
    private static final double STEP_LIMIT = 1.5;
    private static final double TOP_HEIGHT = 6.75;
    private static final double LAUNCH_SPEED = 0.9;
    /**
     * Subtracted from the vertical speed on every flying tick.
     */
    private static final double AIR_GRAVITY = 0.04;
    private static final double FUNNEL_RADIUS = 2.4;
    private static final DustParticleOptions SAND_DUST = new DustParticleOptions(new Vector3f(0.8F, 0.56F, 0.3F), 1.5F);

    private float damage = 6f;
    private Vec3 forward = Vec3.f_82478_;
    private int remaining = BASE_LIFETIME;

    private int hurlTimer;
    private int churnTimer;
    private boolean airborne;
    /**
     * Not written to the tag, so after loading a target is picked afresh.
     */
    private UUID lockId;

    public SandWhirlEntity(EntityType<? extends SandWhirlEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public SandWhirlEntity setDamage(float damage) { this.damage = damage; return this; }
    /**
     * A value of 1 removes the whirl on its first server update.
     */
    public void setLifetime(int ticks) { this.remaining = Math.max(1, ticks); }

    /** Throws the whirl from {@code origin} along {@code look}; it falls until it lands. */
    public void launchFrom(Vec3 origin, Vec3 look) {
        airborne = true;
        m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        m_20256_(look.m_82541_().m_82490_(LAUNCH_SPEED));
    }

    @Override protected void m_8097_() {}
    @Override public boolean m_20068_() { return true; }
    @Override public boolean m_6087_() { return false; }

    @Override protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", damage);
        tag.m_128347_("ForwardX", forward.f_82479_);
        tag.m_128347_("ForwardZ", forward.f_82481_);
        tag.m_128405_("Remaining", remaining);
        tag.m_128405_("HurlTimer", hurlTimer);
        tag.m_128405_("ChurnTimer", churnTimer);
    }

    @Override protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing key falls back to the same default as the field.
        damage = tag.m_128441_("Damage") ? tag.m_128457_("Damage") : 6f;
        // Only the horizontal heading is stored, so the loaded heading is always level.
        forward = new Vec3(tag.m_128459_("ForwardX"), 0.0, tag.m_128459_("ForwardZ"));
        m_20256_(forward);
        remaining = Math.max(1, tag.m_128451_("Remaining"));
        hurlTimer = Math.max(0, tag.m_128451_("HurlTimer"));
        churnTimer = Math.max(0, tag.m_128451_("ChurnTimer"));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Everything after this branch casts the level to ServerLevel, so this branch must return.
        if (m_9236_().f_46443_) {
            // Dust spirals up the funnel, which widens towards TOP_HEIGHT.
            for (int i = 0; i < 6; i++) {
                final double h   = f_19796_.m_188500_() * TOP_HEIGHT;
                // The height term puts higher dust further round the spiral.
                final double spread = f_19797_ * 0.55 + h * 1.7 + f_19796_.m_188500_() * 0.7;
                // At h = 0 the radius is 0.3 * 2.4 = 0.72; at TOP_HEIGHT it is 0.72 * 2.4 = 1.728.
                final double spiralRadius = (0.3 + 0.42 * (h / TOP_HEIGHT)) * FUNNEL_RADIUS;

                final double x = m_20185_() + Math.cos(spread) * spiralRadius;
                final double z = m_20189_() + Math.sin(spread) * spiralRadius;

                // Tangential: (-sin, cos) carries the dust round the whirl while it rises slowly.
                final double tangential = 0.09 + 0.06 * f_19796_.m_188500_();
                m_9236_().m_7106_(SAND_DUST,
                        x, m_20186_() + h, z,
                        -Math.sin(spread) * tangential,
                        0.035,
                        Math.cos(spread) * tangential);
            }
            return;
        }

        // Lifetime is counted before anything else, so the whirl also expires while still in
        // flight.
        if (--remaining <= 0) { spend(); return; }

        // While flying it neither walks, churns nor hurls.
        if (airborne) { flyTick(); return; }

        advanceOnGround();
        churn();
        if (--hurlTimer <= 0) { hurlTimer = HURL_INTERVAL; hurl(); }
    }

    /** Falls along its launch arc until it hits a block or reaches the surface, then settles there. */
    private void flyTick() {
        ServerLevel sl = (ServerLevel) m_9236_();
        // Gravity is applied before the clip, so the ray covers this tick's actual path.
        Vec3 motion = m_20184_().m_82520_(0.0, -AIR_GRAVITY, 0.0);
        Vec3 here = m_20182_();
        Vec3 next = here.m_82549_(motion);
        // Fluids are ignored, so the whirl falls through water to the block below.
        HitResult wall = sl.m_45547_(new ClipContext(here, next, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE,
                this));
        boolean clipped = wall.m_6662_() == HitResult.Type.BLOCK;
        if (clipped) next = wall.m_82450_();

        double surface = columnTop(sl, next.f_82479_, next.f_82481_) + 0.05;
        // It keeps falling unless a block was hit or the next point is at or below the surface.
        if (!clipped && !(next.f_82480_ <= surface)) {
            m_20256_(motion);
            m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
            return;
        }

        // Landed: keep the horizontal heading, slowed to walking speed.
        airborne = false;
        Vec3 heading = new Vec3(motion.f_82479_, 0.0, motion.f_82481_);
        // A squared length below 1e-06 means a horizontal speed below 0.001, too small to
        // normalize reliably.
        forward = heading.m_82556_() < 1e-06 ? Vec3.f_82478_ : heading.m_82541_().m_82490_(DRIFT);
        m_20256_(forward);
        // Never placed lower than one block above sl.m_141937_().
        m_6034_(next.f_82479_, Math.max(surface, sl.m_141937_() + 1.0), next.f_82481_);
    }

    /** Walks along the surface, bouncing off any rise higher than STEP_LIMIT. */
    private void advanceOnGround() {
        ServerLevel sl = (ServerLevel) m_9236_();
        int here = columnTop(sl, m_20185_(), m_20189_());
        double fx = forward.f_82479_;
        double fz = forward.f_82481_;
        // Each axis is tested on its own, so a wall reverses only the component heading into it.
        if (columnTop(sl, m_20185_() + fx, m_20189_()) - here > STEP_LIMIT) fx = -fx;
        if (columnTop(sl, m_20185_(), m_20189_() + fz) - here > STEP_LIMIT) fz = -fz;
        forward = new Vec3(fx, 0.0, fz);
        m_20256_(forward);

        double nextX = m_20185_() + fx;
        double nextZ = m_20189_() + fz;
        int aim = columnTop(sl, nextX, nextZ);
        // When both single-axis steps pass but the diagonal one is too high, the whole heading
        // reverses and the whirl stays put this tick.
        if (aim - here > STEP_LIMIT) {
            forward = forward.m_82548_();
            m_20256_(forward);
            return;
        }
        // It may drop any height, but it climbs at most 1 block per step.
        m_6034_(nextX, aim + 0.05, nextZ);
    }

    private int columnTop(ServerLevel sl, double x, double z) {
        // Leaves do not count as ground, so under trees the whirl walks at the ground below the
        // canopy.
        return sl.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.m_274561_(x, m_20186_(), z))
                .m_123342_();
    }

    // ---------------------------------------------------------------------------------------------
    // Churn
    // ---------------------------------------------------------------------------------------------

    /** Swirls foes inside the churn radius round the whirl, and hurts them every CHURN_INTERVAL ticks. */
    private void churn() {
        ServerLevel sl = (ServerLevel) m_9236_();
        Entity owner = m_19749_();
        LivingEntity caster = owner instanceof LivingEntity le ? le : null;
        Vec3 centre = m_20182_();

        // The timer runs on every ground tick, even when nobody is inside.
        boolean deal = --churnTimer <= 0;
        if (deal) churnTimer = CHURN_INTERVAL;

        // The box is only a coarse filter; its corners lie outside the churn circle and are
        // dropped below.
        AABB column = m_20191_().m_82377_(CHURN_RADIUS, TOP_HEIGHT, CHURN_RADIUS);
        for (LivingEntity foe : PartHitSupport.collect(sl, column, e ->
                caster == null || AstrologyTargets.isFoe(caster, e))) {
            double dx = foe.m_20185_() - centre.f_82479_;
            double dz = foe.m_20189_() - centre.f_82481_;
            double distSqr = dx * dx + dz * dz;
            if (distSqr > CHURN_RADIUS * CHURN_RADIUS) continue;

            double dist = Math.sqrt(distSqr);
            // A foe at the exact centre gets only the lift, with no inward or tangential push.
            double nx = dist < 0.0001 ? 0.0 : dx / dist;
            double nz = dist < 0.0001 ? 0.0 : dz / dist;
            // Pull slightly inward, push along the tangent and lift a little.
            Vec3 spin = new Vec3(-nx * 0.1 - nz * 0.14, 0.08, -nz * 0.1 + nx * 0.14);
            // Keeping 60% of its own motion lets the swirl win without cancelling the foe's
            // movement.
            foe.m_20256_(foe.m_20184_().m_82490_(0.6).m_82549_(spin));
            foe.f_19864_ = true;
            foe.f_19789_ = 0.0F;
            if (deal) {
                // With no owner, the whirl itself is the credited attacker.
                foe.m_6469_(ModDamageTypes.stellarImpact(sl, this, owner != null ? owner : this),
                        damage * CHURN_DAMAGE_FRACTION);
            }
        }
    }

    private void hurl() {
        ServerLevel sl = (ServerLevel) m_9236_();
        Entity owner = m_19749_();
        LivingEntity caster = owner instanceof LivingEntity le ? le : null;

        Vec3 origin = m_20182_();
        Vec3 mouth = origin.m_82520_(0, TOP_HEIGHT, 0);

        // Re-pick only when the lock is gone or has clearly drifted away.
        LivingEntity target = acquireTarget(sl, caster, origin);

        for (int i = 0; i < PELLETS_PER_VOLLEY; i++) {
            // Every pellet in a volley goes at the same target, each with its own scatter.
            if (target != null) lob(sl, owner, mouth, target);
            else lobRandom(sl, owner, mouth);
        }

        sl.m_8767_(ParticleTypes.f_123783_, mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, 8, 0.3, 0.3, 0.3, 0.02);
    }

    private LivingEntity acquireTarget(ServerLevel sl, LivingEntity caster, Vec3 origin) {
        if (lockId != null) {
            Entity held = sl.m_8791_(lockId);
            // A lock is kept while the target is alive, still a foe, and within 15 blocks (225
            // squared).
            if (held instanceof LivingEntity le && le.m_6084_()
                    && (caster == null || AstrologyTargets.isFoe(caster, le))
                    && le.m_20238_(origin) <= LOCK_HOLD_RADIUS * LOCK_HOLD_RADIUS) {
                return le;
            }
            // Cleared before the search, so a search that finds nobody leaves no lock.
            lockId = null;
        }
        AABB box = m_20191_().m_82377_(HURL_RADIUS, TOP_HEIGHT, HURL_RADIUS);
        LivingEntity nearest = null;
        // Starting at 121 drops anything in the box corners beyond 11 blocks. The strict < keeps
        // the first of equally near targets.
        double nearestDist = HURL_RADIUS * HURL_RADIUS;
        for (LivingEntity le : PartHitSupport.collect(sl, box, e ->
                caster == null || AstrologyTargets.isFoe(caster, e))) {
            double d = le.m_20238_(origin);
            if (d < nearestDist) { nearestDist = d; nearest = le; }
        }
        if (nearest != null) lockId = nearest.m_20148_();
        return nearest;
    }

    /**
     * Aims where the target will be after LOB_TICKS ticks, scattered by up to 1.25 blocks on each axis.
     */
    private void lob(ServerLevel sl, Entity owner, Vec3 mouth, LivingEntity target) {
        // Linear lead: a target moving 0.2 per tick is led by 3.2 blocks. Only the horizontal part
        // is used, so the aim stays at the target's height.
        Vec3 lead = target.m_20184_().m_82490_(LOB_TICKS);
        double spreadX = (f_19796_.m_188500_() - 0.5) * 2.5;
        double spreadZ = (f_19796_.m_188500_() - 0.5) * 2.5;
        lobTo(sl, owner, mouth, target.m_20182_().m_82520_(lead.f_82479_ + spreadX, 0.0, lead.f_82481_ + spreadZ));
    }

    /** Lobs at a random point 4 to HURL_RADIUS blocks away. */
    private void lobRandom(ServerLevel sl, Entity owner, Vec3 mouth) {
        double angle = f_19796_.m_188500_() * Math.PI * 2.0;
        // Range is uniform in distance, so landings cluster more densely near the whirl.
        double range = 4.0 + f_19796_.m_188500_() * (HURL_RADIUS - 4.0);

        lobTo(sl, owner, mouth, new Vec3(
                m_20185_() + Math.cos(angle) * range,
                m_20186_(),
                m_20189_() + Math.sin(angle) * range));
    }

    /** Lobs a pellet from {@code mouth} towards {@code landing}, covering the distance over LOB_TICKS ticks. */
    private void lobTo(ServerLevel sl, Entity owner, Vec3 mouth, Vec3 landing) {
        double dx = landing.f_82479_ - mouth.f_82479_, dz = landing.f_82481_ - mouth.f_82481_;
        double dy = landing.f_82480_ - mouth.f_82480_;

        // The extra upward speed makes the pellet arc rather than fly straight.
        Vec3 velocity = new Vec3(dx / LOB_TICKS, dy / LOB_TICKS + 0.68, dz / LOB_TICKS);

        SandPelletEntity pellet = new SandPelletEntity(ModEntityTypes.SAND_PELLET.get(), sl);
        // Hits are credited to the whirl's owner when it has one, otherwise to the whirl.
        pellet.m_5602_(owner != null ? owner : this);
        pellet.m_6034_(mouth.f_82479_, mouth.f_82480_, mouth.f_82481_);
        // Each pellet carries the full damage, not the churn fraction.
        pellet.setDamage(damage);
        pellet.launch(velocity);

        sl.m_7967_(pellet);
    }

    private void spend() {
        if (m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123783_, m_20185_(), m_20186_() + 0.5, m_20189_(), 18, 0.6, 0.5, 0.6, 0.03);
        }
        m_146870_();
    }
}
