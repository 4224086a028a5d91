/*
 * Extends the ritual framework's Ritual so that completing a recipe built on it also wakes the
 * Stars for the whole server level through CelestialActivity.awaken, after the framework's own
 * finishing step.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import com.Polarice3.Goety.common.crafting.RitualRecipe;
import com.Polarice3.Goety.common.ritual.Ritual;
import com.example.goetyastrology.celestial.CelestialActivity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Celestial Awakening, built by the {@code goety_astrology:celestial_awakening} ritual factory
 * for every recipe that names it. When the ritual completes the Stars wake for the whole world
 * ({@link CelestialActivity}), and stay awake.
 */
public class CelestialAwakeningRitual extends Ritual {

    public CelestialAwakeningRitual(RitualRecipe recipe) {
        super(recipe);
    }

    @Override
    public void finish(Level level, BlockPos altarPos, DarkAltarBlockEntity altar, Player castingPlayer, ItemStack activationItem) {
        // The framework's own finish runs first, so the recipe still yields its result.
        super.finish(level, altarPos, altar, castingPlayer, activationItem);
        // Only a server level is woken. On a client level the ritual finishes without the
        // awakening.
        if (level instanceof ServerLevel serverLevel) {
            CelestialActivity.awaken(serverLevel);
        }
    }
}
