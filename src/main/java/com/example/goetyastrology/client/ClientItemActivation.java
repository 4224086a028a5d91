/*
 * Takes a stack from a server packet and, when a world is loaded, passes it to the game renderer's
 * item activation display; otherwise it does nothing.
 */
package com.example.goetyastrology.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

/**
 * Shows the totem-style pop-up of an item in the middle of the screen, as the server asks with an
 * item activation packet (the halo skill sends one).
 */
public final class ClientItemActivation {

    private ClientItemActivation() {
    }

    /**
     * The level is read at call time, so a packet handled while no world is loaded is dropped, not
     * queued.
     */
    public static void show(ItemStack stack) {
        Minecraft minecraft = Minecraft.m_91087_();
        // The packet can arrive while the world is still loading; there is nothing to show it over.
        if (minecraft.f_91073_ == null) {
            return;
        }
        // The same pop-up the game shows when a Totem of Undying saves its holder.
        minecraft.f_91063_.m_109113_(stack);
    }
}
