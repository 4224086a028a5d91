/*
 * Implements Goety's ritual type contract for a ritual named lunacy. Its only requirement check
 * hands the lens search to AstralRitualType.hasLens, passing the concentrated lunatigem item. When
 * that search fails, it messages the player through fail and refuses the ritual. Finishing the
 * ritual does nothing extra.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.api.ritual.IRitualType;
import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import com.Polarice3.Goety.common.blocks.entities.RitualBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The lunacy ritual: the lunatigem twin of the astral ritual. It requires a focus lens mount
 * holding the concentrated lunatigem within range of the altar; without one the player is told so.
 */
public class LunacyRitualType implements IRitualType {

    @Override
    public String getName() {
        return "lunacy";
    }

    /**
     * Builds a new stack on every call, so no instance is shared between callers.
     */
    @Override
    public ItemStack getJeiIcon() {
        return new ItemStack(ModItems.LUNACY.get());
    }

    @Override
    public boolean getRequirement(RitualBlockEntity tileEntity, Player player, BlockPos pos, Level level) {
        // The astral ritual's lens scan, asked for the gem instead of the haunted glass.
        if (!AstralRitualType.hasLens(level, pos, ModItems.CONCENTRATED_LUNATIGEM.get())) {
            // The message is sent before false is returned, and only when a player is present.
            fail(player, "info.goety_astrology.ritual.lunacy_lens");
            return false;
        }
        return true;
    }

    @Override
    public void onFinishRitual(Level level, BlockPos pos, DarkAltarBlockEntity altar, Player player, ItemStack stack) {
        // No extra effect beyond the ritual's output.
    }

    /**
     * With no player the message is skipped. The caller still gets false.
     */
    private static void fail(Player player, String key) {
        if (player != null) {
            // The true flag sends the message to the action bar instead of chat.
            player.m_5661_(Component.m_237115_(key), true);
        }
    }
}
