// Stand-in for the spell framework's IllagerSpawner: places raiders of an illager assault, each
// kind described by an IllagerDataType (how strong the assault must be for it, how likely it is,
// how many come).
package com.Polarice3.Goety.common.events;

import com.Polarice3.Goety.common.entities.hostile.illagers.HuntingIllagerEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;

public class IllagerSpawner {
    /**
     * Puts one raider of the type at the position (on a spot its box fits), ready for the
     * victim; returns whether it was placed.
     */
    public boolean spawnRaider(IllagerDataType data, EntityType<?> type, ServerLevel level, BlockPos pos, RandomSource random,
            int sourceEvent, ServerPlayer victim) {
        Entity entity = type.m_20615_(level);
        if (!(entity instanceof Mob mob)) return false;
        mob.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, random.m_188501_() * 360.0F, 0.0F);
        if (!level.m_45756_(mob, mob.m_20191_())) return false;
        mob.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
        mob.m_6710_(victim);
        if (mob instanceof HuntingIllagerEntity hunter && sourceEvent > data.thresholdTimes * 100) hunter.upgradeAssault(sourceEvent / 10);
        return level.m_7967_(mob);
    }

    /** One kind of raider in the assault pool. */
    public static class IllagerDataType {
        /** The raider's entity type. */
        public ResourceLocation raider;
        /** How many times the threshold the assault's strength must reach for this kind. */
        public double thresholdTimes;
        /** Chance (0..1) that this kind comes at all. */
        public float chance;
        /** Raiders that always come with this kind. */
        public int initExtraAmount;
        /** The most extra raiders a strong assault adds. */
        public int maxExtraAmount;

        public IllagerDataType(ResourceLocation raider, double thresholdTimes, float chance, int initExtraAmount, int maxExtraAmount) {
            this.raider = raider;
            this.thresholdTimes = thresholdTimes;
            this.chance = chance;
            this.initExtraAmount = initExtraAmount;
            this.maxExtraAmount = maxExtraAmount;
        }
    }
}
