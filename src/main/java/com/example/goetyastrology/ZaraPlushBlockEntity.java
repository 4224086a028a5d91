/*
 * Tracks a persistent squeeze count and a short animation counter for the Zara plush. The block's
 * right-click calls startAnimating on both sides and squeeze on the server. The block's ticker
 * calls animation every tick, and a renderer can read the smoothed value from getAnimation. Only
 * the squeeze count is saved, so the animation always starts stopped after loading.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.projectiles.IllBomb;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ZaraPlushBlockEntity extends BlockEntity {
    public static final int MAX_ANIMATION_TICKS = 12;
    /**
     * The count must exceed this value, so squeeze 51 is the first one that can spawn a bomb.
     */
    private static final int BOMB_AFTER_POKES = 50;
    private static final float BOMB_CHANCE = 0.08F;
    private static final String BOMB_CHANCE_TEXT = "8%";
    private static final double BOMB_HEIGHT = 1.6;
    private static final double BOMB_POP = 0.32;
    /**
     * Both tick counters are compared each tick, which lets getAnimation blend between the
     * previous tick's value and the current one.
     */
    private int animationTickCount;
    private int oAnimationTickCount;
    private boolean isAnimating;
    /**
     * Never reset by this class, so once past the threshold every later squeeze keeps its bomb
     * chance.
     */
    private int squeezes;

    public ZaraPlushBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.ZARA_PLUSH.get(), pos, blockState);
    }

    public boolean squeeze(ServerLevel serverLevel) {
        ++this.squeezes;
        // Marks the entity as changed so the new count is written when the chunk saves.
        this.m_6596_();
        // After enough squeezes, each squeeze has a small chance to pop out a bomb
        if (this.squeezes > BOMB_AFTER_POKES && !(serverLevel.f_46441_.m_188501_() >= BOMB_CHANCE)) {
            BlockPos pos = this.m_58899_();
            // The bomb appears centred over the block, 1.6 blocks above its base, so it starts
            // clear of the 15-unit-tall shape.
            double x = pos.m_123341_() + 0.5;
            double y = pos.m_123342_() + BOMB_HEIGHT;
            double z = pos.m_123343_() + 0.5;
            IllBomb bomb = new IllBomb(ModEntityType.ILL_BOMB.get(), serverLevel);
            bomb.m_7678_(x, y, z, 0.0F, 0.0F);
            // Gives a straight upward push of 0.32 with no sideways motion, so the bomb pops up
            // above the plush.
            bomb.m_20334_(0.0, BOMB_POP, 0.0);
            serverLevel.m_7967_(bomb);
            // True means a bomb was added to the level, and false covers both the waiting period
            // and a failed roll.
            return true;
        } else {
            return false;
        }
    }

    public void m_142466_(CompoundTag compound) {
        super.m_142466_(compound);
        // When the key is absent, the usual CompoundTag behaviour reads 0, so older saves start
        // counting from zero.
        this.squeezes = compound.m_128451_("Squeezes");
    }

    protected void m_183515_(CompoundTag compound) {
        super.m_183515_(compound);
        compound.m_128405_("Squeezes", this.squeezes);
    }

    /**
     * Trace: each tick first copies the current count to the previous value. While animating, the
     * count rises 1, 2, … 13. On the next tick the count exceeds 12, so animating turns off and
     * both counters reset to 0. That makes 13 ticks of motion, then a snap back.
     */
    public static void animation(ZaraPlushBlockEntity blockEntity) {
        blockEntity.oAnimationTickCount = blockEntity.animationTickCount;
        if (blockEntity.animationTickCount > MAX_ANIMATION_TICKS) {
            blockEntity.isAnimating = false;
        }

        if (blockEntity.isAnimating) {
            ++blockEntity.animationTickCount;
        } else if (blockEntity.animationTickCount > 0) {
            blockEntity.oAnimationTickCount = 0;
            blockEntity.animationTickCount = 0;
        }

    }

    public static void startAnimating(ZaraPlushBlockEntity blockEntity) {
        // Only sets the flag, so a call during a running animation neither restarts nor extends
        // it.
        blockEntity.isAnimating = true;
    }

    public float getAnimation(float partialTick) {
        // Linear blend by partialTick. For example, 0.5 between a previous 4 and a current 5 gives
        // 4.5.
        return Mth.m_14179_(partialTick, (float)this.oAnimationTickCount, (float)this.animationTickCount);
    }
}
