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
}
