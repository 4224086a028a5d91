// Stand-in for the engine's MobSpawnSettings: which mobs a biome spawns, by category and weight.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.util.random.WeightedEntry;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class MobSpawnSettings {
    private final Map<MobCategory, List<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

    /** getMobs: the weighted spawn list of a category (empty if none). */
    public WeightedRandomList<SpawnerData> m_151798_(MobCategory category) {
        return WeightedRandomList.m_146328_(spawners.getOrDefault(category, List.of()));
    }

    /** Adds a spawn entry to a category (the host's or a biome modifier's part). */
    public void addSpawn(MobCategory category, SpawnerData data) {
        // In the game these settings are fixed once built and have no such method; this stub can
        // be added to at any time, and each later call to the getter sees the additions.
        spawners.computeIfAbsent(category, c -> new ArrayList<>()).add(data);
    }

    /** One weighted spawn entry: a type and a group size range. */
    public static class SpawnerData extends WeightedEntry.IntrusiveBase {
        /** type. */
        public final EntityType<?> f_48404_;
        /** minCount. */
        public final int f_48405_;
        /** maxCount. */
        public final int f_48406_;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            super(weight);
            // The stub keeps the type as given, whereas the game swaps any type of the MISC
            // category for a pig.
            this.f_48404_ = type;
            this.f_48405_ = minCount;
            this.f_48406_ = maxCount;
        }
    }
}
