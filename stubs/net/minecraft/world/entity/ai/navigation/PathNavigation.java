// Stand-in for the engine's PathNavigation: steers a mob to a point or an entity. No path finding:
// the mob heads straight for the goal through its move control and gives up when it stops gaining.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class PathNavigation {
    /** Ticks without getting closer after which a move is given up. */
    private static final int STUCK_TICKS = 60;
    protected final Mob mob;
    protected final Level f_26495_;
    private boolean canFloat;
    private boolean moving;
    private Entity targetEntity;
    private double targetX;
    private double targetY;
    private double targetZ;
    private double speedModifier;
    private double bestDistance;
    private int ticksWithoutProgress;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.f_26495_ = level;
    }

    /** moveTo a point: true when a move was started. */
    public boolean m_26519_(double x, double y, double z, double speed) {
        targetEntity = null;
        return start(x, y, z, speed);
    }

    /** moveTo an entity, following it as it moves: true when a move was started. */
    public boolean m_5624_(Entity entity, double speed) {
        if (entity == null || entity.m_213877_()) {
            return false;
        }
        targetEntity = entity;
        return start(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speed);
    }

    private boolean start(double x, double y, double z, double speed) {
        targetX = x;
        targetY = y;
        targetZ = z;
        speedModifier = speed;
        moving = true;
        bestDistance = Double.MAX_VALUE;
        ticksWithoutProgress = 0;
        // This always returns true here; Minecraft returns false when no path to the spot can be
        // found.
        return true;
    }

    /** stop. */
    public void m_26573_() {
        moving = false;
        targetEntity = null;
    }

    /** isDone: no move under way. */
    public boolean m_26571_() {
        return !moving;
    }

    /** isStableDestination: whether a mob can stand at the position (something under it). */
    public boolean m_6342_(BlockPos pos) {
        // Any non-air block below counts here; Minecraft requires a solid full block below.
        return !f_26495_.m_8055_(pos.m_7495_()).m_60795_();
    }

    /** setCanFloat: whether the mob may swim on water along the way. */
    public void m_7008_(boolean canFloat) {
        // The flag is only stored here and never changes movement; in Minecraft it lets paths
        // cross water.
        this.canFloat = canFloat;
    }

    /** Distance left to the goal as this navigation measures it (flying ones count height too). */
    protected double distanceTo(double x, double y, double z) {
        double dx = x - mob.m_20185_();
        double dz = z - mob.m_20189_();
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * tick: hands the goal to the mob's move control each tick; the move ends on arrival, when a
     * followed entity is gone, or after a while without getting closer.
     */
    public void m_7638_() {
        if (!moving) {
            return;
        }
        if (targetEntity != null) {
            if (targetEntity.m_213877_()) {
                m_26573_();
                return;
            }
            targetX = targetEntity.m_20185_();
            targetY = targetEntity.m_20186_();
            targetZ = targetEntity.m_20189_();
        }
        double distance = distanceTo(targetX, targetY, targetZ);
        double reach = Math.max(0.5D, mob.m_20205_() / 2.0D) + (targetEntity != null ? targetEntity.m_20205_() / 2.0D : 0.0D);
        if (distance <= reach) {
            m_26573_();
            return;
        }
        if (distance < bestDistance - 0.05D) {
            bestDistance = distance;
            ticksWithoutProgress = 0;
        } else if (++ticksWithoutProgress > STUCK_TICKS) {
            m_26573_();
            return;
        }
        mob.m_21566_().m_6849_(targetX, targetY, targetZ, speedModifier);
    }
}
