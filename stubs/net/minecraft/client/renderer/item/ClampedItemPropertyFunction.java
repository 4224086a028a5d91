// Stand-in for the engine's ClampedItemPropertyFunction: an item model predicate, clamped to 0..1 when called.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ClampedItemPropertyFunction extends ItemPropertyFunction {
    /** unclampedCall. */
    float m_142187_(ItemStack stack, ClientLevel level, LivingEntity entity, int seed);

    /** call: the predicate value clamped to 0..1. */
    @Override
    default float m_141951_(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) {
        return Math.max(0.0F, Math.min(1.0F, m_142187_(stack, level, entity, seed)));
    }
}
