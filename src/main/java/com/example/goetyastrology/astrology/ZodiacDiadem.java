/*
 * Defines the zodiac diadem item as a Curios accessory whose stack tag holds the chosen sign id
 * and the game time at which its active power may be used again. A right-click by a server player
 * sends that player the sign chart through ModNetwork. The curio tick passes the stack to
 * ZodiacPowers.tickPassive. The static tag helpers are how ZodiacPowers and ZodiacEvents read the
 * sign and cooldown. Setting a sign also clears the stored ready time, so a newly chosen sign
 * starts with no cooldown.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstrologyCurios;
import com.example.goetyastrology.AstrologyFont;
import com.example.goetyastrology.AstrologyStyled;
import com.example.goetyastrology.ModNetwork;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Зодиакальный диадем — Curios-реликт.
 *
 * В NBT хранит знак ("Sign") и игровое время, с которого снова доступна активная способность
 * ("PowerReady"). Сами способности — в {@link ZodiacPowers} и {@link ZodiacEvents}.
 * ПКМ отправляет игроку карту знака через {@link com.example.goetyastrology.ModNetwork#sendZodiacChart}.
 */
public class ZodiacDiadem extends Item implements ICurioItem, AstrologyStyled {
    /**
     * Tag keys shared by every static helper below. Renaming either one would leave data already
     * saved on existing stacks unread.
     */
    public static final String SIGN_TAG = "Sign";
    public static final String READY_TAG = "PowerReady";

    public ZodiacDiadem() {
        super(new Item.Properties().m_41487_(1));
    }

    /**
     * Equipping straight from use is refused when the slot context has no entity. Otherwise the
     * result depends on a check on that entity. canEquip below still governs slot placement.
     */
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return slotContext.entity() != null && slotContext.entity().m_6144_();
    }

    /** Название показывается небесным шрифтом. */
    @Override public Component m_7626_(ItemStack stack) {
        // The translated name is flattened to a plain string before AstrologyFont.celestial
        // renders it, so any styling carried by the translation itself is lost.
        return AstrologyFont.celestial(Component.m_237115_(m_5524_()).getString());
    }

    /** ПКМ — открыть карту знака. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only a server-side player is sent the chart packet. On the client this branch is
        // skipped, and the level's side flag is passed into the result instead.
        if (player instanceof ServerPlayer serverPlayer) {
            ModNetwork.sendZodiacChart(serverPlayer, stack);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Whether the diadem may go into a slot is decided entirely by AstrologyCurios.alone, from
        // the slot context and the stack.
        return AstrologyCurios.alone(slotContext, stack);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Passive powers run only for server players, so client ticks and non-player wearers do
        // nothing.
        if (slotContext.entity() instanceof ServerPlayer player) {
            ZodiacPowers.tickPassive(player, stack);
        }
    }

    @Nullable
    public static ZodiacSign signOf(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Returns null when the stack has no tag or no Sign entry of the checked type. Otherwise
        // it returns whatever ZodiacSign.byId gives for the stored id.
        return tag != null && tag.m_128425_(SIGN_TAG, 8) ? ZodiacSign.byId(tag.m_128461_(SIGN_TAG)) : null;
    }

    public static void setSign(ItemStack stack, ZodiacSign sign) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_(SIGN_TAG, sign.id());
        // Removing the ready time makes readyAt return 0 afterwards, so changing the sign resets
        // the active-power cooldown.
        tag.m_128473_(READY_TAG);
    }

    public static long readyAt(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // With no tag the ready time is 0, so activate treats the power as available at any game
        // time from 0 up.
        return tag == null ? 0L : tag.m_128454_(READY_TAG);
    }

    public static void setReadyAt(ItemStack stack, long gameTime) {
        // Creates the tag if it is missing. activate writes the current game time plus the sign's
        // cooldown here.
        stack.m_41784_().m_128356_(READY_TAG, gameTime);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // An unsigned stack shows the empty and open hints. A signed stack shows the sign name, a
        // power line keyed by the sign id, an active or passive label taken from
        // ZodiacPowers.isActive, and the open and change hints. Both cases end with the flavor
        // line.
        ZodiacSign sign = signOf(stack);
        if (sign == null) {
            tooltip.add(Component.m_237115_("info.goety_astrology.zodiac_diadem.empty")
                    .m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237115_("info.goety_astrology.zodiac_diadem.open")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(Component.m_237115_(sign.nameKey()).m_130940_(ChatFormatting.AQUA));
            tooltip.add(Component.m_237115_("info.goety_astrology.zodiac_diadem.power." + sign.id())
                    .m_130940_(ChatFormatting.GRAY));
            tooltip.add(Component.m_237115_(ZodiacPowers.isActive(sign)
                    ? "info.goety_astrology.zodiac_diadem.active" : "info.goety_astrology.zodiac_diadem.passive")
                    .m_130940_(ChatFormatting.DARK_GRAY));
            tooltip.add(Component.m_237115_("info.goety_astrology.zodiac_diadem.open")
                    .m_130940_(ChatFormatting.DARK_GRAY));
            tooltip.add(Component.m_237115_("info.goety_astrology.zodiac_diadem.change")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        tooltip.add(Component.m_237115_("info.goety_astrology.zodiac_diadem.flavor")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }
}
