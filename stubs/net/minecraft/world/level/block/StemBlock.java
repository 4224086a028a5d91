// Stand-in for the engine's StemBlock: a melon or pumpkin stem, ripe at age 7.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * No growth or fruit of its own here; Minecraft's stem ages on random ticks and grows its fruit
 * beside it at age 7.
 */
public class StemBlock extends BushBlock {
    /** AGE. */
    public static final IntegerProperty f_57013_ = BlockStateProperties.f_61409_;

    public StemBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_57013_);
    }
}
