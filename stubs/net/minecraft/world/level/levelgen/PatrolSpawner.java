// Stand-in for the engine's PatrolSpawner: spawns pillager patrols. Only the class is here, as
// the target of the mod's mixin; the stand-in world spawns no patrols by itself.
package net.minecraft.world.level.levelgen;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

public class PatrolSpawner {
    /**
     * spawnPatrolMember (PatrolSpawnerMixin injects at its return): the engine makes a pillager
     * here, the leader when asked, and answers whether one was spawned. The stand-in engine has no
     * pillager type, so nothing is made and the answer is false, as the engine's is when its type
     * makes nothing.
     */
    private boolean spawnPatrolMember(ServerLevel level, BlockPos pos, RandomSource random, boolean leader) {
        return false;
    }
}
