// Stand-in for the engine's PathfinderMob: a mob that walks by paths.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;

public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /** checkSpawnRules: a place worth walking to (a walk target value of at least 0). */
    @Override
    public boolean m_5545_(net.minecraft.world.level.LevelAccessor level, MobSpawnType reason) {
        return m_5610_(m_20183_(), level) >= 0.0F;
    }

    /** getWalkTargetValue: every block is as good as any other. */
    public float m_5610_(BlockPos pos, LevelReader level) {
        return 0.0F;
    }

    /** getWalkTargetValue in the mob's own level. */
    public float m_21692_(BlockPos pos) {
        return m_5610_(pos, m_9236_());
    }

    /** isPathFinding. */
    public boolean m_21691_() {
        return !m_21573_().m_26571_();
    }
}
