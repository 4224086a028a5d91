/*
 * Supplies the ritual framework with the awakening's requirement check. It tests darkness and sky
 * light first, then open sky at the ritual's position, and stops at the first test that fails. A
 * failure sends the player a translated message and returns false. The finishing hook adds
 * nothing, leaving the effect to CelestialAwakeningRitual.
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
 * The Celestial Awakening ritual, kept under the ritual type key "magic". The Stars can only be
 * woken where they can see it: at night, in a dimension with sky light, under the open sky. Each
 * missing requirement is reported to the player with its own message. The awakening itself is
 * done by {@link CelestialAwakeningRitual}.
 */
public class CelestialAwakeningRitualType implements IRitualType {

    @Override
    public String getName() {
        // Rituals of this type are looked up under this key, so another type returning "magic"
        // would share it.
        return "magic";
    }

    @Override
    public ItemStack getJeiIcon() {
        // A fresh stack of the celestial block item serves as the type's JEI icon.
        return new ItemStack(ModBlocks.CELESTIAL_BLOCK_ITEM.get());
    }

    @Override
    public boolean getRequirement(RitualBlockEntity tileEntity, Player player, BlockPos pos, Level level) {
        // The same darkness and sky tests as the astral ritual, without its eclipse exception:
        // no eclipse rises before the Stars are awake.
        if (level.m_7445_() < 4 || !level.m_6042_().f_223549_()) {
            // Example: m_7445_ below 4 fails even in a dimension with sky light, and a dimension
            // without sky light fails at any value. Both cases share the night message.
            fail(player, "info.goety.ritual.structure.night");
            return false;
        }
        // Reached only once darkness passes, so a player gets at most one message per attempt.
        if (!OpenSky.above(level, pos)) {
            fail(player, "info.goety_astrology.ritual.sky");
            return false;
        }
        return true;
    }

    @Override
    public void onFinishRitual(Level level, BlockPos pos, DarkAltarBlockEntity altar, Player player, ItemStack stack) {
        // No extra effect beyond the ritual's output; the awakening is the ritual factory's.
    }

    /**
     * With no player the message is skipped. The caller still gets false.
     */
    private static void fail(Player player, String key) {
        if (player != null) {
            player.m_5661_(Component.m_237115_(key), true);
        }
    }
}
