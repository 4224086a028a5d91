package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.utils.WandUtil;
import com.example.goetyastrology.GoeticLegacyCompat;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Gate for the astrology spells: they pass if the caster holds a wand the spell accepts, or holds
 * an attuned Goetic Legacy scroll. Otherwise a player is shown the refusal message.
 */
final class AstrologyWandGate {
    private static final String REFUSAL_KEY = "spell.goety_astrology.stars_refuse";

    private AstrologyWandGate() {
    }

    /** True if the caster may cast an astrology spell; otherwise sends the refusal and returns false. */
    static boolean allows(Spell spell, LivingEntity caster) {
        // The wand check runs first; the attuned scroll is only consulted when the held wand does
        // not match.
        if (spell.rightStaff(WandUtil.findWand(caster))) {
            return true;
        }
        if (GoeticLegacyCompat.hasAttunedScroll(caster)) {
            return true;
        }
        // Only players are shown the refusal; any other caster is refused silently with just the
        // false result.
        if (caster instanceof Player player) {
            player.m_5661_(Component.m_237115_(REFUSAL_KEY).m_130940_(ChatFormatting.LIGHT_PURPLE), true);
        }
        return false;
    }
}
