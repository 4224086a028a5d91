// Stand-in for the engine's FlyingMoveControl: flies a mob straight toward the position it wants to reach.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    /**
     * tick: while a move is wanted the mob flies without gravity toward the point, at speed factor
     * × flying speed blocks a tick (never overshooting), turning at most maxTurn degrees a tick.
     * Idle, it hovers (if it hovers in place) or falls again.
     */
    @Override
    public void m_8126_() {
        if (operation != Operation.MOVE_TO) {
            if (!hoversInPlace) {
                mob.m_20242_(false);
            }
            return;
        }
        operation = Operation.WAIT;
        mob.m_20242_(true);
        double dx = wantedX - mob.m_20185_();
        double dy = wantedY - mob.m_20186_();
        double dz = wantedZ - mob.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (distance < 1.0E-3D) {
            mob.m_20334_(0.0D, 0.0D, 0.0D);
            return;
        }
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal > 1.0E-5D) {
            float wanted = (float) (Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0F;
            // Here maxTurn caps the yaw turn and pitch is left alone; the game turns yaw up to 90
            // degrees a tick and uses maxTurn to cap the pitch change.
            float yaw = mob.m_146908_() + Math.max(-maxTurn, Math.min(maxTurn, Mth.m_14177_(wanted - mob.m_146908_())));
            mob.m_146922_(yaw);
            mob.m_5618_(yaw);
        }
        double speed = mob.m_20096_() ? mob.m_21133_(Attributes.f_22279_) : mob.m_21133_(Attributes.f_22280_);
        double step = Math.min(distance, speedModifier * speed);
        mob.m_20334_(dx / distance * step, dy / distance * step, dz / distance * step);
    }
}
