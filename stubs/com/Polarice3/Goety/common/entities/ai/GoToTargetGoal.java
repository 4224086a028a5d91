// Stand-in for the spell framework's GoToTargetGoal: walks a mob to its target until it is within
// the given distance.
package com.Polarice3.Goety.common.entities.ai;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class GoToTargetGoal extends Goal {
    private final PathfinderMob mob;
    private final float stopDistance;
    private final float speed;

    public GoToTargetGoal(PathfinderMob mob, float stopDistance, float speed) {
        this.mob = mob;
        this.stopDistance = stopDistance;
        this.speed = speed;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    private boolean farFrom(LivingEntity target) {
        return target != null && target.m_6084_() && mob.m_20280_(target) > (double) stopDistance * stopDistance;
    }

    /** canUse. */
    @Override
    public boolean m_8036_() {
        return farFrom(mob.m_5448_());
    }

    /** canContinueToUse. */
    @Override
    public boolean m_8045_() {
        return farFrom(mob.m_5448_());
    }

    /** tick. */
    @Override
    public void m_8037_() {
        LivingEntity target = mob.m_5448_();
        if (target != null) {
            mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
            if (mob.f_19797_ % 5 == 0) mob.m_21573_().m_5624_(target, speed);
        }
    }

    /** stop. */
    @Override
    public void m_8041_() {
        mob.m_21573_().m_26573_();
    }
}
