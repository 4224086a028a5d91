/*
 * Registers five starcalling attributes in a DeferredRegister under the mod id. A mod-bus handler
 * then attaches each of them to every living entity type the modification event offers. All five
 * default to 0. Potency ranges up to 1024, discount, cast speed and cooldown up to 100, and
 * eclipse resistance up to 1.
 */
package com.example.goetyastrology.astrology;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Starcalling attributes, added to every living entity type. All of them
 * default to zero, so an entity without bonuses is unaffected.
 */
public class ModAttributes {
    /**
     * The RegistryObjects below hold values only after this register has run. Calling get()
     * earlier fails, so the attribute handler depends on registration happening first.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "goety_astrology");

    /**
     * Potency's much higher ceiling of 1024 sets it apart from the other flat bonuses, which stop
     * at 100.
     */
    public static final RegistryObject<Attribute> STARCALLING_POTENCY =
            ATTRIBUTES.register("starcalling_potency", () -> new RangedAttribute(
                    "attribute.name.goety_astrology.starcalling_potency", 0.0, 0.0, 1024.0).m_22084_(true));

    /**
     * RangedAttribute clamps values to its range, so a discount modifier totalling 150 is held at
     * 100.
     */
    public static final RegistryObject<Attribute> STARCALLING_DISCOUNT =
            ATTRIBUTES.register("starcalling_discount", () -> new RangedAttribute(
                    "attribute.name.goety_astrology.starcalling_discount", 0.0, 0.0, 100.0).m_22084_(true));

    public static final RegistryObject<Attribute> STARCALLING_CAST_SPEED =
            ATTRIBUTES.register("starcalling_cast_speed", () -> new RangedAttribute(
                    "attribute.name.goety_astrology.starcalling_cast_speed", 0.0, 0.0, 100.0).m_22084_(true));

    public static final RegistryObject<Attribute> STARCALLING_COOLDOWN =
            ATTRIBUTES.register("starcalling_cooldown", () -> new RangedAttribute(
                    "attribute.name.goety_astrology.starcalling_cooldown", 0.0, 0.0, 100.0).m_22084_(true));

    // A fraction from 0 to 1 rather than a flat amount.
    public static final RegistryObject<Attribute> ECLIPSE_RESISTANCE =
            ATTRIBUTES.register("eclipse_resistance", () -> new RangedAttribute(
                    "attribute.name.goety_astrology.eclipse_resistance", 0.0, 0.0, 1.0).m_22084_(true));

    /**
     * EntityAttributeModificationEvent is fired on the mod event bus, which is why this subscriber
     * names that bus.
     */
    @Mod.EventBusSubscriber(modid = "goety_astrology", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Setup {
        @SubscribeEvent
        public static void onAttributeModification(EntityAttributeModificationEvent event) {
            // Each type is checked separately, so a type that already carries one attribute still
            // receives the others.
            for (EntityType<? extends LivingEntity> type : event.getTypes()) {
                // An attribute the type already has is left alone, keeping whatever default it was
                // given there. A type without it receives it at the attribute's own default of 0.
                if (!event.has(type, STARCALLING_POTENCY.get())) {
                    event.add(type, STARCALLING_POTENCY.get());
                }
                if (!event.has(type, STARCALLING_DISCOUNT.get())) {
                    event.add(type, STARCALLING_DISCOUNT.get());
                }
                if (!event.has(type, STARCALLING_CAST_SPEED.get())) {
                    event.add(type, STARCALLING_CAST_SPEED.get());
                }
                if (!event.has(type, STARCALLING_COOLDOWN.get())) {
                    event.add(type, STARCALLING_COOLDOWN.get());
                }
                // Eclipse resistance goes on last but follows the same rule, so all five checks
                // run for every type.
                if (!event.has(type, ECLIPSE_RESISTANCE.get())) {
                    event.add(type, ECLIPSE_RESISTANCE.get());
                }
            }
        }
    }
}
