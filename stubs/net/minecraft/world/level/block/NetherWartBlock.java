// Stand-in for the engine's NetherWartBlock: nether wart, ripe at age 3.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * No random-tick growth or soul sand check of its own, unlike Minecraft's nether wart.
 */
public class NetherWartBlock extends BushBlock {
    /** AGE. */
    public static final IntegerProperty f_54967_ = BlockStateProperties.f_61407_;

    public NetherWartBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54967_);
    }
}
