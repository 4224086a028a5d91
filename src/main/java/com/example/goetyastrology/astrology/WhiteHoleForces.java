package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstralMoteOptions;
import com.example.goetyastrology.TyrEdgeItem;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * The shared outward push of the white hole, in three strengths:
 * <ul>
 *   <li><b>Weak domain outward pulse</b> — a modest push out to a short radius.</li>
 *   <li><b>Full domain outward burst</b> — a fuller blast out to a long radius.</li>
 *   <li><b>Pontiff Strike area</b> — a medium push over the strike radius.</li>
 * </ul>
 * The weak and Pontiff pushes fall off linearly with horizontal distance (full force at the
 * centre). Who is pushed is decided by {@code targets}.
 */
public final class WhiteHoleForces {
    private WhiteHoleForces() {
    }

    private static final double WEAK_RADIUS = 3.5;
    private static final double WEAK_PUSH = 0.75;
    private static final double WEAK_LIFT = 0.2;

    private static final double FULL_RADIUS = 6.0;
    private static final double FULL_PUSH = 1.4;
    private static final double FULL_LIFT = 0.5;

    /** Burst colours: a white core ringed by cyan {@link AstralMoteOptions} sparks. */
    private static final Vector3f BURST_CORE = new Vector3f(0.92f, 0.98f, 1f);
    private static final Vector3f BURST_EDGE = new Vector3f(0.52f, 0.82f, 1f);
    private static final int BURST_SPOKES = 12;

    /**
     * The radial lift-off particle read: a small core at {@code (cx,cy,cz)} and a ring of sparks
     * at {@code radius * 0.4} flying outward with a speed scaled by {@code strength}.
     */
    public static void burst(ServerLevel level, double cx, double cy, double cz, double radius, double strength) {
        // core: a short column of bright motes
        for (int i = 0; i < 4; i++) {
            level.m_8767_(new AstralMoteOptions(BURST_CORE, 1.5f),
                    cx, cy + i * 0.12, cz, 1, 0.12, 0.18, 0.12, 0.02);
        }
        // Game time modulo 40 turns the spoke ring once every 40 ticks. Its angle is continuous
        // across calls, so consecutive bursts don't restart at 0.
        double phase = (level.m_46467_() % 40) / 40.0 * Math.PI * 2;
        double r = radius * 0.4;
        // evenly spaced spokes, rotating slowly with game time
        for (int i = 0; i < BURST_SPOKES; i++) {
            // 12 spokes gives 30° between neighbours.
            double a = phase + i * (Math.PI * 2 / BURST_SPOKES);
            double dx = Math.cos(a);
            double dz = Math.sin(a);
            // Spark motion along the spoke is strength * 0.5: FULL_PUSH 1.4 gives 0.7, WEAK_PUSH
            // 0.75 gives 0.375.
            level.m_8767_(new AstralMoteOptions(BURST_EDGE, 1.1f),
                    cx + dx * r, cy, cz + dz * r, 0, dx * strength * 0.5, 0.04, dz * strength * 0.5, 1);
        }
    }

    /**
     * Weak domain outward pulse around the caster: a modest radial push to entities in
     * {@link #WEAK_RADIUS}; skips {@code exempt} and anyone {@code targets} rejects.
     */
    public static void weak(ServerLevel level, LivingEntity caster, Predicate<LivingEntity> targets, @Nullable LivingEntity exempt) {
        AABB box = caster.m_20191_().m_82400_(WEAK_RADIUS);
        boolean any = false;
        for (LivingEntity e : PartHitSupport.collect(level, box,
                t -> t != exempt && targets.test(t) && !TyrEdgeItem.ignoresWhiteHole(t))) {
            // Measured horizontally: the caster's own y replaces the target's, so height does not
            // weaken the push.
            double dist = Math.sqrt(caster.m_20275_(e.m_20185_(), caster.m_20186_(), e.m_20189_()));
            double falloff = 1.0 - Math.min(1.0, dist / WEAK_RADIUS);
            // Ranges from 0.75 at the centre to 0.3 at 3.5 blocks. At 1.75 blocks, falloff 0.5
            // gives 0.525. Box corners past the radius keep the 0.3 floor.
            double strength = WEAK_PUSH * (0.4 + 0.6 * falloff);
            AstrologyKnockback.shoveAway(caster, e, strength, WEAK_LIFT);
            any = true;
        }
        // The burst plays only if at least one entity was pushed.
        if (any) {
            burst(level, caster.m_20185_(), caster.m_20186_() + 1, caster.m_20189_(), WEAK_RADIUS, WEAK_PUSH);
        }
    }

    /** Full domain outward burst: a full-strength push out to a long radius, then the burst read. */
    public static void full(ServerLevel level, LivingEntity caster, Predicate<LivingEntity> targets) {
        AABB box = caster.m_20191_().m_82400_(FULL_RADIUS);
        for (LivingEntity e : PartHitSupport.collect(level, box,
                t -> targets.test(t) && !TyrEdgeItem.ignoresWhiteHole(t))) {
            // No falloff here: every accepted entity in the box gets the same push.
            AstrologyKnockback.shoveAway(caster, e, FULL_PUSH, FULL_LIFT);
        }
        // Unlike weak and pontiff, the burst plays even when nothing was pushed.
        burst(level, caster.m_20185_(), caster.m_20186_() + 1, caster.m_20189_(), FULL_RADIUS, FULL_PUSH);
    }

    /** Pontiff Strike area radius. */
    public static final double PONTIFF_RADIUS = 4.0;

    public static void pontiff(ServerLevel level, LivingEntity caster, Predicate<LivingEntity> targets) {
        final double PUSH = 0.85, LIFT = 0.25;
        AABB box = caster.m_20191_().m_82400_(PONTIFF_RADIUS);
        boolean any = false;
        for (LivingEntity e : PartHitSupport.collect(level, box,
                t -> targets.test(t) && !TyrEdgeItem.ignoresWhiteHole(t))) {
            double dist = Math.sqrt(caster.m_20275_(e.m_20185_(), caster.m_20186_(), e.m_20189_()));
            double falloff = 1.0 - Math.min(1.0, dist / PONTIFF_RADIUS);
            // 0.85 at the centre down to 0.34 at 4 blocks and beyond.
            AstrologyKnockback.shoveAway(caster, e, PUSH * (0.4 + 0.6 * falloff), LIFT);
            any = true;
        }
        if (any) {
            // one brief radial lift-off read for the whole release
            burst(level, caster.m_20185_(), caster.m_20186_() + 1, caster.m_20189_(), PONTIFF_RADIUS, PUSH);
        }
    }

    /**
     * Deflect hostile projectiles near a white-hole field: each one is sent straight away from
     * the caster's centre at a speed of at least 0.6 * 1.5 + 0.5, with its rotation turned to match.
     */
    public static void deflectProjectiles(ServerLevel level, LivingEntity center, double radius) {
        AABB box = center.m_20191_().m_82400_(radius);
        // Direction is taken from the caster's mid-height, so shots at body level go out roughly
        // horizontally.
        Vec3 whiteHoleCenter = center.m_20182_().m_82520_(0, center.m_20206_() * 0.5, 0);
        for (Projectile projectile : level.m_6443_(Projectile.class, box,
                p -> p.m_6084_() && isHostileProjectile(center, p))) {
            Vec3 outward = projectile.m_20182_().m_82546_(whiteHoleCenter);
            double len = outward.m_82553_();
            // A projectile at the exact centre has no usable direction. It is sent straight up
            // instead of dividing by near zero.
            if (len < 0.0001) {
                outward = new Vec3(0, 1, 0);
            } else {
                outward = outward.m_82490_(1.0 / len);
            }
            // The 0.6 floor means even a stalled projectile leaves at 1.4. A speed of 1.0 leaves
            // at 2.0, plus 0.08 upward.
            double speed = Math.max(projectile.m_20184_().m_82553_(), 0.6);
            Vec3 bounced = outward.m_82490_(speed * 1.5 + 0.5).m_82520_(0, 0.08, 0);
            projectile.m_20256_(bounced);
            double horizontal = Math.sqrt(bounced.f_82479_ * bounced.f_82479_ + bounced.f_82481_ * bounced.f_82481_);
            projectile.m_146922_((float) (Mth.m_14136_(bounced.f_82479_, bounced.f_82481_) * (180.0 / Math.PI)));
            projectile.m_146926_((float) (Mth.m_14136_(bounced.f_82480_, horizontal) * (180.0 / Math.PI)));
            projectile.f_19859_ = projectile.m_146908_();
            projectile.f_19860_ = projectile.m_146909_();
            projectile.f_19812_ = true;
            projectile.f_19864_ = true;
        }
    }

    private static boolean isHostileProjectile(LivingEntity center, Projectile projectile) {
        Entity owner = projectile.m_19749_();
        // A projectile with no owner counts as hostile. Only the caster's own shots and allies'
        // shots pass untouched.
        if (owner == center) return false;
        if (owner instanceof LivingEntity living && AstrologyTargets.isAlly(center, living)) return false;
        return true;
    }
}
