// Stand-in for the engine's ServerChunkCache: a server level's chunks and their generator. A chunk
// loads the first time something needs it: it is generated (the flat layers of the level's
// dimension file, or the floor the host gives a level without one; then, in a level without a
// dimension file, the parts of the structures started within 8 chunks that reach into it, placed
// through a WorldGenRegion) and then its loading fires the loader's ChunkEvent.Load. The
// structures that start in a chunk are worked out once, when first asked for (startsAt).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final Set<ChunkPos> loaded = new HashSet<>();
    private final Map<ChunkPos, List<StructureStart>> starts = new HashMap<>();
    private int floorBottom;
    private List<BlockState> floor = new ArrayList<>();

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
        LevelStem stem = ForgeRegistry.<LevelStem>named(Registries.LEVEL_STEM.m_135782_()).getValue(level.m_46472_().m_135782_());
        if (stem != null) {
            floorBottom = stem.type().minY();
            for (var block : stem.flatLayers()) floor.add(ForgeRegistries.BLOCKS.getValue(block).m_49966_());
        }
        generator = new ChunkGenerator(63, stem == null);
    }

    /** The layers each chunk is generated with, from the bottom y up (the host's floor for a level without a dimension file). */
    public void setFloor(int bottomY, List<BlockState> layers) {
        this.floorBottom = bottomY;
        this.floor = List.copyOf(layers);
    }

    /** getGenerator. */
    public ChunkGenerator m_8481_() {
        return generator;
    }

    /** hasChunk: whether the chunk at chunk coordinates is loaded. */
    public boolean m_5563_(int chunkX, int chunkZ) {
        return loaded.contains(new ChunkPos(chunkX, chunkZ));
    }

    /** The height the floor this cache lays gives a column, for a heightmap type (the level's bottom if no layer counts). */
    public int floorHeight(Heightmap.Types type) {
        for (int i = floor.size() - 1; i >= 0; i--) {
            if (type.m_64299_().test(floor.get(i))) return floorBottom + i + 1;
        }
        return level.m_141937_();
    }

    /** What a structure sees of a chunk it may start in, as world generation shows it. */
    public Structure.GenerationContext structureContext(ChunkPos pos) {
        return new Structure.GenerationContext(generator, new RandomState(level.m_7328_()), level.m_7654_().getStructureManager(), pos,
                new WorldGenRegion(level, pos));
    }

    /** The structures that start in a chunk (of the sets whose placement picks it), worked out the first time. */
    public List<StructureStart> startsAt(ChunkPos pos) {
        List<StructureStart> known = starts.get(pos);
        if (known != null) return known;
        List<StructureStart> found = new ArrayList<>();
        for (StructureSet set : generator.structureSets()) {
            if (!set.placement().isStructureChunk(level.m_7328_(), pos.f_45578_, pos.f_45579_)) continue;
            for (Structure structure : set.structures()) {
                // The set's structures are tried in list order and the first that starts is kept;
                // the engine draws among them by weight at random.
                StructureStart start = structure.generate(structureContext(pos));
                if (start != null) {
                    found.add(start);
                    break;
                }
            }
        }
        starts.put(pos, List.copyOf(found));
        return starts.get(pos);
    }

    /**
     * The structure step of a chunk's generation: every structure started within 8 chunks places the
     * part of its pieces inside this chunk, through a WorldGenRegion; the entities they add join the
     * level once they are all placed.
     */
    private void placeStructures(ChunkPos pos) {
        List<StructureSet> sets = generator.structureSets();
        if (sets.isEmpty()) return;
        WorldGenRegion region = new WorldGenRegion(level, pos);
        BoundingBox box = new BoundingBox(pos.m_45604_(), level.m_141937_(), pos.m_45605_(), pos.m_45604_() + 15, level.m_151558_() - 1,
                pos.m_45605_() + 15);
        for (int dx = -8; dx <= 8; dx++) {
            for (int dz = -8; dz <= 8; dz++) {
                ChunkPos near = new ChunkPos(pos.f_45578_ + dx, pos.f_45579_ + dz);
                boolean candidate = false;
                for (StructureSet set : sets) {
                    candidate |= set.placement().isStructureChunk(level.m_7328_(), near.f_45578_, near.f_45579_);
                }
                if (!candidate) continue;
                for (StructureStart start : startsAt(near)) {
                    start.placeInChunk(region, new StructureManager(region), generator, level.m_213780_(), box, pos);
                }
            }
        }
        for (Entity entity : region.entities()) level.m_7967_(entity);
    }

    /** getChunk: the chunk at chunk coordinates, generating and loading it (and firing its load event) if needed. */
    public LevelChunk m_62227_(int chunkX, int chunkZ, boolean load) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        // A fresh LevelChunk is made on every call and returned even when load is false and the
        // chunk is not loaded; the engine returns its cached chunk, or null in that case.
        LevelChunk chunk = new LevelChunk(level, pos);
        if (load && loaded.add(pos)) {
            // Generation lays only the floor layers and structure pieces, with no terrain noise,
            // biomes, carvers or features as in the engine.
            for (int i = 0; i < floor.size(); i++) {
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) level.m_7731_(new BlockPos(chunkX * 16 + x, floorBottom + i, chunkZ * 16 + z), floor.get(i), 2 | 16);
                }
            }
            placeStructures(pos);
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, level, true));
        }
        return chunk;
    }
}
