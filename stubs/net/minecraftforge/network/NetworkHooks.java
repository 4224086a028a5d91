// Stand-in for the loader's NetworkHooks: opens a menu for a server player. The menu is made on the
// server and becomes the player's open menu; the extra data is written as it would be sent. When
// the player is the one the host's client plays as, the client side opens too: its menu is made by
// the menu type's factory from the extra data, and its screen by the factory MenuScreens holds.
package net.minecraftforge.network;

import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;

public class NetworkHooks {
    private static int containerCounter;

    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        openScreen(player, provider, buf -> buf.m_130064_(pos));
    }

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        // One counter is shared by all players here, whereas Forge advances each player's own
        // counter; both cycle through 1 to 100.
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, player.m_150109_(), player);
        if (menu == null) return;
        FriendlyByteBuf data = new FriendlyByteBuf();
        // Forge refuses extra data over 32600 bytes; no size check is made here.
        extraData.accept(data);
        // Unlike Forge, the previous menu is not closed first, and neither initMenu nor
        // PlayerContainerEvent.Open follows.
        player.f_36096_ = menu;
        openClient(player, menu.m_6772_(), containerCounter, provider.m_5446_(), data);
    }

    /** The client's half: the open-screen packet reaches the client playing as this player. */
    private static <T extends AbstractContainerMenu> void openClient(ServerPlayer player, MenuType<T> type, int id, Component title,
            FriendlyByteBuf data) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer local = minecraft.f_91074_;
        if (local == null || local.standsFor() != player) return;
        SimpleChannel.log.accept("[packet server -> client] OpenScreen " + ForgeRegistries.MENU_TYPES.getKey(type)
                + " #" + id + " (" + data.readableBytes() + " bytes of extra data)");
        T menu = type.create(id, local.m_150109_(), data);
        local.f_36096_ = menu;
        MenuScreens.ScreenConstructor<T, ?> factory = MenuScreens.getConstructor(type);
        if (factory != null) minecraft.m_91152_((Screen) factory.m_96214_(menu, local.m_150109_(), title));
    }
}
