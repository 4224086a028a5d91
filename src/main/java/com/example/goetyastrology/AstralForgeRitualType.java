/*
 * Checks that a star-smithing structure stands around a ritual altar before the ritual may
 * proceed. getRequirement builds one RitualChecker over RANGE and tests for a lava cauldron, a
 * smithing table, a tagged block and the focus lens block in that order. It stops at the first
 * piece that is missing and reports it through fail, which sends a translated status message.
 * Finishing the ritual adds no effect of its own.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.api.ritual.IRitualType;
import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import com.Polarice3.Goety.common.blocks.entities.RitualBlockEntity;
import com.Polarice3.Goety.common.ritual.RitualChecker;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LavaCauldronBlock;
import net.minecraft.world.level.block.SmithingTableBlock;

/**
 * "Star Smithing" ritual: requires a lava cauldron, a smithing table, an anvil and a focus lens
 * within range of the altar. Each missing piece is reported to the player with its own message.
 */
public class AstralForgeRitualType implements IRitualType {
    /** Search radius around the altar. */
    private static final int RANGE = 8;

    @Override
    public String getName() {
        return "star_smithing";
    }

    @Override
    public ItemStack getJeiIcon() {
        return new ItemStack(ModBlocks.FOCUS_LENS_ITEM.get());
    }

    @Override
    public boolean getRequirement(RitualBlockEntity tileEntity, Player player, BlockPos pos, Level level) {
        // One finder serves all four checks; each hasBlocks call supplies its own predicate and
        // asks for at least one match.
        RitualChecker finder = new RitualChecker(level, pos, state -> true, RANGE, 0);
        // The checks run in a fixed order and return early, so only the first gap is reported;
        // with both the cauldron and the lens missing, the player sees only the cauldron message.
        if (!finder.hasBlocks(state -> state.m_60734_() instanceof LavaCauldronBlock, 1)) {
            fail(player, "info.goety_astrology.ritual.forge_cauldron");
            return false;
        }
        if (!finder.hasBlocks(state -> state.m_60734_() instanceof SmithingTableBlock, 1)) {
            fail(player, "info.goety_astrology.ritual.forge_smithing");
            return false;
        }
        // This piece is matched by block tag rather than by class, so any block in that tag
        // passes.
        if (!finder.hasBlocks(state -> state.m_204336_(BlockTags.f_13033_), 1)) {
            fail(player, "info.goety_astrology.ritual.forge_anvil");
            return false;
        }
        // This is an exact block match; unlike AstralRitualType.hasLens, it does not look at which
        // lens the mount holds.
        if (!finder.hasBlocks(state -> state.m_60713_(ModBlocks.FOCUS_LENS.get()), 1)) {
            fail(player, "info.goety_astrology.ritual.forge_lens");
            return false;
        }
        return true;
    }

    @Override
    public void onFinishRitual(Level level, BlockPos pos, DarkAltarBlockEntity altar, Player player, ItemStack stack) {
        // No extra effect beyond the ritual's output.
    }

    /**
     * With a null player the requirement still fails, but no message is sent.
     */
    private static void fail(Player player, String key) {
        if (player != null) {
            player.m_5661_(Component.m_237115_(key), true);
        }
    }
}
