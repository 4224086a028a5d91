// Stand-in for the engine's ServerChunkCache: a server level's chunks and their generator. A chunk
// loads the first time something needs it: it is generated (the flat layers of the level's
// dimension file, or the floor the host gives a level without one) and then its loading fires the
// loader's ChunkEvent.Load.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator = new ChunkGenerator(63);
    private final Set<ChunkPos> loaded = new HashSet<>();
    private int floorBottom;
    private List<BlockState> floor = new ArrayList<>();

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
        LevelStem stem = ForgeRegistry.<LevelStem>named(Registries.LEVEL_STEM.m_135782_()).getValue(level.m_46472_().m_135782_());
        if (stem != null) {
            floorBottom = stem.type().minY();
            for (var block : stem.flatLayers()) floor.add(ForgeRegistries.BLOCKS.getValue(block).m_49966_());
        }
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

    /** getChunk: the chunk at chunk coordinates, generating and loading it (and firing its load event) if needed. */
    public LevelChunk m_62227_(int chunkX, int chunkZ, boolean load) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        LevelChunk chunk = new LevelChunk(level, pos);
        if (load && loaded.add(pos)) {
            for (int i = 0; i < floor.size(); i++) {
                for (int x = 0; x < 16; x++) {
                    for (int z = 0; z < 16; z++) level.m_7731_(new BlockPos(chunkX * 16 + x, floorBottom + i, chunkZ * 16 + z), floor.get(i), 2 | 16);
                }
            }
            MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, level, true));
        }
        return chunk;
    }
}
