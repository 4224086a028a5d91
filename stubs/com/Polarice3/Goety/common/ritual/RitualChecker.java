// Stand-in for the spell framework's RitualChecker: looks at the blocks in a cube around an altar.
// checkBlocks() asks whether enough blocks pass isCorrectBlock (the filter); hasBlocks() whether
// enough of the filtered blocks also pass another test.
package com.Polarice3.Goety.common.ritual;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class RitualChecker {
    protected final Level level;
    protected final BlockPos pos;
    protected final Predicate<BlockState> filter;
    protected final int range;
    protected final int required;

    /**
     * @param range how far (on each axis) from pos blocks are looked at
     * @param required how many correct blocks checkBlocks() needs
     */
    public RitualChecker(Level level, BlockPos pos, Predicate<BlockState> filter, int range, int required) {
        this.level = level;
        this.pos = pos;
        this.filter = filter;
        this.range = range;
        this.required = required;
    }

    public boolean isCorrectBlock(BlockState state, BlockPos blockPos) {
        return filter.test(state);
    }

    /** Whether at least `required` blocks in range are correct. */
    public boolean checkBlocks() {
        return count(state -> true) >= required;
    }

    /** Whether at least count correct blocks in range also pass the test. */
    public boolean hasBlocks(Predicate<BlockState> test, int count) {
        return count(test) >= count;
    }

    private int count(Predicate<BlockState> test) {
        int found = 0;
        for (int x = -range; x <= range; x++) {
            for (int y = -range; y <= range; y++) {
                for (int z = -range; z <= range; z++) {
                    BlockPos at = pos.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(at);
                    if (isCorrectBlock(state, at) && test.test(state)) found++;
                }
            }
        }
        return found;
    }
}
