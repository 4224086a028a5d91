// Stand-in for the engine's ProjectileUtil: what a moving entity hits along its motion this tick.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    /**
     * getHitResultOnMoveVector: the first block the motion runs into (or a miss at the end of the
     * motion), unless an entity the filter accepts lies on the path before it.
     */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.m_20184_();
        Level level = projectile.m_9236_();
        Vec3 from = projectile.m_20182_();
        Vec3 to = from.m_82549_(motion);
        HitResult blockHit = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (blockHit.m_6662_() != HitResult.Type.MISS) {
            to = blockHit.m_82450_();
        }
        HitResult entityHit = m_37304_(level, projectile, from, to,
                projectile.m_20191_().m_82369_(motion).m_82400_(1.0D), filter);
        return entityHit != null ? entityHit : blockHit;
    }

    /**
     * getEntityHitResult: among the entities in the box that the filter accepts, the one whose
     * box (grown by 0.3) the segment from-to enters first; null if none.
     */
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity hit = null;
        Vec3 hitAt = null;
        for (Entity candidate : level.m_6249_(projectile, box, filter)) {
            AABB target = candidate.m_20191_().m_82400_(0.3D);
            Optional<Vec3> clip = target.m_82371_(from, to);
            // A segment that starts inside the grown box counts as a hit at its start here, unlike
            // the game, which counts only a segment that clips the box.
            Vec3 point = target.m_82390_(from) ? from : clip.orElse(null);
            if (point != null) {
                double distance = from.m_82557_(point);
                if (distance < best) {
                    best = distance;
                    hit = candidate;
                    hitAt = point;
                }
            }
        }
        // The result here lies at the entry point, unlike the game, which places it at the hit
        // entity's own position.
        return hit == null ? null : new EntityHitResult(hit, hitAt);
    }
}
