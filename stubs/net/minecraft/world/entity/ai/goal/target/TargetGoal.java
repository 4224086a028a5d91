// Stand-in for the engine's TargetGoal: base of the goals that pick a mob's target; keeps it while valid.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public abstract class TargetGoal extends Goal {
    /** Ticks a target may stay out of sight before a goal that must see it lets go. */
    private static final int DEFAULT_UNSEEN_MEMORY = 60;
    protected final Mob f_26135_;
    protected final boolean mustSee;
    protected LivingEntity targetMob;
    protected int unseenMemoryTicks = DEFAULT_UNSEEN_MEMORY;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob;
        this.mustSee = mustSee;
    }

    /** canContinueToUse: the target lives, stays within follow range and (if it must be seen) in sight lately. */
    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        if (target == null) {
            target = targetMob;
        }
        // Minecraft also drops a target on the mob's own team; that check is not made here.
        if (target == null || !target.m_6084_() || !f_26135_.m_6779_(target)) {
            return false;
        }
        double range = m_7623_();
        if (f_26135_.m_20280_(target) > range * range) {
            return false;
        }
        if (mustSee) {
            if (f_26135_.m_142582_(target)) {
                unseenTicks = 0;
            } else if (++unseenTicks > unseenMemoryTicks) {
                return false;
            }
        }
        f_26135_.m_6710_(target);
        return true;
    }

    /** getFollowDistance: the mob's follow-range attribute. */
    protected double m_7623_() {
        return f_26135_.m_21133_(Attributes.f_22277_);
    }

    @Override
    public void m_8056_() {
        unseenTicks = 0;
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        targetMob = null;
    }

    /** canAttack: whether the mob may take the entity as target under the conditions. */
    protected boolean m_26150_(LivingEntity target, TargetingConditions conditions) {
        // Minecraft also requires the target to stand within the mob's home restriction; that is
        // not checked here.
        return target != null && conditions.m_26885_(f_26135_, target);
    }
}
