// Stand-in for the engine's ServerLevel: a level on the server. It belongs to a MinecraftServer,
// keeps its saved data, sends particles and sounds to its players (counted and printed, not
// rendered), and looks entities up by UUID.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.PatrolSpawner;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final ServerChunkCache chunkSource;
    /** The custom spawners that tick with the level: the overworld's patrol spawner. */
    private final List<PatrolSpawner> customSpawners;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.chunkSource = new ServerChunkCache(this);
        // Only the patrol spawner is made; the engine's overworld also ticks phantom, cat, village
        // siege and wandering trader spawners.
        this.customSpawners = dimension.equals(Level.f_46428_) ? List.of(new PatrolSpawner()) : List.of();
        server.addLevel(this);
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** Readable alias of m_7654_. */
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    @Override
    public long m_7328_() {
        return server.seed();
    }

    @Override
    public RecipeManager m_7465_() {
        return server.m_129894_();
    }

    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        // The chunk's inhabited time is always 0 here, so pos is ignored; the engine reads that
        // time from the chunk at pos.
        return new DifficultyInstance(m_46791_(), m_46468_(), 0L, m_46940_());
    }

    /** getDataStorage. */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** getChunkSource. */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    /** getSharedSpawnPos: the world spawn; by default the surface above 0, 0. */
    public BlockPos m_220360_() {
        // Worked out from the column at 0, 0 on every call, never below y 64; the engine reads the
        // spawn stored in the level data.
        return new BlockPos(0, Math.max(m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0), 64), 0);
    }

    /** A block can only be set in a loaded chunk, so setting one loads its chunk first. */
    @Override
    protected boolean setBlock(BlockPos pos, BlockState state, int flags, int depth) {
        chunkSource.m_62227_(pos.m_123341_() >> 4, pos.m_123343_() >> 4, true);
        return super.setBlock(pos, state, flags, depth);
    }

    /** getHeight: the column's chunk is loaded (generated) first, as the engine's server does. */
    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        chunkSource.m_62227_(x >> 4, z >> 4, true);
        return super.m_6924_(type, x, z);
    }

    // ---------------------------------------------------------------- entities and players

    /** getEntity by UUID, or null. */
    @Nullable
    public Entity m_8791_(UUID id) {
        return entityByUuid(id);
    }

    /** addFreshEntityWithPassengers: adds the entity and everything riding it. */
    public void m_47205_(Entity entity) {
        m_7967_(entity);
        for (Entity passenger : entity.m_20197_()) m_47205_(passenger);
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity entity : allEntities()) if (entity instanceof ServerPlayer player) out.add(player);
        return out;
    }

    // ---------------------------------------------------------------- particles

    /**
     * sendParticles: sends a burst of particles to the players of this level within 32 blocks;
     * counted and printed. The packet reaches the client playing as one of them: its options are
     * written and read back as the network does, and the client's level adds the particles (one
     * moving at speed times the spread when the count is 0, else count of them scattered by the
     * spread). Returns how many players it was sent to.
     */
    public <T extends ParticleOptions> int m_8767_(T options, double x, double y, double z, int count,
                                                  double dx, double dy, double dz, double speed) {
        int reached = 0;
        for (ServerPlayer player : m_6907_()) {
            if (player.m_20275_(x, y, z) < 32.0 * 32.0) {
                reached++;
                toClient(player, options, x, y, z, count, dx, dy, dz, speed);
            }
        }
        effect("particle", String.format("particles %s x%d at %.1f %.1f %.1f", particleName(options), count, x, y, z));
        return reached;
    }

    /** The particle packet's arrival at the client playing as the player, if it plays in this level. */
    private <T extends ParticleOptions> void toClient(ServerPlayer player, T options, double x, double y, double z, int count,
                                                     double dx, double dy, double dz, double speed) {
        net.minecraft.client.Minecraft minecraft = net.minecraft.client.Minecraft.m_91087_();
        net.minecraft.client.multiplayer.ClientLevel client = minecraft.f_91073_;
        if (minecraft.f_91074_ == null || minecraft.f_91074_.standsFor() != player || client == null || client.shown() != this) return;
        net.minecraft.network.FriendlyByteBuf buf = new net.minecraft.network.FriendlyByteBuf();
        options.m_7711_(buf);
        @SuppressWarnings("unchecked")
        net.minecraft.core.particles.ParticleType<T> type = (net.minecraft.core.particles.ParticleType<T>) options.m_6012_();
        ParticleOptions received = type.m_123743_().m_6507_(type, buf);
        if (count == 0) {
            client.m_7106_(received, x, y, z, speed * dx, speed * dy, speed * dz);
            return;
        }
        java.util.Random random = new java.util.Random();
        for (int i = 0; i < count; i++) {
            client.m_7106_(received, x + random.nextGaussian() * dx, y + random.nextGaussian() * dy, z + random.nextGaussian() * dz,
                    random.nextGaussian() * speed, random.nextGaussian() * speed, random.nextGaussian() * speed);
        }
    }

    private static String particleName(ParticleOptions options) {
        Object id = net.minecraftforge.registries.ForgeRegistries.PARTICLE_TYPES.getKey(options.m_6012_());
        return id != null ? id.toString() : options.getClass().getSimpleName();
    }

    /** isLoaded: within the build height and in a chunk this level has loaded. */
    @Override
    public boolean m_46805_(net.minecraft.core.BlockPos pos) {
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < m_151558_() && m_7726_().m_5563_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    // ---------------------------------------------------------------- ticking and saving

    /** tick: one server tick of this level, then its custom spawners (enemies unless peaceful). */
    public void m_8793_(BooleanSupplier hasTimeLeft) {
        tick();
        // Friendly spawning is always on and enemies depend only on the difficulty; the engine
        // also takes both from the server's spawn settings.
        for (PatrolSpawner spawner : customSpawners) spawner.tick(this, m_46791_() != net.minecraft.world.Difficulty.PEACEFUL, true);
    }

    /** save: writes the level's saved data. */
    public void m_8643_() {
        dataStorage.m_78151_();
    }
}
