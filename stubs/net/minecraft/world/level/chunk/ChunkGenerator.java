// Stand-in for the engine's ChunkGenerator: here a generator that lays no terrain by itself (its
// chunk cache lays the level's floor); the heights it reports are those of the level it is asked
// about. A generator that places structures places those of every structure set the data packs
// define (a flat dimension file's generator places none, as the engine's flat generator without
// structure overrides does); their starts are kept by the level's chunk cache.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraftforge.registries.ForgeRegistry;

public class ChunkGenerator {
    private final int seaLevel;
    private final boolean placesStructures;

    public ChunkGenerator(int seaLevel, boolean placesStructures) {
        this.seaLevel = seaLevel;
        this.placesStructures = placesStructures;
    }

    /** getSeaLevel. */
    public int m_6337_() {
        return seaLevel;
    }

    /** The structure sets this generator places (read from the loaded data when asked). */
    public List<StructureSet> structureSets() {
        if (!placesStructures) return List.of();
        return List.copyOf(ForgeRegistry.<StructureSet>named(Registries.STRUCTURE_SET.m_135782_()).getValues());
    }

    /** getBaseHeight: the column's surface in the level asked about, or its floor. */
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        // Reads the asked level's current heightmap, or returns its floor. The engine's generators
        // work the height out from their own terrain settings instead.
        return level instanceof LevelReader reader ? reader.m_6924_(type, x, z) : level.m_141937_();
    }

    /**
     * findNearestMapStructure: the nearest structure of the set that generates, searched ring by ring
     * of each placement's cells around the position (radius rings at most); the position is the
     * start chunk's corner at y 0. Starts are worked out for chunks not yet generated, as the engine
     * does. The stand-in keeps no references to found structures, so skipKnown skips none.
     */
    @Nullable
    public Pair<BlockPos, Holder<Structure>> m_223037_(ServerLevel level, HolderSet<Structure> structures, BlockPos from,
                                                      int radius, boolean skipKnown) {
        ChunkPos origin = new ChunkPos(from);
        List<StructureSet> sets = structureSets().stream()
                .filter(set -> set.structures().stream().anyMatch(s -> structures.m_203614_().anyMatch(h -> h.m_203334_() == s)))
                .toList();
        if (sets.isEmpty()) return null;
        for (int ring = 0; ring <= radius; ring++) {
            Pair<BlockPos, Holder<Structure>> nearest = null;
            for (StructureSet set : sets) {
                RandomSpreadStructurePlacement placement = set.placement();
                for (int i = -ring; i <= ring; i++) {
                    for (int j = -ring; j <= ring; j++) {
                        if (Math.abs(i) != ring && Math.abs(j) != ring) continue;
                        ChunkPos candidate = placement.potentialChunk(level.m_7328_(), origin.f_45578_ + placement.spacing() * i,
                                origin.f_45579_ + placement.spacing() * j);
                        for (StructureStart start : level.m_7726_().startsAt(candidate)) {
                            Holder<Structure> holder = structures.m_203614_().filter(h -> h.m_203334_() == start.structure())
                                    .findFirst().orElse(null);
                            if (holder == null) continue;
                            BlockPos at = new BlockPos(candidate.m_45604_(), 0, candidate.m_45605_());
                            if (nearest == null || distance(at, from) < distance(nearest.getFirst(), from)) nearest = Pair.of(at, holder);
                        }
                    }
                }
            }
            if (nearest != null) return nearest;
        }
        return null;
    }

    private static double distance(BlockPos a, BlockPos b) {
        double dx = a.m_123341_() - b.m_123341_();
        double dz = a.m_123343_() - b.m_123343_();
        return dx * dx + dz * dz;
    }
}
