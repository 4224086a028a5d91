// Stand-in for the spell framework's ModItems: the framework's items the mod looks for.
package com.Polarice3.Goety.common.items;

import com.Polarice3.Goety.common.items.equipment.IceAxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "goety");

    /** An empty soul jar: a summoner's servant can be kept in one. */
    public static final RegistryObject<Item> EMPTY_SOUL_JAR = ITEMS.register("empty_soul_jar", () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> IRON_ICE_AXE = ITEMS.register("iron_ice_axe", () -> new IceAxeItem(Tiers.IRON, new Item.Properties()));
    public static final RegistryObject<Item> DIAMOND_ICE_AXE = ITEMS.register("diamond_ice_axe", () -> new IceAxeItem(Tiers.DIAMOND, new Item.Properties()));
    /** The strongest ice axe, of the netherite tier. */
    public static final RegistryObject<Item> REINFORCED_ICE_AXE = ITEMS.register("reinforced_ice_axe", () -> new IceAxeItem(Tiers.NETHERITE, new Item.Properties()));

    /** Materials the mod's focus lens converts or is fitted with (looked up by id). */
    public static final RegistryObject<Item> SHADOW_ESSENCE = ITEMS.register("shadow_essence", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ECTOPLASM = ITEMS.register("ectoplasm", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> HAUNTED_GLASS = ITEMS.register("haunted_glass", () -> new Item(new Item.Properties()));
    /** The framework's treasure pouch, looked up by id (the Lunatic Gargoyle drops one). */
    public static final RegistryObject<Item> TREASURE_POUCH = ITEMS.register("treasure_pouch", () -> new Item(new Item.Properties()));

    /** The framework's own casters: a wand of no school (it takes every focus) and a staff of necromancy. */
    public static final RegistryObject<Item> DARK_WAND = ITEMS.register("dark_wand", () -> new com.Polarice3.Goety.common.items.magic.DarkWand(com.Polarice3.Goety.common.items.magic.DarkWand.wandProperties()));
    public static final RegistryObject<Item> NECRO_STAFF = ITEMS.register("necro_staff", () -> new com.Polarice3.Goety.common.items.magic.DarkStaff(com.Polarice3.Goety.common.items.magic.DarkWand.wandProperties(), com.Polarice3.Goety.api.magic.SpellType.NECROMANCY));

    /** A brew: the brew effects it carries are kept in its tag (BrewUtils). */
    public static final RegistryObject<Item> BREW = ITEMS.register("brew", () -> new Item(new Item.Properties()));

    /** The framework's Hunting focus: a wild spell that summons a black wolf. */
    public static final RegistryObject<Item> HUNTING_FOCUS = ITEMS.register("hunting_focus", () -> new com.Polarice3.Goety.common.items.magic.MagicFocus(new com.Polarice3.Goety.common.magic.spells.wild.HuntingSpell()));
}
