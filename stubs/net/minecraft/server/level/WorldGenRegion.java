// Stand-in for the engine's WorldGenRegion: the level as world generation sees it while one chunk
// generates. Blocks are read from and written to the server level; a column of a chunk not yet
// generated reads as the generator would lay it. Entities added here are kept with the generating
// chunk and join the server level when the chunk's generation finishes (entities()).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

/**
 * Unlike the engine's WorldGenRegion, which serves only the chunks within a radius of the center
 * and refuses writes outside it, this region has no bounds. Any position is read from and written
 * to the server level directly. A block write therefore reaches the live level at once, not a
 * chunk still generating.
 */
public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;
    private final ChunkPos center;
    private final List<Entity> entities = new ArrayList<>();

    public WorldGenRegion(ServerLevel level, ChunkPos center) {
        this.level = level;
        this.center = center;
    }

    /** getCenter: the chunk being generated. */
    public ChunkPos getCenter() {
        return center;
    }

    /** The entities added to the generating chunk, which join the level when it is generated. */
    public List<Entity> entities() {
        return entities;
    }

    @Override
    public ServerLevel m_6018_() {
        return level;
    }

    @Override
    public long m_7328_() {
        return level.m_7328_();
    }

    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        return level.m_6436_(pos);
    }

    // ---------------------------------------------------------------- blocks and heights

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return level.m_8055_(pos);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return level.m_6425_(pos);
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return level.m_7702_(pos);
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return level.m_7731_(pos, state, flags);
    }

    @Override
    public boolean m_7471_(BlockPos pos, boolean moving) {
        return level.m_7471_(pos, moving);
    }

    /** getHeight: a generated column's own height; a column not yet generated, the top of the floor the generator lays. */
    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        ServerChunkCache chunks = level.m_7726_();
        return chunks.m_5563_(x >> 4, z >> 4) ? level.m_6924_(type, x, z) : chunks.floorHeight(type);
    }

    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        return level.m_45517_(layer, pos);
    }

    @Override
    public int m_141937_() {
        return level.m_141937_();
    }

    @Override
    public int m_141928_() {
        return level.m_141928_();
    }

    @Override
    public DimensionType m_6042_() {
        return level.m_6042_();
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        return level.m_204166_(pos);
    }

    @Override
    public RegistryAccess m_9598_() {
        return level.m_9598_();
    }

    @Override
    public boolean m_5776_() {
        return false;
    }

    // ---------------------------------------------------------------- entities

    /** addFreshEntity: the entity is kept with the generating chunk until it is generated. */
    @Override
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    /** getEntities: none are in the level's view of a chunk still generating. */
    @Override
    public List<Entity> m_6249_(@Nullable Entity except, AABB box, Predicate<? super Entity> test) {
        return List.of();
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> test) {
        return List.of();
    }

    @Override
    public List<? extends Player> m_6907_() {
        return level.m_6907_();
    }

    // ---------------------------------------------------------------- the rest of the level

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        // Unlike the engine, which keeps scheduled ticks with the generating chunk, both kinds of
        // scheduled tick go straight to the server level.
        level.m_186460_(pos, block, delay);
    }

    @Override
    public void m_186469_(BlockPos pos, Fluid fluid, int delay) {
        level.m_186469_(pos, fluid, delay);
    }

    @Override
    public MinecraftServer m_7654_() {
        return level.m_7654_();
    }

    @Override
    public Difficulty m_46791_() {
        return level.m_46791_();
    }

    @Override
    public RandomSource m_213780_() {
        return level.m_213780_();
    }

    @Override
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    public void m_142346_(@Nullable Entity cause, GameEvent event, BlockPos pos) {
    }
}
