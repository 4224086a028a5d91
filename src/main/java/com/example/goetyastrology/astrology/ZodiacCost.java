package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.utils.SEHelper;
import com.example.goetyastrology.StarlightEnergy;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Cost of Zodiac Diadem activations, priced per sign. The price is paid with starlight first
 * (each starlight point covers two of the price) and souls for the remainder.
 */
public final class ZodiacCost {
    private ZodiacCost() {
    }

    /** The price of one activation of the given sign. */
    public static int of(ZodiacSign sign) {
        return switch (sign) {
            case ARIES -> 20;
            case TAURUS -> 6;
            case GEMINI -> 18;
            case CANCER -> 15;
            case LEO -> 35;
            case VIRGO -> 4;
            case LIBRA -> 8;
            case SCORPIO -> 3;
            case SAGITTARIUS -> 2;
            case AQUARIUS -> 25;
            case CAPRICORN -> 2;
            case PISCES -> 1;
        };
    }

    /** The player's banked starlight, read from the totem; 0 when there is no totem. */
    public static int starlight(ServerPlayer player) {
        ItemStack totem = StarlightEnergy.findTotem(player);
        // An empty stack means no totem was found.
        return totem.m_41619_() ? 0 : StarlightEnergy.get(totem);
    }

    /** Souls only count as a payment when the player's soul energy is active. */
    public static int souls(ServerPlayer player) {
        return SEHelper.getSEActive(player) ? SEHelper.getSoulAmountInt(player) : 0;
    }

    /**
     * Pay {@code price} in starlight first, at two price points per starlight, and souls for the
     * remainder. Returns false with nothing deducted when the player cannot afford it, so a
     * caller never has to refund.
     */
    public static boolean pay(ServerPlayer player, int price) {
        if (price <= 0) return true;
        // Rounds up. An odd price such as 3 needs 2 starlight, which overpays by one point and
        // leaves nothing for souls.
        int starNeeded = (price + 1) / 2;
        int starHeld = starlight(player);
        int starSpent = Math.min(starHeld, starNeeded);
        // May go to -1 on an odd price fully paid in starlight. The > 0 check below then takes no
        // souls.
        int soulsOwed = price - starSpent * 2;   // what the starlight didn't cover, in souls

        // Affordability is checked before anything is drained, so a refusal leaves both balances
        // untouched. With 1 starlight held and a price of 3, 1 soul must be available.
        if (soulsOwed > souls(player)) return false;

        if (starSpent > 0) {
            StarlightEnergy.drainFromTotem(player, starSpent);
        }
        // Souls are only touched and synced when some are owed, so a pure-starlight payment sends
        // no update.
        if (soulsOwed > 0) {
            SEHelper.decreaseSouls(player, soulsOwed);
            SEHelper.sendSEUpdatePacket(player);
        }
        return true;
    }

    /** Convenience: pay the sign's price. */
    public static boolean pay(ServerPlayer player, ZodiacSign sign) {
        return pay(player, of(sign));
    }

    /** Tells the player they cannot afford the sign's activation. */
    public static void refuse(ServerPlayer player, ZodiacSign sign) {
        int price = of(sign);
        player.m_5661_(Component
                .m_237110_("info.goety_astrology.zodiac_diadem.poor",
                        new Object[]{Component.m_237115_(sign.nameKey()),
                                price, (price + 1) / 2})
                .m_130940_(ChatFormatting.DARK_AQUA), true);
    }
}
