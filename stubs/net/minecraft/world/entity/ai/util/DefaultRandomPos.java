// Stand-in for the engine's DefaultRandomPos: random spots around a mob for it to walk to.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private static final int ATTEMPTS = 10;

    private DefaultRandomPos() {
    }

    /** getPos: a random spot up to horizontal blocks away sideways and vertical blocks up or down; null if none fits. */
    public static Vec3 m_148403_(PathfinderMob mob, int horizontal, int vertical) {
        return pick(mob, horizontal, vertical, null);
    }

    /** getPosAway: like getPos, but on the side of the mob facing away from the given point. */
    public static Vec3 m_148407_(PathfinderMob mob, int horizontal, int vertical, Vec3 awayFrom) {
        Vec3 away = mob.m_20182_().m_82546_(awayFrom);
        return pick(mob, horizontal, vertical, away);
    }

    /**
     * Tries a few random offsets (flipped to the wanted side when a direction is given) and
     * returns the centre of the first block that is open with something under it.
     */
    private static Vec3 pick(PathfinderMob mob, int horizontal, int vertical, Vec3 direction) {
        RandomSource random = mob.m_217043_();
        for (int i = 0; i < ATTEMPTS; i++) {
            int dx = random.m_188503_(2 * horizontal + 1) - horizontal;
            int dy = random.m_188503_(2 * vertical + 1) - vertical;
            int dz = random.m_188503_(2 * horizontal + 1) - horizontal;
            if (direction != null && dx * direction.f_82479_ + dz * direction.f_82481_ < 0.0D) {
                dx = -dx;
                dz = -dz;
            }
            Vec3 spot = new Vec3(Math.floor(mob.m_20185_()) + dx + 0.5D, Math.floor(mob.m_20186_()) + dy,
                    Math.floor(mob.m_20189_()) + dz + 0.5D);
            BlockPos pos = BlockPos.m_274446_(spot);
            if (mob.m_21573_().m_6342_(pos) && mob.m_9236_().m_8055_(pos).m_60795_()) {
                // The first fitting try is returned here; Minecraft scores each of its tries by
                // the mob's walk-target value and returns the best.
                return spot;
            }
        }
        return null;
    }
}
