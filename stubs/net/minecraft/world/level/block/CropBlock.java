// Stand-in for the engine's CropBlock: a plant that ages from 0 to its maximum age, by random
// ticks or bone meal; ripe at the maximum age.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends BushBlock implements BonemealableBlock {
    /** AGE. */
    public static final IntegerProperty f_52244_ = BlockStateProperties.f_61409_;

    public CropBlock(Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(m_7959_(), 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52244_);
    }

    /** getAgeProperty. */
    protected IntegerProperty m_7959_() {
        return f_52244_;
    }

    /** getMaxAge. */
    public int m_7419_() {
        return 7;
    }

    /** getAge. */
    public int m_52305_(BlockState state) {
        return state.m_61143_(m_7959_());
    }

    /** getStateForAge. */
    public BlockState m_52289_(int age) {
        return m_49966_().m_61124_(m_7959_(), age);
    }

    /** isMaxAge: ripe. */
    public final boolean m_52307_(BlockState state) {
        return m_52305_(state) >= m_7419_();
    }

    /** getBaseSeedId: the item that plants this crop. */
    protected ItemLike m_6404_() {
        // The stub returns the crop block itself, while the game's default is wheat seeds.
        return this;
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return !m_52307_(state);
    }

    /** randomTick: a growing crop in light grows a stage about one tick in three. */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The game's growth chance is 1 in (int)(25 / f) + 1, with f from farmland moisture and
        // nearby crops, and it reads raw light without sky darkening; the stub always uses 1 in 3.
        // The stub also lacks the game's survival rule, which needs light of 8 or an open sky.
        if (!m_52307_(state) && level.m_46803_(pos) >= 9 && random.m_188503_(3) == 0) {
            level.m_7731_(pos, m_52289_(m_52305_(state) + 1), 2);
        }
    }

    /** growCrops: a few stages at once, as bone meal does. */
    public void m_52263_(Level level, BlockPos pos, BlockState state) {
        int age = Math.min(m_7419_(), m_52305_(state) + 2 + level.f_46441_.m_188503_(4));
        level.m_7731_(pos, m_52289_(age), 2);
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean isClient) {
        return !m_52307_(state);
    }

    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        m_52263_(level, pos, state);
    }
}
