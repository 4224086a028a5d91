// Stand-in for the engine's ServerChunkCache: a server level's chunks and their generator. A chunk
// loads the first time something needs it, and its loading fires the loader's ChunkEvent.Load.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator = new ChunkGenerator(63);
    private final Set<ChunkPos> loaded = new HashSet<>();

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** getGenerator. */
    public ChunkGenerator m_8481_() {
        return generator;
    }

    /** getChunk: the chunk at chunk coordinates, loading it (and firing its load event) if needed. */
    public LevelChunk m_62227_(int chunkX, int chunkZ, boolean load) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        LevelChunk chunk = new LevelChunk(level, pos);
        if (load && loaded.add(pos)) MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, level, true));
        return chunk;
    }
}
