// Stand-in for the engine's Level: one dimension's blocks, block entities and entities, its clock
// (game time, day time, moon phase, sky darkness) and its side. Blocks are kept by position (air
// elsewhere), entities by id and UUID; tick() advances the clock and ticks blocks, block entities
// and entities. Sounds and particles are counted (and printed when PRINT_EFFECTS is on), not played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Level implements LevelAccessor {
    /** OVERWORLD. */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    /** Readable alias of f_46428_. */
    public static final ResourceKey<Level> OVERWORLD = f_46428_;
    /** NETHER. */
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    /** END. */
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));
    /** Whether sounds, particles and other effects are printed as they happen (they are always counted). */
    public static boolean PRINT_EFFECTS = !Boolean.getBoolean("host.quiet");

    /** isClientSide. */
    public final boolean f_46443_;
    /** random. */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    /** skyDarken: 0 (bright day) to 11 (night); recomputed each tick from the clock. */
    public int f_46425_;
    /** oRainLevel. */
    protected float f_46437_;
    /** rainLevel. */
    protected float f_46438_;
    /** oThunderLevel. */
    protected float f_46439_;
    /** thunderLevel. */
    protected float f_46440_;

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final GameRules gameRules = new GameRules();
    private Difficulty difficulty = Difficulty.NORMAL;
    private long gameTime;
    private long dayTime;

    private final Map<Long, BlockState> blocks = new HashMap<>();
    /** How many randomly ticking blocks each 16-block section holds (sections keyed by their corner). */
    private final Map<Long, Integer> randomTicking = new HashMap<>();
    private final Map<Long, TreeSet<Integer>> columns = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Long, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
    private final Map<Long, Integer> lights = new HashMap<>();
    private final TreeMap<Long, List<ScheduledTick>> scheduledTicks = new TreeMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private final List<Entity> pendingAdds = new ArrayList<>();
    private boolean tickingEntities;
    private final Map<String, Integer> effectCounts = new TreeMap<>();
    private final Holder<Biome> biome = Holder.m_205709_(new Biome(new MobSpawnSettings()));
    private DamageSources damageSources;
    private RecipeManager recipeManager;

    protected Level(ResourceKey<Level> dimension) {
        this(dimension, false);
    }

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.dimensionType = DimensionType.forLevel(dimension.m_135782_());
        m_46465_();
    }

    // ---------------------------------------------------------------- identity and clock

    /** dimension. */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** Readable alias of m_46472_. */
    public ResourceKey<Level> dimension() {
        return m_46472_();
    }

    @Override
    public DimensionType m_6042_() {
        return dimensionType;
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    /** getGameTime: ticks since the level began; never changed by setting the time. */
    public long m_46467_() {
        return gameTime;
    }

    /** Readable alias of m_46467_. */
    public long getGameTime() {
        return m_46467_();
    }

    /** getDayTime: the clock of the day (0 is sunrise, 6000 noon, 18000 midnight; 24000 a day). */
    public long m_46468_() {
        return dayTime;
    }

    /** Sets the clock of the day (0 is sunrise, 24000 a whole day). */
    public void setDayTime(long time) {
        dayTime = time;
        m_46465_();
    }

    /** getMoonPhase: 0 is full, 4 is new; one phase a day. */
    public int m_46941_() {
        return (int) Math.floorMod(Math.floorDiv(dayTime, 24000L), 8L);
    }

    /** getMoonBrightness: 1 at full moon, 0 at new moon, in even steps between. */
    public float m_46940_() {
        int phase = m_46941_();
        return 1.0F - Math.min(phase, 8 - phase) / 4.0F;
    }

    /**
     * getTimeOfDay: the sun's position as a fraction of a turn, 0 at noon, 0.25 at sunset, 0.5 at
     * midnight, 0.75 at sunrise. A fixed-time dimension keeps its fixed time.
     */
    public float m_46942_(float partialTick) {
        // The fraction is linear in the day time here, whereas the engine bends the curve with a
        // cosine term and ignores the partial tick. Example: day time 0 gives turn -0.25, so 0.75;
        // day time 6000 gives 0.
        double time = dimensionType.fixedTime().isPresent() ? dimensionType.fixedTime().getAsLong() : dayTime + (double) partialTick;
        double turn = time / 24000.0 - 0.25;
        return (float) (turn - Math.floor(turn));
    }

    /**
     * updateSkyBrightness: recomputes the sky darkening from the sun's height (and the rain): 0 in
     * full daylight, 11 at night.
     */
    public void m_46465_() {
        double sunHeight = Math.cos(m_46942_(1.0F) * Math.PI * 2.0);
        double light = Math.max(0.0, Math.min(1.0, sunHeight * 2.0 + 0.8));
        // The thunder level is left out here, though the engine also folds it into the darkening.
        // Example: at noon the cosine is 1, so light is 1 and darkening 0; at sunset the cosine is
        // 0, so light is 0.8 and darkening is (int)(0.2 × 11) = 2.
        light *= 1.0 - m_46722_(1.0F) * 5.0 / 16.0;
        f_46425_ = (int) ((1.0 - light) * 11.0);
    }

    /** getSkyDarken. */
    public int m_7445_() {
        return f_46425_;
    }

    /** isDay: a dimension with a moving sun whose sky is not darkened much. */
    public boolean m_46461_() {
        return !dimensionType.m_63967_() && f_46425_ < 4;
    }

    /** isNight. */
    public boolean m_46462_() {
        return !dimensionType.m_63967_() && !m_46461_();
    }

    /** isRaining. */
    public boolean m_46471_() {
        return m_46722_(1.0F) > 0.2F;
    }

    /** getRainLevel, blended between the last two ticks. */
    public float m_46722_(float partialTick) {
        return f_46437_ + (f_46438_ - f_46437_) * partialTick;
    }

    /** getThunderLevel, blended between the last two ticks; no storm without rain. */
    public float m_46661_(float partialTick) {
        return (f_46439_ + (f_46440_ - f_46439_) * partialTick) * m_46722_(partialTick);
    }

    /** getGameRules. */
    public GameRules m_46469_() {
        return gameRules;
    }

    @Override
    public Difficulty m_46791_() {
        return difficulty;
    }

    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    /** getServer: null on the client. */
    @Override
    @Nullable
    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public RegistryAccess m_9598_() {
        return RegistryAccess.forgeRegistries();
    }

    /** getBiome: every position of a stand-in level is in the level's one biome. */
    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        return biome;
    }

    /** damageSources: the level's damage source factory. */
    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources(m_9598_());
        return damageSources;
    }

    /** getRecipeManager. */
    public RecipeManager m_7465_() {
        if (recipeManager == null) recipeManager = new RecipeManager();
        return recipeManager;
    }

    @Override
    public int m_141937_() {
        return dimensionType.minY();
    }

    @Override
    public int m_141928_() {
        return dimensionType.height();
    }

    // ---------------------------------------------------------------- blocks

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos.m_121878_());
        // Positions above or below the build height also give plain air here, where the engine
        // gives void air.
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /** sendBlockUpdated: tells clients watching the block that it changed (no remote clients here). */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** setBlockAndUpdate: setBlock with flags 3. */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Shape updates recurse at most 16 deep here; the engine allows 512.
        return setBlock(pos, state, flags, 16);
    }

    /**
     * Places a state. The old block's onRemove and the new block's onPlace run; a block entity is
     * made (and a ticker fetched) when the new block has one; unless flag 16 is set, the six
     * neighbours get a shape update (which may turn them into air, as two-block plants do).
     */
    protected boolean setBlock(BlockPos pos, BlockState state, int flags, int depth) {
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return false;
        BlockPos at = pos.m_7949_();
        long key = at.m_121878_();
        BlockState old = m_8055_(at);
        if (old == state) return false;
        if (state.m_60795_()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        if (old.m_60823_() != state.m_60823_()) {
            randomTicking.merge(BlockPos.m_121882_(at.m_123341_() & ~15, at.m_123342_() & ~15, at.m_123343_() & ~15), state.m_60823_() ? 1 : -1,
                    (a, b) -> a + b == 0 ? null : a + b);
        }
        updateColumn(at, state);
        updateLight(key, state.getLightEmission(this, at));
        old.m_60753_(this, at, state, (flags & 64) != 0);
        if (!f_46443_) {
            state.m_60696_(this, at, old, (flags & 64) != 0);
        }
        if (state.m_155947_()) {
            BlockEntity existing = blockEntities.get(key);
            if (existing == null || !existing.m_58903_().m_155262_(state)) {
                if (state.m_60734_() instanceof EntityBlock entityBlock) {
                    BlockEntity created = entityBlock.m_142194_(at, state);
                    if (created != null) m_151523_(created);
                }
            } else {
                existing.m_155250_(state);
                refreshTicker(key, existing);
            }
        } else if (blockEntities.containsKey(key)) {
            m_46747_(at);
        }
        // Only shape updates reach the neighbours. No neighborChanged call is made for flag 1 and
        // nothing is sent for flag 2, unlike the engine, which notifies neighbours and clients for
        // those flags.
        if ((flags & 16) == 0 && depth > 0) {
            for (Direction direction : Direction.values()) {
                BlockPos neighbourPos = at.m_121945_(direction);
                BlockState neighbour = m_8055_(neighbourPos);
                if (neighbour.m_60795_()) continue;
                BlockState updated = neighbour.m_60728_(direction.m_122424_(), state, this, neighbourPos, at);
                if (updated != neighbour) {
                    setBlock(neighbourPos, updated, flags & ~1, depth - 1);
                }
            }
        }
        return true;
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean moving) {
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (moving ? 64 : 0));
    }

    /** The positions of every non-air block, in no order. */
    public List<BlockPos> blockPositions() {
        List<BlockPos> out = new ArrayList<>();
        for (Long key : blocks.keySet()) out.add(BlockPos.m_122022_(key));
        return out;
    }

    private void updateColumn(BlockPos pos, BlockState state) {
        long column = BlockPos.m_121882_(pos.m_123341_(), 0, pos.m_123343_());
        TreeSet<Integer> ys = columns.computeIfAbsent(column, k -> new TreeSet<>());
        if (state.m_60795_()) {
            ys.remove(pos.m_123342_());
            if (ys.isEmpty()) columns.remove(column);
        } else {
            ys.add(pos.m_123342_());
        }
    }

    private void updateLight(long key, int emission) {
        if (emission > 0) {
            lights.put(key, emission);
        } else {
            lights.remove(key);
        }
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        NavigableSet<Integer> ys = columns.get(BlockPos.m_121882_(x, 0, z));
        if (ys != null) {
            for (Integer y : ys.descendingSet()) {
                if (type.m_64299_().test(m_8055_(new BlockPos(x, y, z)))) return y + 1;
            }
        }
        return m_141937_();
    }

    /**
     * getBrightness: sky light is 15 where the sky is open and 0 below cover; block light is the
     * strongest emitter's level less one per block of distance.
     */
    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            // Sky light does not spread sideways under cover, and nothing blocks block light here,
            // unlike the engine's light propagation. Example: an emitter of 14 three blocks away,
            // even behind a wall, gives 11.
            return dimensionType.f_223549_() && m_45527_(pos) ? 15 : 0;
        }
        int best = 0;
        for (Map.Entry<Long, Integer> light : lights.entrySet()) {
            BlockPos source = BlockPos.m_122022_(light.getKey());
            int distance = Math.abs(source.m_123341_() - pos.m_123341_()) + Math.abs(source.m_123342_() - pos.m_123342_())
                    + Math.abs(source.m_123343_() - pos.m_123343_());
            best = Math.max(best, light.getValue() - distance);
        }
        return Math.max(0, best);
    }

    // ---------------------------------------------------------------- block entities

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos.m_121878_());
    }

    /** setBlockEntity: puts a block entity at its own position, replacing any there. */
    public void m_151523_(BlockEntity blockEntity) {
        // There is no check that the block at this position holds a block entity, which the engine
        // makes before adding one.
        long key = blockEntity.m_58899_().m_121878_();
        BlockEntity previous = blockEntities.put(key, blockEntity);
        if (previous != null && previous != blockEntity) previous.m_7651_();
        blockEntity.m_142339_(this);
        blockEntity.m_6339_();
        refreshTicker(key, blockEntity);
        blockEntity.onLoad();
    }

    @SuppressWarnings("unchecked")
    private void refreshTicker(long key, BlockEntity blockEntity) {
        BlockState state = blockEntity.m_58900_();
        BlockEntityTicker<BlockEntity> ticker = null;
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            ticker = entityBlock.m_142354_(this, state, (BlockEntityType<BlockEntity>) blockEntity.m_58903_());
        }
        if (ticker == null) {
            tickers.remove(key);
        } else {
            tickers.put(key, ticker);
        }
    }

    /** removeBlockEntity. */
    public void m_46747_(BlockPos pos) {
        long key = pos.m_121878_();
        BlockEntity removed = blockEntities.remove(key);
        tickers.remove(key);
        if (removed != null) {
            removed.m_7651_();
            removed.invalidateCaps();
        }
    }

    /** Every block entity of the level, in placing order. */
    public Collection<BlockEntity> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    // ---------------------------------------------------------------- scheduled ticks

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        schedule(new ScheduledTick(pos.m_7949_(), block, null), delay);
    }

    @Override
    public void m_186469_(BlockPos pos, Fluid fluid, int delay) {
        schedule(new ScheduledTick(pos.m_7949_(), null, fluid), delay);
    }

    private void schedule(ScheduledTick tick, int delay) {
        // A delay of zero or less waits one tick. Ticks carry no priority here, so those due on
        // the same game tick run in scheduling order; the engine also orders them by priority.
        scheduledTicks.computeIfAbsent(gameTime + Math.max(1, delay), k -> new ArrayList<>()).add(tick);
    }

    /** A block or fluid tick waiting for its time. */
    private record ScheduledTick(BlockPos pos, @Nullable Block block, @Nullable Fluid fluid) {
    }

    // ---------------------------------------------------------------- entities

    /** addFreshEntity: false for a removed entity or one whose UUID is already in the level. */
    private void tickEntity(Entity entity, boolean riding) {
        entity.f_19854_ = entity.m_20185_();
        entity.f_19855_ = entity.m_20186_();
        entity.f_19856_ = entity.m_20189_();
        entity.f_19859_ = entity.m_146908_();
        entity.f_19860_ = entity.m_146909_();
        entity.f_19797_++;
        if (riding) {
            entity.m_6083_();
        } else {
            entity.m_8119_();
        }
        for (Entity passenger : new ArrayList<>(entity.m_20197_())) {
            if (!passenger.m_213877_() && passenger.m_20202_() == entity) tickEntity(passenger, true);
        }
    }

    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entityByUuid(entity.m_20148_()) != null) return false;
        if (tickingEntities) {
            pendingAdds.add(entity);
        } else {
            track(entity);
        }
        return true;
    }

    private void track(Entity entity) {
        entities.put(entity.m_19879_(), entity);
        entitiesByUuid.put(entity.m_20148_(), entity);
        entity.onAddedToWorld();
        seenBy(entity, true);
    }

    /** The server's players start (stop) seeing an entity as it enters (leaves) the level; a player, everything in it. */
    private void seenBy(Entity entity, boolean start) {
        if (f_46443_) return;
        // Every server player sees every entity here, however far away; the engine tracks entities
        // only within a player's range.
        for (Entity other : allEntities()) {
            if (other == entity) continue;
            if (other instanceof ServerPlayer player) {
                if (start) entity.m_6457_(player); else entity.m_6452_(player);
            }
            if (entity instanceof ServerPlayer player) {
                if (start) other.m_6457_(player); else other.m_6452_(player);
            }
        }
    }

    /** Takes an entity out of this level (it is not discarded; the caller decides). */
    public void removeEntity(Entity entity) {
        pendingAdds.remove(entity);
        if (entities.remove(entity.m_19879_()) != null) {
            entitiesByUuid.remove(entity.m_20148_());
            entity.onRemovedFromWorld();
            seenBy(entity, false);
        }
    }

    /** getEntity by its network id, or null. */
    @Nullable
    public Entity m_6815_(int id) {
        Entity entity = entities.get(id);
        if (entity == null) {
            for (Entity pending : pendingAdds) if (pending.m_19879_() == id) return pending;
        }
        return entity;
    }

    /** The entity with this UUID in this level, or null. */
    @Nullable
    public Entity entityByUuid(UUID id) {
        Entity entity = entitiesByUuid.get(id);
        if (entity == null) {
            for (Entity pending : pendingAdds) if (id.equals(pending.m_20148_())) return pending;
        }
        return entity;
    }

    /** Every entity of the level (removed ones excluded), in adding order. */
    public List<Entity> allEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity entity : entities.values()) if (!entity.m_213877_()) out.add(entity);
        for (Entity entity : pendingAdds) if (!entity.m_213877_()) out.add(entity);
        return out;
    }

    @Override
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> test) {
        List<Entity> out = new ArrayList<>();
        for (Entity entity : allEntities()) {
            // Multipart pieces are not listed here; the engine also returns the parts of an entity
            // made of several.
            if (entity != except && touches(entity.m_20191_(), box) && test.test(entity)) out.add(entity);
        }
        return out;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> test) {
        List<T> out = new ArrayList<>();
        for (Entity entity : allEntities()) {
            if (type.isInstance(entity) && touches(entity.m_20191_(), box)) {
                T cast = type.cast(entity);
                if (test.test(cast)) out.add(cast);
            }
        }
        return out;
    }

    @Override
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity entity : allEntities()) if (entity instanceof Player player) out.add(player);
        return out;
    }

    private static boolean touches(AABB a, AABB b) {
        return a.f_82288_ < b.f_82291_ && a.f_82291_ > b.f_82288_
                && a.f_82289_ < b.f_82292_ && a.f_82292_ > b.f_82289_
                && a.f_82290_ < b.f_82293_ && a.f_82293_ > b.f_82290_;
    }

    /** broadcastEntityEvent: tells the clients tracking the entity about an event (counted here). */
    public void m_7605_(Entity entity, byte event) {
        effect("entity_event", "entity event " + event + " on " + entity.m_20148_());
    }

    // ---------------------------------------------------------------- sounds, particles, events

    @Override
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playSound at a point, heard by all but the given player. */
    public void m_6263_(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        effect("sound", String.format("sound %s (%s) at %.1f %.1f %.1f volume %.2f pitch %.2f",
                soundName(sound), source, x, y, z, volume, pitch));
    }

    /** The registry name of a sound, or its text when it is not registered. */
    private static String soundName(SoundEvent sound) {
        ResourceLocation id = ForgeRegistries.SOUND_EVENTS.getKey(sound);
        return id != null ? id.toString() : String.valueOf(sound);
    }

    /** addParticle: a client-side particle; counted. */
    public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        countEffect("particle");
    }

    /** addAlwaysVisibleParticle: a client-side particle shown at any distance; counted. */
    public void m_7107_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        countEffect("particle");
    }

    @Override
    public void m_142346_(@Nullable Entity cause, GameEvent event, BlockPos pos) {
        // Game events are only counted here; no listener hears them, unlike the engine, which
        // dispatches them to nearby listeners.
        countEffect("game_event " + event.m_157821_());
    }

    /** Counts an effect and prints it when PRINT_EFFECTS is on. */
    protected void effect(String kind, String text) {
        countEffect(kind);
        if (PRINT_EFFECTS) System.out.println("[" + (f_46443_ ? "client " : "") + dimension.m_135782_() + "] " + text);
    }

    /** Counts an effect without printing it. */
    protected void countEffect(String kind) {
        effectCounts.merge(kind, 1, Integer::sum);
    }

    /** How many effects of each kind (sound, particle, game_event ...) this level has seen. */
    public Map<String, Integer> effectCounts() {
        return effectCounts;
    }

    // ---------------------------------------------------------------- ticking

    /**
     * Advances the level one tick: the clock (day time only while the daylight rule is on), the
     * sky darkening, then (on the server) due scheduled ticks and random ticks, then block
     * entities, then entities; entities removed meanwhile leave the level.
     */
    public void tick() {
        gameTime++;
        if (gameRules.m_46207_(GameRules.RULE_DAYLIGHT) && !dimensionType.m_63967_()) dayTime++;
        // No weather cycle runs here: only the previous rain level catches up, while the engine
        // moves rain and thunder toward the current weather every tick.
        f_46437_ = f_46438_;
        m_46465_();
        if (!f_46443_) {
            runScheduledTicks();
            runRandomTicks();
        }
        tickBlockEntities();
        tickEntities();
    }

    private void runScheduledTicks() {
        while (!scheduledTicks.isEmpty() && scheduledTicks.firstKey() <= gameTime) {
            List<ScheduledTick> due = scheduledTicks.pollFirstEntry().getValue();
            for (ScheduledTick tick : due) {
                BlockState state = m_8055_(tick.pos());
                if (tick.block() != null && state.m_60713_(tick.block()) && this instanceof ServerLevel server) {
                    state.m_222963_(server, tick.pos(), f_46441_);
                }
                // Fluid ticks have nothing to do: fluids do not flow in the stand-in world.
            }
        }
    }

    /**
     * Random ticks, as the engine gives them: in each section that holds a randomly ticking block,
     * `speed` random positions a tick, each ticked when its block ticks randomly.
     */
    private void runRandomTicks() {
        int speed = gameRules.m_46215_(GameRules.RULE_RANDOMTICKING);
        if (speed <= 0 || !(this instanceof ServerLevel server)) return;
        // Every section holding a randomly ticking block is ticked, however far from players, and
        // only blocks are ticked. The engine ticks only sections in chunks near players and also
        // random-ticks fluids.
        for (Long section : new ArrayList<>(randomTicking.keySet())) {
            BlockPos corner = BlockPos.m_122022_(section);
            for (int i = 0; i < speed; i++) {
                BlockPos pos = corner.m_7918_(f_46441_.m_188503_(16), f_46441_.m_188503_(16), f_46441_.m_188503_(16));
                BlockState state = m_8055_(pos);
                if (state.m_60823_()) state.m_222972_(server, pos, f_46441_);
            }
        }
    }

    private void tickBlockEntities() {
        for (Map.Entry<Long, BlockEntityTicker<BlockEntity>> entry : new ArrayList<>(tickers.entrySet())) {
            BlockEntity blockEntity = blockEntities.get(entry.getKey());
            if (blockEntity == null || blockEntity.m_58901_()) continue;
            entry.getValue().m_155252_(this, blockEntity.m_58899_(), blockEntity.m_58900_(), blockEntity);
        }
    }

    /**
     * Ticks every entity as the engine does: old position and rotation saved, tick count up, then
     * tick() for an entity riding nothing, or rideTick() for a passenger, right after its vehicle.
     */
    private void tickEntities() {
        tickingEntities = true;
        try {
            for (Entity entity : new ArrayList<>(entities.values())) {
                if (entity.m_213877_() || entity.m_20159_() && entity.m_20202_() != null) continue;
                tickEntity(entity, false);
            }
        } finally {
            tickingEntities = false;
        }
        for (Iterator<Entity> it = entities.values().iterator(); it.hasNext(); ) {
            Entity entity = it.next();
            if (entity.m_213877_() || entity.m_9236_() != this) {
                it.remove();
                entitiesByUuid.remove(entity.m_20148_());
                entity.onRemovedFromWorld();
                seenBy(entity, false);
            }
        }
        List<Entity> adds = new ArrayList<>(pendingAdds);
        pendingAdds.clear();
        for (Entity entity : adds) if (!entity.m_213877_()) track(entity);
    }
}
