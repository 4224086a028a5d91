/*
 * Registers three enchantments in a deferred enchantment registry under the goety_astrology
 * namespace, and adds one custom enchantment category for them. Each entry holds a supplier, so
 * the enchantment object is built only when Forge fires the registry event for ENCHANTMENTS. That
 * happens only once ENCHANTMENTS has been attached to the mod event bus.
 */
package com.example.goetyastrology;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Enchantment registry for Starlight gear, registered on the {@code goety_astrology}
 * namespace.
 */
public final class AstrologyEnchantments {

    private AstrologyEnchantments() {}

    /**
     * Every RegistryObject below is created through this register, so all of them share its
     * namespace.
     */
    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(Registries.f_256762_, "goety_astrology");

    /** Custom category: damageable items that are neither armour nor shields. */
    public static final EnchantmentCategory STARLIGHT_GEAR = EnchantmentCategory.create(
            "goety_astrology_starlight_gear",
            item -> item.m_41465_() && !(item instanceof ArmorItem)
                    && !(item instanceof ShieldItem));

    /**
     * Mending targets STARLIGHT_GEAR. That category is declared above this field, and its supplier
     * reads it only later, at registration time.
     */
    public static final RegistryObject<Enchantment> STARLIGHT_MENDING = ENCHANTMENTS.register(
            "starlight_mending",
            () -> new StarlightMendingEnchantment(Enchantment.Rarity.UNCOMMON, STARLIGHT_GEAR, EquipmentSlot.MAINHAND));

    /**
     * Siphon and slayer use the vanilla WEAPON category instead of STARLIGHT_GEAR, and the slayer
     * is the only COMMON rarity of the three.
     */
    public static final RegistryObject<Enchantment> STARLIGHT_SIPHON = ENCHANTMENTS.register(
            "starlight_siphon",
            () -> new StarlightSiphonEnchantment(Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, EquipmentSlot.MAINHAND));

    public static final RegistryObject<Enchantment> STAR_SERVANT_SLAYER = ENCHANTMENTS.register(
            "star_servant_slayer",
            () -> new StarServantSlayerEnchantment(Enchantment.Rarity.COMMON, EnchantmentCategory.WEAPON, EquipmentSlot.MAINHAND));
}
