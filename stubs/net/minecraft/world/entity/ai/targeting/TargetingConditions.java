// Stand-in for the engine's TargetingConditions: whether one living entity may pick another as target.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class TargetingConditions {
    private double range = -1.0D;
    private boolean checkLineOfSight = true;
    private Predicate<LivingEntity> selector;

    private TargetingConditions() {
    }

    /** forCombat: the target must be attackable by the one testing. */
    public static TargetingConditions m_148352_() {
        return new TargetingConditions();
    }

    /** range: the farthest a target may be; negative for no limit. */
    public TargetingConditions m_26883_(double range) {
        this.range = range;
        return this;
    }

    /** ignoreLineOfSight. */
    public TargetingConditions m_148355_() {
        this.checkLineOfSight = false;
        return this;
    }

    /** selector: an extra test on the target. */
    public TargetingConditions m_26888_(Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    /** test: whether the attacker (may be null) may target the given entity. */
    public boolean m_26885_(LivingEntity attacker, LivingEntity target) {
        if (attacker == target || !target.m_6084_() || target.m_5833_()) {
            return false;
        }
        if (selector != null && !selector.test(target)) {
            return false;
        }
        if (attacker == null) {
            return true;
        }
        if (!attacker.m_6779_(target)) {
            return false;
        }
        // Minecraft shrinks the range by how visible the target is, to no less than 2 blocks; here
        // the full range always applies.
        if (range >= 0.0D && attacker.m_20280_(target) > range * range) {
            return false;
        }
        return !checkLineOfSight || !(attacker instanceof Mob mob) || mob.m_142582_(target);
    }
}
