/*
 * Holds the state shared by a plush's ticker and renderer: the current and previous tick counts
 * and an on flag. startAnimating only raises the flag. animation, run every tick, advances or
 * resets the counts. getAnimation blends the two counts for the frame being drawn.
 */
package com.example.goetyastrology;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps the tick counts for the short squeeze animation of Eunice Carrill's plush. Nothing is saved;
 * a reloaded plush simply starts at rest.
 */
public class EuniceCarrillPlushBlockEntity extends BlockEntity {
    /**
     * Ticks played so far: 0 at rest, at most 13.
     */
    private int animationTickCount;
    /**
     * The count as it stood at the start of the current tick, which is the left end of the blend.
     */
    private int oAnimationTickCount;
    /**
     * Set by a click, and cleared once the count has passed 12.
     */
    private boolean isAnimating;

    public EuniceCarrillPlushBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.EUNICE_CARRILL_PLUSH.get(), pos, blockState);
    }

    /**
     * Runs every tick on both sides. The count climbs 1..13 while animating; on the tick after it
     * reaches 13, animating stops and both counts drop to 0 together, so no frame blends back. A
     * start call mid-play does not restart it.
     */
    public static void animation(EuniceCarrillPlushBlockEntity blockEntity) {
        blockEntity.oAnimationTickCount = blockEntity.animationTickCount;
        // The test uses the count before this tick's step, so the increment to 13 still happens
        // and the reset comes one tick later.
        if (blockEntity.animationTickCount > 12) {
            blockEntity.isAnimating = false;
        }

        if (blockEntity.isAnimating) {
            ++blockEntity.animationTickCount;
        } else if (blockEntity.animationTickCount > 0) {
            blockEntity.oAnimationTickCount = 0;
            blockEntity.animationTickCount = 0;
        }
    }

    public static void startAnimating(EuniceCarrillPlushBlockEntity blockEntity) {
        blockEntity.isAnimating = true;
    }

    /**
     * Blends oAnimationTickCount toward animationTickCount by partialTick, for the renderer.
     */
    public float getAnimation(float partialTick) {
        // Example: with counts 4 and 5, a partial tick of 0.5 yields 4.5.
        return Mth.m_14179_(partialTick, (float) this.oAnimationTickCount, (float) this.animationTickCount);
    }
}
