/*
 * A carpet whose only behaviour is in m_7892_. On the server it gives every living entity in the
 * carpet's space a ten-tick Star Flow at amplifier 0. Each tick the entity stays, the effect is
 * renewed, so it ends half a second after the entity leaves.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModEffects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A carpet woven of starlight: whoever walks on it is carried along by Star Flow.
 */
public class StarflowCarpetBlock extends CarpetBlock {
    /**
     * Renewed every tick while on the carpet, so this is how long the flow lingers after
     * stepping off: half a second.
     */
    private static final int FLOW_TICKS = 10;

    public StarflowCarpetBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * A carpet is too thin for the step-on hook, which looks at the block under the feet of what
     * stands on it, so the flow is given to whatever is inside the carpet's space instead.
     */
    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Applied on the server only. Items and other non-living entities are ignored.
        if (!level.f_46443_ && entity instanceof LivingEntity living) {
            // Ambient and without particles, like a beacon's gift.
            living.m_7292_(new MobEffectInstance(ModEffects.STAR_FLOW.get(), FLOW_TICKS, 0, true, false));
        }
    }
}
