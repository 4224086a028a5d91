/*
 * Declares the moonflower as a FlowerBlock with no overrides. Everything it does comes from the
 * parent and from the properties it is given.
 */
package com.example.goetyastrology;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The Moonflower, bloomed on grass by bone meal or moonflower fertilizer at night (see
 * ModEvents.onBonemeal). It is a plain flower: ModBlocks gives it its glow, its offset and its
 * lack of collision.
 */
public class Moonflower extends FlowerBlock {

    /** The effect and its length in seconds are what suspicious stew made from it gives. */
    public Moonflower(MobEffect effect, int seconds, BlockBehaviour.Properties properties) {
        // The effect and seconds go to FlowerBlock unchanged.
        super(effect, seconds, properties);
    }
}
