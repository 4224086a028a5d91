package com.example.goetyastrology.celestial;

import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.eclipse.Eclipse;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

/**
 * Tops up the hostile population around players while the Lunatic Moon is up.
 *
 * Most spawns are ordinary for the biome, drawn from its monster list. Some
 * spawn rounds try the star-servants first (Astrossa, the Celestial Confuser
 * and the Necrastra while the Stars are awake, and Moon-Bombers while the
 * Lunatic Moon is active). Every spawn is checked through
 * {@link SpawnPlacements} and for collisions, so nothing materializes inside
 * blocks.
 */
public final class CelestialSpawnBoost {

    // Every five seconds.
    private static final int INTERVAL = 100;
    // Chance per player and interval to try a spawn.
    private static final float CHANCE = 0.6F;
    /**
     * Eight tries per round; the round ends at the first mob that spawns, so one player gets at
     * most one extra mob every INTERVAL ticks.
     */
    private static final int ATTEMPTS = 8;
    // Spawn ring around the player, in blocks.
    private static final int MIN_DISTANCE = 24;
    private static final int MAX_DISTANCE = 44;
    // No boost once this many monsters stand within CAP_RADIUS of the player.
    private static final int NEARBY_CAP = 16;
    private static final double CAP_RADIUS = 48.0;
    // Chance that a spawn round tries the star-servants first.
    private static final float STAR_SERVANT_CHANCE = 0.65F;

    private CelestialSpawnBoost() {}

    /**
     * Called each server tick while the Lunatic Moon is up, but does work only on ticks that are a
     * multiple of INTERVAL and only when spawning is allowed.
     */
    public static void tick(ServerLevel level) {
        if ((level.m_46467_() % INTERVAL) != 0 || !spawningAllowed(level)) return;
        for (ServerPlayer player : level.m_6907_()) {
            // A roll above CHANCE skips this player, so about 60% of eligible players get a spawn
            // round each interval.
            if (player.m_5833_() || level.f_46441_.m_188501_() > CHANCE) continue;
            // Skip players already surrounded by enough monsters.
            if (level.m_45976_(Monster.class, player.m_20191_().m_82400_(CAP_RADIUS)).size()
                    >= NEARBY_CAP) continue;
            spawnNear(level, player);
        }
    }

    // No spawns on peaceful or with mob spawning turned off.
    private static boolean spawningAllowed(ServerLevel level) {
        return level.m_46791_() != Difficulty.PEACEFUL
                && level.m_46469_().m_46207_(GameRules.f_46134_);
    }

    private static void spawnNear(ServerLevel level, ServerPlayer player) {
        RandomSource random = level.f_46441_;
        // Roll once per round whether the star-servants take part.
        List<EntityType<?>> servants = random.m_188501_() < STAR_SERVANT_CHANCE
                ? starServants(level) : List.of();
        // Each attempt picks a random point in the ring 24 to 44 blocks out, since distance is
        // MIN_DISTANCE plus a fraction of the 20-block span.
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            double angle = random.m_188500_() * Math.PI * 2.0;
            double distance = MIN_DISTANCE + random.m_188500_() * (MAX_DISTANCE - MIN_DISTANCE);
            int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * distance);
            int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * distance);
            if (!level.m_46805_(new BlockPos(x, player.m_146904_(), z))) continue;
            // The heightmap ignores leaves, so the spawn lands on the ground under a tree canopy
            // rather than on top of it.
            BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
            if (!level.m_45527_(surface)) continue; // hostiles belong under open sky
            // The first half of the attempts try a star-servant, the rest a
            // biome monster.
            boolean servantRound = !servants.isEmpty() && attempt < ATTEMPTS / 2;
            EntityType<?> type = servantRound
                    ? servants.get(random.m_188503_(servants.size()))
                    : pickMonster(level, surface);
            // A biome with no monster entries yields null, and this attempt is spent.
            if (type == null) continue;
            // During an eclipse the spawn rules are judged under the darkened sky, for the check
            // only, as EclipseEvents judges natural spawns.
            int sky = level.f_46425_;
            if (Eclipse.isActive(level)) level.f_46425_ = Math.max(sky, Eclipse.ECLIPSE_SKY_DARKEN);
            boolean placeable;
            try {
                placeable = SpawnPlacements.m_217074_(type, level, MobSpawnType.NATURAL, surface, random);
            } finally {
                level.f_46425_ = sky;
            }
            if (!placeable) continue;
            // The collision box is placed at the block centre, the same position the mob is moved
            // to below.
            if (!level.m_45772_(type.m_20585_(x + 0.5, surface.m_123342_(), z + 0.5))) continue;
            Entity entity = type.m_20615_(level);
            // Only a Mob can be positioned and finalized here. Any other entity that was created
            // is discarded and the attempt moves on.
            if (!(entity instanceof Mob mob)) {
                if (entity != null) entity.m_146870_();
                continue;
            }
            mob.m_7678_(x + 0.5, surface.m_123342_(), z + 0.5, random.m_188501_() * 360.0F, 0.0F);
            mob.m_6518_(level, level.m_6436_(surface), MobSpawnType.NATURAL, null, null);
            level.m_7967_(mob);
            return;
        }
    }

    /**
     * Rebuilt every round, so it follows the current Stars and moon state. It is empty when
     * neither condition holds, and capacity 4 fits all four types.
     */
    private static List<EntityType<?>> starServants(ServerLevel level) {
        List<EntityType<?>> types = new ArrayList<>(4);
        // The Stars themselves, only while they are awake.
        if (CelestialActivity.isAwake(level)) {
            types.add(ModEntityTypes.ASTROSSA.get());
            types.add(ModEntityTypes.CELESTIAL_CONFUSER.get());
            types.add(ModEntityTypes.NECRASTRA.get());
        }
        // Moon-Bombers come with the Lunatic Moon.
        if (LunaticMoon.isActive(level)) types.add(ModEntityTypes.MOON_BOMBER.get());
        return types;
    }

    @Nullable
    private static EntityType<?> pickMonster(ServerLevel level, BlockPos at) {
        // The biome's own monster list, by relative weight.
        WeightedRandomList<MobSpawnSettings.SpawnerData> candidates =
                level.m_204166_(at).m_203334_().m_47518_().m_151798_(MobCategory.MONSTER);
        // An empty weighted list gives no choice, which is passed on as null.
        MobSpawnSettings.SpawnerData chosen = candidates.m_216829_(level.f_46441_).orElse(null);
        return chosen == null ? null : chosen.f_48404_;
    }

}
