// Stand-in for the engine's MoveControl: walks a mob toward the position it wants to reach.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected Operation operation = Operation.WAIT;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    /** setWantedPosition: the point to head for and the speed factor on the movement-speed attribute. */
    public void m_6849_(double x, double y, double z, double speed) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speed;
        this.operation = Operation.MOVE_TO;
    }

    /**
     * tick: faces the wanted point and sets the mob's horizontal motion toward it, at speed factor
     * × movement speed blocks a tick (never overshooting); its vertical motion is left to gravity,
     * with a jump when the point is a step up just ahead.
     */
    public void m_8126_() {
        if (operation != Operation.MOVE_TO) {
            return;
        }
        operation = Operation.WAIT;
        double dx = wantedX - mob.m_20185_();
        double dz = wantedZ - mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        Vec3 motion = mob.m_20184_();
        if (horizontal < 1.0E-3D) {
            mob.m_20334_(0.0D, motion.f_82480_, 0.0D);
            return;
        }
        // Here the mob faces the point at once and its motion is written directly; the game turns
        // it at most 90 degrees a tick and sets its speed and forward input for travel to apply.
        float yaw = (float) (Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        mob.m_146922_(yaw);
        mob.m_5618_(yaw);
        double step = Math.min(horizontal, speedModifier * mob.m_21133_(Attributes.f_22279_));
        // A mob flung faster than it walks (knocked back, hurled) is left to fly until drag slows it.
        if (motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_ > step * step) return;
        mob.m_20334_(dx / horizontal * step, motion.f_82480_, dz / horizontal * step);
        if (wantedY - mob.m_20186_() > 0.5D && horizontal < Math.max(1.0D, mob.m_20205_())) {
            mob.m_21569_().m_24901_();
        }
    }

    /** What the control is doing. */
    protected enum Operation {
        WAIT,
        MOVE_TO
    }
}
