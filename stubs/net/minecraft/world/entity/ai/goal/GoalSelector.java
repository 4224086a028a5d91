// Stand-in for the engine's GoalSelector: a mob's goals by priority; starts, ticks and stops them.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class GoalSelector {
    /** Stands in for "no goal holds this flag". */
    private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
        @Override
        public boolean m_8036_() {
            return false;
        }
    }) {
        @Override
        public boolean m_7620_() {
            return false;
        }
    };
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public GoalSelector() {
    }

    /** addGoal: lower priority numbers win the flags they share with others. */
    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    /** removeAllGoals matching a test; running ones are stopped first. */
    public void m_262460_(Predicate<Goal> filter) {
        List<WrappedGoal> doomed = availableGoals.stream().filter(w -> filter.test(w.m_26015_())).toList();
        for (WrappedGoal wrapped : doomed) {
            if (wrapped.m_7620_()) {
                wrapped.m_8041_();
            }
            availableGoals.remove(wrapped);
        }
    }

    private boolean goalCanBeReplacedForAllFlags(WrappedGoal goal) {
        for (Goal.Flag flag : goal.m_7684_()) {
            if (!lockedFlags.getOrDefault(flag, NO_GOAL).m_26002_(goal)) {
                return false;
            }
        }
        return true;
    }

    /**
     * tick: stops running goals that may not continue, starts the
     * goals that may start and can take all their flags, then ticks every running goal.
     */
    public void m_25373_() {
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            // The game also stops, and will not start, goals that hold a flag disabled on the
            // selector; this stub has no disabled flags and no such check.
            if (wrapped.m_7620_() && !wrapped.m_8045_()) {
                wrapped.m_8041_();
            }
        }
        lockedFlags.entrySet().removeIf(entry -> !entry.getValue().m_7620_());
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            if (!wrapped.m_7620_() && goalCanBeReplacedForAllFlags(wrapped) && wrapped.m_8036_()) {
                for (Goal.Flag flag : wrapped.m_7684_()) {
                    WrappedGoal holder = lockedFlags.getOrDefault(flag, NO_GOAL);
                    holder.m_8041_();
                    lockedFlags.put(flag, wrapped);
                }
                wrapped.m_8056_();
            }
        }
        m_186081_(true);
    }

    /** tickRunningGoals: ticks the running goals (all, or only those that want every tick). */
    public void m_186081_(boolean tickAllRunning) {
        for (WrappedGoal wrapped : List.copyOf(availableGoals)) {
            if (wrapped.m_7620_() && (tickAllRunning || wrapped.m_183429_())) {
                wrapped.m_8037_();
            }
        }
    }
}
