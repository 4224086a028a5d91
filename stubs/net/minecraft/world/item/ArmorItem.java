// Stand-in for the engine's ArmorItem: armour of a material for one slot, with its attribute modifiers.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item implements Equipable {
    protected final Type f_265916_;
    private final int defense;
    private final float toughness;
    protected final float f_40352_;
    protected final ArmorMaterial f_40350_;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    /**
     * Unlike the engine's ArmorItem, building one registers no dispenser behaviour for equipping
     * armour.
     */
    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.f_40350_ = material;
        this.f_265916_ = type;
        this.defense = material.m_7366_(type);
        this.toughness = material.m_6651_();
        this.f_40352_ = material.m_6649_();
        // The engine uses fixed modifier ids per armour type; here the id is a name-based UUID of
        // the type name, the same for every material of that type.
        UUID id = UUID.nameUUIDFromBytes(("armor." + type.m_266355_()).getBytes(StandardCharsets.UTF_8));
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", defense, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", toughness, AttributeModifier.Operation.ADDITION));
        if (f_40352_ > 0) {
            builder.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance", f_40352_, AttributeModifier.Operation.ADDITION));
        }
        this.defaultModifiers = builder.build();
    }

    /** getType. */
    public Type m_266204_() {
        return f_265916_;
    }

    /** getMaterial. */
    public ArmorMaterial m_40401_() {
        return f_40350_;
    }

    /** getDefense. */
    public int m_40404_() {
        return defense;
    }

    /** getToughness. */
    public float m_40405_() {
        return toughness;
    }

    @Override
    public EquipmentSlot m_40402_() {
        return f_265916_.m_266308_();
    }

    @Override
    public SoundEvent m_150681_() {
        return f_40350_.m_7344_();
    }

    @Override
    public int m_6473_() {
        return f_40350_.m_6646_();
    }

    @Override
    public boolean m_6832_(ItemStack toRepair, ItemStack repair) {
        return f_40350_.m_6230_().test(repair) || super.m_6832_(toRepair, repair);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return m_269277_(this, level, player, hand);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == f_265916_.m_266308_() ? defaultModifiers : super.m_7167_(slot);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"),
        CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"),
        BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;
        private final String name;

        Type(EquipmentSlot slot, String name) {
            this.slot = slot;
            this.name = name;
        }

        /** getSlot. */
        public EquipmentSlot m_266308_() {
            return slot;
        }

        /** getName. */
        public String m_266355_() {
            return name;
        }
    }
}
