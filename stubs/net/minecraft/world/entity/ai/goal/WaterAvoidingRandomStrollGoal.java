// Stand-in for the engine's WaterAvoidingRandomStrollGoal: a random stroll that heads out of water.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    /** The chance of preferring a land spot is moot here: every spot picked has ground under it. */
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier, float probability) {
        super(mob, speedModifier);
    }

    /** getPosition: in water a wider search for a spot to stand on; the spots picked always have ground under them. */
    @Override
    protected Vec3 m_7037_() {
        if (mob.m_20069_()) {
            // This uses the plain random pick; Minecraft uses a search limited to land here.
            Vec3 pos = DefaultRandomPos.m_148403_(mob, 15, 7);
            return pos == null ? super.m_7037_() : pos;
        }
        return super.m_7037_();
    }
}
