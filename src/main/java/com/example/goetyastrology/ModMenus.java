/*
 * Declares the deferred register for the addon's menu types under goety_astrology and its two
 * entries, Mercury Focus and Star Forge. The RegistryObjects resolve once MENUS is registered to
 * an event bus.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.astrology.MercuryFocusMenu;
import com.example.goetyastrology.astrology.StarForgeMenu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "goety_astrology");

    /**
     * IForgeMenuType.create takes a factory that also receives a network buffer, so the
     * client-side menu constructor can read extra data sent when the menu opens.
     */
    public static final RegistryObject<MenuType<MercuryFocusMenu>> MERCURY_FOCUS = MENUS.register("mercury_focus", () -> IForgeMenuType.create(MercuryFocusMenu::new));
    public static final RegistryObject<MenuType<StarForgeMenu>> STAR_FORGE = MENUS.register("star_forge", () -> IForgeMenuType.create(StarForgeMenu::new));
}
