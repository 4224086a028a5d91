// Stand-in for the spell framework's IRitualType: a kind of ritual, named by its key; it says
// what the altar's surroundings need for the ritual (getRequirement) and may act when a ritual
// of its kind finishes.
package com.Polarice3.Goety.api.ritual;

import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import com.Polarice3.Goety.common.blocks.entities.RitualBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface IRitualType {
    String getName();

    /** The item shown for this kind of ritual in recipe viewers. */
    ItemStack getJeiIcon();

    /** Whether the altar's surroundings allow the ritual; player may be null. */
    boolean getRequirement(RitualBlockEntity tileEntity, Player player, BlockPos pos, Level level);

    default void onFinishRitual(Level level, BlockPos pos, DarkAltarBlockEntity altar, Player player, ItemStack stack) {
    }
}
