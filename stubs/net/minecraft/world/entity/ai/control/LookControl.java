// Stand-in for the engine's LookControl: turns a mob's head toward the point it wants to look at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    protected final Mob mob;
    private float yMaxRotSpeed;
    private float xMaxRotAngle;
    private int lookAtCooldown;
    private double wantedX;
    private double wantedY;
    private double wantedZ;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt an entity's eyes, with the given turn speeds in degrees per tick. */
    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        m_24950_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
    }

    /** setLookAt a point, with the given turn speeds in degrees per tick. */
    public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        this.lookAtCooldown = 2;
    }

    /** tick: turns head yaw and pitch toward the wanted point for two ticks after each setLookAt. */
    public void m_8128_() {
        // Once the two ticks are spent the head stays where it is here; the game instead turns it
        // back toward the body yaw at 10 degrees a tick.
        if (lookAtCooldown <= 0) {
            return;
        }
        lookAtCooldown--;
        double dx = wantedX - mob.m_20185_();
        double dy = wantedY - mob.m_20188_();
        double dz = wantedZ - mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (Math.abs(dy) > 1.0E-5D || horizontal > 1.0E-5D) {
            float wantedPitch = (float) -(Mth.m_14136_(dy, horizontal) * (180.0D / Math.PI));
            mob.m_146926_(rotateTowards(mob.m_146909_(), wantedPitch, xMaxRotAngle));
        }
        if (horizontal > 1.0E-5D) {
            float wantedYaw = (float) (Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0F;
            mob.m_5616_(rotateTowards(mob.m_6080_(), wantedYaw, yMaxRotSpeed));
        }
    }

    private static float rotateTowards(float from, float to, float maxDelta) {
        float delta = Mth.m_14177_(to - from);
        return from + Math.max(-maxDelta, Math.min(maxDelta, delta));
    }
}
