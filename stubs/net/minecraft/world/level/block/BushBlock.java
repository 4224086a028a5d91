// Stand-in for the engine's BushBlock: a plant that needs suitable ground below and breaks
// without it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class BushBlock extends Block {
    protected BushBlock(Properties properties) {
        super(properties);
    }

    /** mayPlaceOn: the ground a plant may grow on (grass here). */
    protected boolean m_6266_(BlockState ground, BlockGetter level, BlockPos pos) {
        // The stub accepts grass only; the game's bush accepts any dirt-tagged block or farmland.
        return ground.m_60713_(Blocks.f_50440_);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        return m_6266_(level.m_8055_(below), level, below);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return !state.m_60710_(level, pos) ? Blocks.f_50016_.m_49966_() : super.m_7417_(state, direction, neighbour, level, pos, neighbourPos);
    }
}
