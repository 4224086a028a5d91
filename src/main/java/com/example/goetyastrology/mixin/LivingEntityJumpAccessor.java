/*
 * Exposes a living entity's private jumping flag for reading, by casting the entity to this
 * interface.
 */
package com.example.goetyastrology.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LivingEntity.class)
public interface LivingEntityJumpAccessor {
    @Accessor("jumping")
    boolean astrology$jumping();
}
