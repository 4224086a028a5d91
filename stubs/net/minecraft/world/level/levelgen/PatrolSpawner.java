// Stand-in for the engine's PatrolSpawner: one of the overworld's custom spawners, run on each of
// its server ticks. Every 12000 to 13199 ticks, from the fifth day on and by day, one time in five,
// it sends an illager patrol to a player: pillagers 24 to 47 blocks off on each axis, the leader
// first, then the others a few blocks apart (one more than the effective difficulty in all).
package net.minecraft.world.level.levelgen;

import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Pillager;

public class PatrolSpawner {
    /** Where a mixin runtime puts PatrolSpawnerMixin's inject at spawnPatrolMember's return (set by the host): the spawner, its arguments and its answer. */
    public static BiConsumer<PatrolSpawner, Object[]> SPAWN_MEMBER_RETURN = (spawner, args) -> {
    };

    private int nextTick;

    /** tick: the members spawned this tick. */
    public int tick(ServerLevel level, boolean spawnEnemies, boolean spawnFriendlies) {
        if (!spawnEnemies || --nextTick > 0) return 0;
        RandomSource random = level.f_46441_;
        nextTick += 12000 + random.m_188503_(1200);
        if (level.m_46468_() / 24000L < 5 || !level.m_46461_() || random.m_188503_(5) != 0) return 0;
        List<ServerPlayer> players = level.m_6907_();
        // The engine's spawner also gives up when the doPatrolSpawning game rule is off, when the
        // chosen player is a spectator, near a village, or in a biome tagged without patrols. None
        // of these checks is made here.
        if (players.isEmpty()) return 0;
        BlockPos at = players.get(random.m_188503_(players.size())).m_20183_();
        int x = at.m_123341_() + (24 + random.m_188503_(24)) * (random.m_188499_() ? -1 : 1);
        int z = at.m_123343_() + (24 + random.m_188503_(24)) * (random.m_188499_() ? -1 : 1);
        int members = (int) Math.ceil(level.m_6436_(at).m_19056_()) + 1;
        int spawned = 0;
        for (int i = 0; i < members; i++) {
            BlockPos pos = new BlockPos(x, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
            // A leader that fails to spawn does not stop the loop here; the engine's spawner ends
            // the patrol in that case.
            if (spawnPatrolMember(level, pos, random, i == 0)) spawned++;
            x += random.m_188503_(5) - random.m_188503_(5);
            z += random.m_188503_(5) - random.m_188503_(5);
        }
        return spawned;
    }

    /** spawnPatrolMember: a pillager at the block (the patrol's leader when asked); whether one spawned. */
    private boolean spawnPatrolMember(ServerLevel level, BlockPos pos, RandomSource random, boolean leader) {
        // The spot's block and light level are never checked, and the leader flag only reaches the
        // hook. The engine's spawner checks both and makes the first member the patrol leader.
        Pillager pillager = EntityType.f_20513_.m_20615_(level);
        if (pillager != null) {
            pillager.m_6034_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            pillager.m_6518_(level, level.m_6436_(pos), MobSpawnType.PATROL, null, null);
            level.m_47205_(pillager);
        }
        SPAWN_MEMBER_RETURN.accept(this, new Object[] {level, pos, random, leader, pillager != null});
        return pillager != null;
    }
}
