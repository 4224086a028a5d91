/*
 * Adds an attack-speed bonus for a player who wears the glove as a curio. Each curio tick checks
 * the main-hand weapon and adds or removes one fixed modifier to match, so the bonus follows
 * weapon swaps. Unequipping removes it, because ticks stop once the glove comes off.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstrologyCurios;
import com.example.goetyastrology.ModTags;
import com.example.goetyastrology.StarlightBladeItem;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * A curio glove that raises the wearer's attack speed by half, but only while a
 * #goety_astrology:force_glove_boost weapon (or a lit Starlight Blade) is in the main hand.
 */
public class ForceGloveItem extends Item implements ICurioItem {
    /**
     * The fixed UUID lets every tick find and remove this same modifier. MULTIPLY_TOTAL scales the
     * final value: a sword's 4.0 - 2.4 = 1.6 becomes 1.6 × 1.5 = 2.4.
     */
    public static final AttributeModifier FORCE_GLOVE_SPEED_MOD = new AttributeModifier(
            UUID.fromString("9b3c1f1e-2a4d-4e6a-8b1c-1f2e3a4b5c6d"),
            "Force Glove", 0.5, AttributeModifier.Operation.MULTIPLY_TOTAL);

    public ForceGloveItem() {
        super(new Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return AstrologyCurios.alone(slotContext, stack);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Non-player wearers get no bonus at all.
        if (!(slotContext.entity() instanceof Player player)) {
            return;
        }
        AttributeInstance speed = player.m_21051_(Attributes.f_22283_);
        if (speed == null) {
            return;
        }
        // The has-modifier check comes first because adding a modifier whose UUID is already
        // present is rejected by the attribute instance.
        if (boosts(player.m_21205_())) {
            if (!speed.m_22109_(FORCE_GLOVE_SPEED_MOD)) {
                speed.m_22118_(FORCE_GLOVE_SPEED_MOD);
            }
        } else if (speed.m_22109_(FORCE_GLOVE_SPEED_MOD)) {
            // The modifier is removed by its UUID, so it goes no matter which tick added it.
            speed.m_22120_(FORCE_GLOVE_SPEED_MOD.m_22209_());
        }
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack stack, ItemStack newStack) {
        // Only players can hold the modifier, so other wearers need no cleanup.
        if (!(slotContext.entity() instanceof Player player)) {
            return;
        }
        AttributeInstance speed = player.m_21051_(Attributes.f_22283_);
        // Without this removal the bonus would stay after the glove is taken off, since curioTick
        // no longer runs to clear it.
        if (speed != null && speed.m_22109_(FORCE_GLOVE_SPEED_MOD)) {
            speed.m_22120_(FORCE_GLOVE_SPEED_MOD.m_22209_());
        }
    }

    /** Weapons in the force glove boost tag, and the Starlight Blade while it's lit
     *  (see {@link StarlightBladeItem#isLit}). */
    public static boolean boosts(ItemStack weapon) {
        // An empty main hand never gets the boost.
        if (weapon.m_41619_()) {
            return false;
        }
        // The blade is checked before the tag, so an unlit blade gets no boost even if the tag
        // lists it.
        if (weapon.m_41720_() instanceof StarlightBladeItem) {
            return StarlightBladeItem.isLit(weapon);
        }
        return weapon.m_204117_(ModTags.Items.FORCE_GLOVE_BOOST);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        // The tooltip text is a translation key, so the wording lives in language files.
        lines.add(Component.m_237115_("info.goety_astrology.force_glove.desc").m_130940_(ChatFormatting.GRAY));
    }
}
