// Stand-in for the loader's IForgeMenuType: makes menu types whose menus read extra data sent
// with the open request.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

public interface IForgeMenuType<T> {
    /** A menu type whose client menus are built by the factory, with the sent data (or none). */
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>(factory, FeatureFlags.f_244332_);
    }

    /** Builds the client menu with the extra data the server sent. */
    T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData);
}
