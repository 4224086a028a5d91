package com.example.goetyastrology.astrology;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * The Star Robe, worn as a curio: a Starcaller's robe that makes Starcalling cheaper and quicker,
 * 10% off the soul cost and 10% off the cast time. The hood that goes with it is
 * {@link StarcallingHood}.
 */
public class StarRobe extends Item implements ICurioItem {
    /**
     * The fixed UUIDs let later ticks find and remove these exact modifiers. Both add percentage
     * points to attributes that AstrologyStats reads as percentages.
     */
    private static final AttributeModifier DISCOUNT = new AttributeModifier(
            UUID.fromString("3f6e2a1c-7b4d-4c2e-9a5f-2d8b1c6e4a70"),
            "Star Robe discount", 10.0, AttributeModifier.Operation.ADDITION);
    private static final AttributeModifier CAST_SPEED = new AttributeModifier(
            UUID.fromString("3f6e2a1c-7b4d-4c2e-9a5f-2d8b1c6e4a71"),
            "Star Robe cast speed", 10.0, AttributeModifier.Operation.ADDITION);

    public StarRobe() {
        // Stack size 1.
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        LivingEntity wearer = slotContext.entity();
        grant(wearer, ModAttributes.STARCALLING_DISCOUNT.get(), DISCOUNT);
        grant(wearer, ModAttributes.STARCALLING_CAST_SPEED.get(), CAST_SPEED);
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        LivingEntity wearer = slotContext.entity();
        revoke(wearer, ModAttributes.STARCALLING_DISCOUNT.get(), DISCOUNT);
        revoke(wearer, ModAttributes.STARCALLING_CAST_SPEED.get(), CAST_SPEED);
    }

    /** Adds the modifier only when absent, so it is applied once however many ticks pass. */
    static void grant(LivingEntity wearer, Attribute attribute, AttributeModifier modifier) {
        AttributeInstance instance = wearer.m_21051_(attribute);
        if (instance != null && !instance.m_22109_(modifier)) {
            instance.m_22118_(modifier);
        }
    }

    static void revoke(LivingEntity wearer, Attribute attribute, AttributeModifier modifier) {
        AttributeInstance instance = wearer.m_21051_(attribute);
        if (instance != null && instance.m_22109_(modifier)) {
            instance.m_22120_(modifier.m_22209_());
        }
    }
}
