// Stand-in for the engine's LevelAccessor: a level as blocks and events see it (scheduled ticks,
// sounds, game events, server, difficulty, random).
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;

public interface LevelAccessor extends CommonLevelAccessor {
    /** scheduleTick: a block tick at a position after a delay. */
    void m_186460_(BlockPos pos, Block block, int delay);

    /** scheduleTick: a fluid tick at a position after a delay. */
    void m_186469_(BlockPos pos, Fluid fluid, int delay);

    /** getServer: null on the client. */
    @Nullable
    MinecraftServer m_7654_();

    /** getDifficulty. */
    Difficulty m_46791_();

    /** getRandom. */
    RandomSource m_213780_();

    /** playSound at a block, heard by all but the given player. */
    void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    /** gameEvent: something happened at a position, caused by an entity (or null). */
    void m_142346_(@Nullable Entity cause, GameEvent event, BlockPos pos);
}
