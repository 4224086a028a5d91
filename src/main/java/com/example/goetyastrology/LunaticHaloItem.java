/*
 * Declares a single-stack, EPIC curio item. Its only logic is a styled name and an equip gate. The
 * name and astrologyStyle both use LUNACY. A player wearer must pass HaloSkill.canEquipRelic to
 * equip it, while any other wearer may equip it freely.
 */
package com.example.goetyastrology;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * The Lunatic Halo, worn as a curio. Its powers are kept elsewhere and find it by its worn copy:
 * the Lunatical aura and damage rules in ModEvents, the active skill and its cooldown in
 * {@link HaloSkill}, and its drawing in the client layers and tooltips.
 */
public class LunaticHaloItem extends Item implements ICurioItem, AstrologyStyled {

    public LunaticHaloItem() {
        // Stack size 1.
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // The name is drawn in LUNACY, the same style astrologyStyle returns, so the two must
        // change together.
        return AstrologyFont.styled(Component.m_237115_(this.m_5524_()).getString(), AstrologyStyle.LUNACY);
    }

    @Override
    public AstrologyStyle astrologyStyle() {
        return AstrologyStyle.LUNACY;
    }

    /** With Enigmatic Legacy loaded, only a ring bearer may put the halo on (HaloSkill). */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Entities other than players are not gated.
        return !(slotContext.entity() instanceof Player player) || HaloSkill.canEquipRelic(player);
    }
}
