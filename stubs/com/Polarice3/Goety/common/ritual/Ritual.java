// Stand-in for the spell framework's Ritual: the logic a ritual factory builds for one ritual
// recipe; the altar calls finish() when the ritual completes.
package com.Polarice3.Goety.common.ritual;

import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import com.Polarice3.Goety.common.crafting.RitualRecipe;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Ritual {
    protected final RitualRecipe recipe;

    protected Ritual(RitualRecipe recipe) {
        this.recipe = recipe;
    }

    public RitualRecipe getRecipe() {
        return recipe;
    }

    /** Called when the ritual starts. */
    public void start(Level level, BlockPos altarPos, DarkAltarBlockEntity altar, Player castingPlayer, ItemStack activationItem) {
    }

    /** Called when the ritual completes. */
    public void finish(Level level, BlockPos altarPos, DarkAltarBlockEntity altar, Player castingPlayer, ItemStack activationItem) {
    }
}
