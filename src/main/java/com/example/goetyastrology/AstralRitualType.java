package com.example.goetyastrology;

import com.Polarice3.Goety.api.ritual.IRitualType;
import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import com.Polarice3.Goety.common.blocks.entities.RitualBlockEntity;
import com.Polarice3.Goety.common.ritual.RitualChecker;
import com.example.goetyastrology.eclipse.Eclipse;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The astral observation ritual. At an altar, at night (or during an eclipse) in a dimension with
 * a sky light, it requires:
 * <pre>
 *   open sky above the altar
 *   amethyst block (minecraft:amethyst_block) — 4× anywhere within range
 *   a focus lens mount holding the Haunted Glass lens
 * </pre>
 * Each missing requirement is reported to the player with its own message.
 */
public class AstralRitualType implements IRitualType {
    /** Search radius around the altar. */
    private static final int RANGE = 8;

    @Override
    public String getName() {
        return "astral";
    }

    @Override
    public ItemStack getJeiIcon() {
        return new ItemStack(ModItems.ASTRAL_TELESCOPE.get());
    }

    @Override
    public boolean getRequirement(RitualBlockEntity tileEntity, Player player, BlockPos pos, Level level) {
        // tileEntity is not consulted. The static check runs the same tests without it.
        return check(player, pos, level);
    }

    /**
     * Checks the observation structure: darkness (sky darken level of at least 4, or an active
     * eclipse) in a dimension with sky light, open sky above, four amethyst blocks and the
     * Haunted Glass lens in a mount.
     */
    public static boolean check(Player player, BlockPos pos, Level level) {
        // An eclipse counts as dark at any time of day. Darkness and the sky-light test share one
        // message.
        boolean dark = level.m_7445_() >= 4 || Eclipse.isActive(level);
        // The dimension test applies even during an eclipse, so a dimension without sky light
        // always fails here.
        if (!dark || !level.m_6042_().f_223549_()) {
            fail(player, "info.goety.ritual.structure.night");
            return false;
        }
        // Checks stop at the first failure, so the player sees only the earliest unmet
        // requirement: darkness, sky, amethyst, lens.
        if (!OpenSky.above(level, pos)) {
            fail(player, "info.goety_astrology.ritual.sky");
            return false;
        }
        RitualChecker finder = new RitualChecker(level, pos, state -> true, RANGE, 0);
        if (!finder.hasBlocks(state -> state.m_60713_(Blocks.f_152490_), 4)) {
            fail(player, "info.goety_astrology.ritual.amethyst_blocks");
            return false;
        }
        if (!hasLens(level, pos, FocusLensBlock.hauntedGlass())) {
            fail(player, "info.goety_astrology.ritual.astral_lens");
            return false;
        }
        return true;
    }

    /** Scans around the altar for a focus lens mount holding the given lens. */
    static boolean hasLens(Level level, BlockPos pos, Item lens) {
        // Unlike the checker in check(), this one accepts only focus lens blocks. The override
        // adds the held-lens test, so a mount holding another lens does not count.
        RitualChecker finder = new RitualChecker(level, pos, state -> state.m_60713_(ModBlocks.FOCUS_LENS.get()), RANGE, 1) {
            @Override
            public boolean isCorrectBlock(BlockState state, BlockPos blockPos) {
                // The block entity is looked up at each candidate position. If it is missing or of
                // another type, the instanceof test fails and that position does not count.
                return super.isCorrectBlock(state, blockPos)
                        && this.level.m_7702_(blockPos) instanceof FocusLensBlockEntity mount
                        && mount.getLens().m_150930_(lens);
            }
        };
        return finder.checkBlocks();
    }

    @Override
    public void onFinishRitual(Level level, BlockPos pos, DarkAltarBlockEntity altar, Player player, ItemStack stack) {
        // No extra effect beyond the ritual's output.
    }

    private static void fail(Player player, String key) {
        if (player != null) {
            player.m_5661_(Component.m_237115_(key), true);
        }
    }
}
