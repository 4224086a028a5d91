// Stand-in for the engine's ServerLevelAccessor: a level on the server side, as spawns see it.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;

public interface ServerLevelAccessor extends LevelAccessor {
    /** getLevel: the server level behind this accessor. */
    ServerLevel m_6018_();

    /** getCurrentDifficultyAt. */
    DifficultyInstance m_6436_(BlockPos pos);
}
