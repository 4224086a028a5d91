// Stand-in for the spell framework's DarkStaff: a wand that is also a melee weapon (attack damage
// and speed), held like a staff.
package com.Polarice3.Goety.common.items.magic;

import com.Polarice3.Goety.api.magic.SpellType;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class DarkStaff extends DarkWand {
    private static final UUID DAMAGE_ID = UUID.fromString("5b2b3f0e-7c1d-4e7a-9f53-1d6f0a4c2e81");
    private static final UUID SPEED_ID = UUID.fromString("8d4a6c21-3e9b-4b5f-a0d7-62c1e9f4b3a7");

    private final Multimap<Attribute, AttributeModifier> modifiers;

    public DarkStaff(Item.Properties properties, double attackDamage, double attackSpeed, SpellType spellType) {
        super(properties, spellType);
        this.modifiers = ImmutableMultimap.of(
                Attributes.f_22281_, new AttributeModifier(DAMAGE_ID, "Staff modifier", attackDamage, AttributeModifier.Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(SPEED_ID, "Staff modifier", attackSpeed, AttributeModifier.Operation.ADDITION));
    }

    public DarkStaff(Item.Properties properties, SpellType spellType) {
        this(properties, 4.0D, -2.4D, spellType);
    }

    /** getDefaultAttributeModifiers: the staff's attack damage and speed in the main hand. */
    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? modifiers : super.m_7167_(slot);
    }

    /** The staff is held out in both hands while it casts. */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
                return entity.m_6117_() && entity.m_21211_() == stack ? HumanoidModel.ArmPose.BOW_AND_ARROW : HumanoidModel.ArmPose.ITEM;
            }
        });
    }
}
