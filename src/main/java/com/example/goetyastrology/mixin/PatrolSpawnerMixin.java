/*
 * When a patrol member finishes spawning, a successfully spawned leader sometimes brings an extra
 * astrologer mob, placed at the leader's position. The astrologer type is looked up by name in the
 * level's entity-type registry. If that entry is missing, or does not create a mob, nothing is
 * added and the patrol is unchanged.
 */
package com.example.goetyastrology.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.PatrolSpawner;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PatrolSpawner.class)
public class PatrolSpawnerMixin {
    private static final float ASTROLOGER_PATROL_CHANCE = 0.25F;
    private static final ResourceLocation ASTROLOGER = new ResourceLocation("goety_astrology", "astrologer");

    @Inject(method = "spawnPatrolMember", at = @At("RETURN"))
    private void astrology$joinPatrol(ServerLevel level, BlockPos pos, RandomSource random, boolean isLeader, CallbackInfoReturnable<Boolean> cir) {
        // Only the leader's call counts, and only when vanilla reported the spawn succeeded, so
        // each patrol gets at most one roll.
        if (!isLeader || !cir.getReturnValueZ()) return;
        // The roll is in [0, 1). Only values below 0.25 go on, about one patrol in four.
        if (random.m_188501_() >= ASTROLOGER_PATROL_CHANCE) return;

        EntityType<?> type = level.m_9598_()
                .m_175515_(Registries.f_256939_)
                .m_6612_(ASTROLOGER)
                .orElse(null);
        if (type == null) return;

        Entity spawned = type.m_20615_(level);
        if (!(spawned instanceof Mob astrologer)) return;

        // Centres the mob on the block, so block x 10 and z -3 give 10.5 and -2.5, while the
        // height is kept.
        astrologer.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        // Spawn setup uses the patrol reason and the difficulty at this position, before the mob
        // is added to the level.
        astrologer.m_6518_(level, level.m_6436_(pos), MobSpawnType.PATROL, null, null);
        level.m_47205_(astrologer);
    }
}
