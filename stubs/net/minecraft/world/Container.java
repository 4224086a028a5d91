// Stand-in for the engine's Container: a fixed number of item slots.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface Container extends Clearable {
    int LARGE_MAX_STACK_SIZE = 64;

    /** getContainerSize. */
    int m_6643_();

    /** isEmpty. */
    boolean m_7983_();

    /** getItem. */
    ItemStack m_8020_(int slot);

    /** removeItem: splits up to {@code amount} off the slot. */
    ItemStack m_7407_(int slot, int amount);

    /** removeItemNoUpdate: takes the whole slot. */
    ItemStack m_8016_(int slot);

    /** setItem. */
    void m_6836_(int slot, ItemStack stack);

    /** getMaxStackSize. */
    default int m_6893_() {
        return LARGE_MAX_STACK_SIZE;
    }

    /** setChanged. */
    void m_6596_();

    /** stillValid: whether the player may keep using this container. */
    boolean m_6542_(Player player);

    /** startOpen. */
    default void m_5856_(Player player) {
    }

    /** stopOpen. */
    default void m_5785_(Player player) {
    }

    /** canPlaceItem. */
    default boolean m_7013_(int slot, ItemStack stack) {
        return true;
    }

    /** countItem: how many of the item the slots hold together. */
    default int m_18947_(Item item) {
        int n = 0;
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack stack = m_8020_(i);
            if (stack.m_41720_() == item) n += stack.m_41613_();
        }
        return n;
    }
}
