/*
 * Lets eating a mooncake-type item credit the eater's mooncake tally on the server, then finishes
 * eating as an ordinary food item would. The amount credited is the per-item worth fixed at
 * construction.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.astrology.AstrologySightings;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Festival food: the mooncake, and the moon, which counts as seven of them. Eating either adds
 * its count to the player's mooncake tally (MooncakesEaten, kept by {@link AstrologySightings}).
 */
public class MooncakeItem extends Item {
    /** How many mooncakes one eaten item is worth: 1 for the mooncake, 7 for the moon. */
    private final int mooncakes;

    /**
     * The worth is stored without any check and added as is on every eat.
     */
    public MooncakeItem(Item.Properties properties, int mooncakes) {
        super(properties);
        this.mooncakes = mooncakes;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Counted on the server only, before super eats the stack, so a client never writes the
        // tally.
        if (!level.f_46443_ && entity instanceof Player player) {
            AstrologySightings.addMooncakesEaten(player, mooncakes);
        }
        // Returned unchanged, so whatever super leaves in the hand after eating is the result.
        return super.m_5922_(stack, level, entity);
    }
}
