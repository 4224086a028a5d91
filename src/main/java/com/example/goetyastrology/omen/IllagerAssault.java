package com.example.goetyastrology.omen;

import com.Polarice3.Goety.common.entities.hostile.illagers.HuntingIllagerEntity;
import com.Polarice3.Goety.common.events.IllagerSpawner;
import com.Polarice3.Goety.common.listeners.IllagerAssaultListener;
import com.Polarice3.Goety.config.MobsConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Пачка иллагеров вокруг жертвы, из пулов мода Гоэти.
 *
 * <p>Каждого рейдера ставит штатный {@link IllagerSpawner#spawnRaider}. Пул берётся
 * из {@link IllagerAssaultListener#ILLAGER_LIST}, размер пачки зависит от
 * {@code MobsConfig.IllagerAssaultSELimit} и {@code IllagerAssaultSEThreshold},
 * а место выбирается на кольце вокруг игрока.
 */
public final class IllagerAssault {
    /** Потолок пачки. */
    private static final int SQUAD_LIMIT = 40;
    /** Минимальная дистанция спавна от игрока. */
    private static final int MIN_DISTANCE = 24;
    /** Случайная добавка к дистанции спавна. */
    private static final int EXTRA_DISTANCE = 24;
    /** Разброс внутри пачки. */
    private static final int SCATTER = 4;
    private static final int ATTEMPTS = 6;

    private IllagerAssault() {
    }

    /** Ставит пачку иллагеров вокруг жертвы. Возвращает, сколько встало. */
    public static int spawnSquad(ServerLevel level, ServerPlayer victim) {
        // Every random draw below comes from the level's generator, so the shuffle, the gates and
        // the placement share one source.
        RandomSource random = level.f_46441_;
        List<Entry> pool = pool();
        if (pool.isEmpty()) {
            return 0;
        }
        // The list is shuffled with a generator seeded from the level's random. SQUAD_LIMIT cuts
        // off the later entries, so the shuffle varies which types get cut.
        Collections.shuffle(pool, new Random(random.m_188505_()));
        // Один спавнер на все попытки этого вызова.
        IllagerSpawner spawner = new IllagerSpawner();
        int soulEnergyLimit = MobsConfig.IllagerAssaultSELimit.get();
        int threshold = MobsConfig.IllagerAssaultSEThreshold.get();
        // One ring point is used for the whole squad, so every raider scatters around it and the
        // squad comes from a single side.
        BlockPos center = ringPosition(level, victim, random);
        int spawned = 0;
        for (Entry entry : pool) {
            if (spawned >= SQUAD_LIMIT) {
                break;
            }
            IllagerSpawner.IllagerDataType dataType = entry.data();
            // A type joins only once the limit reaches threshold times its thresholdTimes. With
            // threshold 10 and thresholdTimes 3, it needs soulEnergyLimit of at least 30.
            if (soulEnergyLimit < threshold * dataType.thresholdTimes) {
                continue;
            }
            // One roll decides the whole group of this type, not each raider.
            if (random.m_188501_() > dataType.chance) {
                continue;
            }
            int group = rollCount(random, dataType, soulEnergyLimit, threshold);
            // The limit is checked again here so a large group cannot push the count past
            // SQUAD_LIMIT.
            for (int i = 0; i < group && spawned < SQUAD_LIMIT; i++) {
                // Only placements that succeed are counted, so the return value can be below the
                // rolled group sizes.
                if (place(spawner, entry, level, victim, center, soulEnergyLimit, random)) {
                    spawned++;
                }
            }
        }
        return spawned;
    }

    /** Сколько поставить — больше при большем лимите. */
    private static int rollCount(RandomSource random, IllagerSpawner.IllagerDataType data, int soulEnergyLimit, int threshold) {
        // Example: soulEnergyLimit 60, thresholdTimes 2 gives extraNumber 30. With threshold 10 that
        // is 3, kept between 1 and maxExtraAmount. With maxExtraAmount 5, chance is 4, and the
        // result is 0..3 plus initExtraAmount.
        int extraNumber = (int) (soulEnergyLimit / data.thresholdTimes);
        int chance = 1 + Mth.m_14045_(extraNumber / threshold, 1, data.maxExtraAmount);
        return random.m_188503_(chance) + data.initExtraAmount;
    }

    /** Находит место и ставит иллагера; только что появившимся рядом усиливает штурм. */
    private static boolean place(IllagerSpawner spawner, Entry entry, ServerLevel level, ServerPlayer victim,
                                 BlockPos center, int soulEnergyLimit, RandomSource random) {
        // Each raider gets up to ATTEMPTS scattered spots before it is given up.
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            BlockPos candidate = scatter(level, center, random);
            if (spawner.spawnRaider(entry.data(), entry.type(), level, candidate, random, soulEnergyLimit, victim)) {
                // The upgrade goes to every illager within 1.5 blocks whose tick count is 0. That
                // can include others that appeared on the same tick.
                for (HuntingIllagerEntity raider : level.m_6443_(
                        HuntingIllagerEntity.class, new AABB(candidate).m_82400_(1.5), r -> r.f_19797_ == 0)) {
                    raider.upgradeAssault(100);
                }
                return true;
            }
        }
        return false;
    }

    /** Все иллагеры из пулов, чьи типы загрузились. */
    private static List<Entry> pool() {
        // A new list is built each call, so the shuffle never reorders ILLAGER_LIST.
        List<Entry> entries = new ArrayList<>();
        IllagerAssaultListener.ILLAGER_LIST.values().forEach(data -> {
            // Entries without a raider id, or whose type does not resolve to a usable one, are
            // dropped, so every Entry can be passed to spawnRaider.
            if (data == null || data.raider == null) {
                return;
            }
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(data.raider);
            if (type != null && type != EntityType.f_20510_) {
                entries.add(new Entry(data, type));
            }
        });
        return entries;
    }

    /** Точка в кольце вокруг жертвы, со стороны случайная. */
    private static BlockPos ringPosition(ServerLevel level, ServerPlayer victim, RandomSource random) {
        // Each axis offset is 24..47 blocks with an independent sign, so the point lies in a
        // square ring and never within 24 blocks on both axes.
        int dx = (MIN_DISTANCE + random.m_188503_(EXTRA_DISTANCE)) * (random.m_188499_() ? -1 : 1);
        int dz = (MIN_DISTANCE + random.m_188503_(EXTRA_DISTANCE)) * (random.m_188499_() ? -1 : 1);
        BlockPos probe = victim.m_20183_().m_7918_(dx, 0, dz);
        return level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, probe);
    }

    private static BlockPos scatter(ServerLevel level, BlockPos center, RandomSource random) {
        // Offsets are -4..4 on each axis (9 values). Height is taken again so each raider stands
        // on the surface.
        BlockPos probe = center.m_7918_(random.m_188503_(SCATTER * 2 + 1) - SCATTER, 0, random.m_188503_(SCATTER * 2 + 1) - SCATTER);
        return level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, probe);
    }

    private record Entry(IllagerSpawner.IllagerDataType data, EntityType<?> type) {
    }
}
