/*
 * Holds no items; it turns menu button clicks into Library selection toggles on the server. Each
 * click looks up the focus in the remembered hand, flips one entry, stores the whole Library back
 * into the stack and resends it to the player. The validity check closes the menu once that hand
 * no longer holds a Mercury focus.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModMenus;
import com.example.goetyastrology.ModNetwork;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * The Mercury focus's Library, opened from the focus in the hand. It has no slots: the screen
 * lists the Library from the client cache, and clicking entry {@code i} sends menu button
 * {@code i}, which turns that entry's selection on or off.
 */
public class MercuryFocusMenu extends AbstractContainerMenu {
    /** The hand holding the focus; the stack is looked up anew, so it is never a stale copy. */
    private final InteractionHand hand;

    /** Client-side constructor, reading the hand from the buffer. */
    public MercuryFocusMenu(int containerId, Inventory playerInv, FriendlyByteBuf buf) {
        // Reads the hand the server wrote when it opened the screen.
        this(containerId, playerInv, buf.m_130066_(InteractionHand.class));
    }

    public MercuryFocusMenu(int containerId, Inventory playerInv, InteractionHand hand) {
        super(ModMenus.MERCURY_FOCUS.get(), containerId);
        this.hand = hand;
    }

    /** Toggles the selection of Library entry {@code id}; false for an id past the Library. */
    @Override
    public boolean m_6366_(Player player, int id) {
        ItemStack focus = player.m_21120_(hand);
        List<MercuryLibrary.Entry> library = MercuryLibrary.learned(focus);
        // A negative or too-large id, such as 5 against a three-entry Library, changes nothing.
        if (id < 0 || id >= library.size()) {
            return false;
        }
        MercuryLibrary.Entry entry = library.get(id);
        // Entries never change, so the toggled one is rebuilt with the same effect and brew.
        library.set(id, new MercuryLibrary.Entry(entry.effect, entry.brew, !entry.selected));
        // store rewrites the tag from the loaded entries alone, so an entry that failed to load in
        // learned is dropped from the tag at this point.
        MercuryLibrary.store(focus, library);
        // The screen shows the client cache, so the server sends the Library back after each
        // change.
        if (player instanceof ServerPlayer serverPlayer) {
            ModNetwork.sendMercuryLibrary(serverPlayer, focus);
        }
        return true;
    }

    /** Nothing to move: the menu has no slots. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    /** Open only while the focus is still in the hand it was opened from. */
    @Override
    public boolean m_6875_(Player player) {
        // Only the item type is checked, so a different Mercury focus swapped into that hand keeps
        // the menu open, and later clicks act on it.
        return player.m_21120_(hand).m_41720_() instanceof MercuryFocusItem;
    }
}
