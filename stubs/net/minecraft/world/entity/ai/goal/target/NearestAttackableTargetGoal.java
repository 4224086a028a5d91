// Stand-in for the engine's NearestAttackableTargetGoal: a mob targets the nearest entity of a kind it may attack.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.AABB;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    protected LivingEntity target;
    protected TargetingConditions targetConditions;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach,
            Predicate<LivingEntity> selector) {
        // mustReach is ignored here; in Minecraft a goal built with it takes only targets the mob
        // can build a path to.
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.m_7021_(EnumSet.of(Flag.TARGET));
        this.targetConditions = TargetingConditions.m_148352_().m_26888_(selector);
        if (!mustSee) {
            this.targetConditions.m_148355_();
        }
    }

    /** canUse: one chance in randomInterval each tick, and a target in range. */
    @Override
    public boolean m_8036_() {
        if (randomInterval > 0 && f_26135_.m_217043_().m_188503_(randomInterval) != 0) {
            return false;
        }
        m_26073_();
        return target != null;
    }

    /** getTargetSearchArea: the mob's box grown by the follow distance (4 up and down). */
    protected AABB m_7255_(double distance) {
        return f_26135_.m_20191_().m_82377_(distance, 4.0D, distance);
    }

    /** findTarget: the nearest entity of the kind that passes the conditions. */
    protected void m_26073_() {
        target = null;
        double best = Double.MAX_VALUE;
        targetConditions.m_26883_(m_7623_());
        for (T candidate : f_26135_.m_9236_().m_6443_(targetType, m_7255_(m_7623_()), e -> true)) {
            double distance = f_26135_.m_20280_(candidate);
            if (distance < best && targetConditions.m_26885_(f_26135_, candidate)) {
                best = distance;
                target = candidate;
            }
        }
    }

    @Override
    public void m_8056_() {
        f_26135_.m_6710_(target);
        targetMob = target;
        super.m_8056_();
    }
}
