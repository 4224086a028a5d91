// Stand-in for the engine's StairBlock: stairs made from a base block (no stair shape here).
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.world.level.block.state.BlockState;

public class StairBlock extends Block {
    /**
     * The base state is ignored; Minecraft's stairs take several behaviours from it.
     */
    public StairBlock(Supplier<BlockState> baseState, Properties properties) {
        super(properties);
    }
}
