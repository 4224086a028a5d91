// Stand-in for the engine's MenuProvider: a named source of container menus.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

public interface MenuProvider extends MenuConstructor {
    /** getDisplayName: the menu's title. */
    Component m_5446_();
}
