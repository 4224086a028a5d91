package com.example.goetyastrology.astrology;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * The Starcalling Hood, worn as a curio: the hood of the {@link StarRobe}, which makes
 * Starcalling stronger and readier, +1 potency and 10% off the cooldown.
 */
public class StarcallingHood extends Item implements ICurioItem {
    /**
     * The fixed UUIDs let later ticks find and remove these exact modifiers. Potency is a flat
     * level; the cooldown cut is in percentage points, as AstrologyStats reads it.
     */
    private static final AttributeModifier POTENCY = new AttributeModifier(
            UUID.fromString("5a1d7c3e-2b9f-4e6a-8c4d-7e1f3a9b2c50"),
            "Starcalling Hood potency", 1.0, AttributeModifier.Operation.ADDITION);
    private static final AttributeModifier COOLDOWN = new AttributeModifier(
            UUID.fromString("5a1d7c3e-2b9f-4e6a-8c4d-7e1f3a9b2c51"),
            "Starcalling Hood cooldown", 10.0, AttributeModifier.Operation.ADDITION);

    public StarcallingHood() {
        // Stack size 1.
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        LivingEntity wearer = slotContext.entity();
        StarRobe.grant(wearer, ModAttributes.STARCALLING_POTENCY.get(), POTENCY);
        StarRobe.grant(wearer, ModAttributes.STARCALLING_COOLDOWN.get(), COOLDOWN);
    }

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        LivingEntity wearer = slotContext.entity();
        StarRobe.revoke(wearer, ModAttributes.STARCALLING_POTENCY.get(), POTENCY);
        StarRobe.revoke(wearer, ModAttributes.STARCALLING_COOLDOWN.get(), COOLDOWN);
    }
}
