// Stand-in for the engine's Slot: one container slot shown in a menu at a screen position.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    /** container. */
    public final Container f_40218_;
    /** index: the slot's place in its menu. */
    public int f_40219_;
    /** x. */
    public final int f_40220_;
    /** y. */
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    /** onQuickCraft: the stack moved from {@code original} to {@code now}; reports the crafted amount. */
    public void m_40234_(ItemStack now, ItemStack original) {
        int amount = original.m_41613_() - now.m_41613_();
        if (amount > 0) m_7169_(original, amount);
    }

    /** onQuickCraft (amount). */
    protected void m_7169_(ItemStack stack, int amount) {
    }

    /** onTake: the player took the stack out. */
    public void m_142406_(Player player, ItemStack stack) {
        m_6654_();
    }

    /** mayPlace. */
    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    /** getItem. */
    public ItemStack m_7993_() {
        return f_40218_.m_8020_(slot);
    }

    /** hasItem. */
    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    /** setByPlayer. */
    public void m_269060_(ItemStack stack) {
        m_5852_(stack);
    }

    /** set. */
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    /** setChanged. */
    public void m_6654_() {
        f_40218_.m_6596_();
    }

    /** getMaxStackSize. */
    public int m_6641_() {
        return f_40218_.m_6893_();
    }

    /** getMaxStackSize for a stack. */
    public int m_5866_(ItemStack stack) {
        return Math.min(m_6641_(), stack.m_41741_());
    }

    /** remove: splits up to {@code amount} off the slot. */
    public ItemStack m_6201_(int amount) {
        return f_40218_.m_7407_(slot, amount);
    }

    /** mayPickup. */
    public boolean m_8010_(Player player) {
        return true;
    }

    /** isActive. */
    public boolean m_6659_() {
        return true;
    }

    /** getContainerSlot. */
    public int m_150661_() {
        return slot;
    }

    /** safeInsert: puts as much of the stack in as fits; returns the rest. */
    public ItemStack m_150659_(ItemStack stack) {
        return m_150656_(stack, stack.m_41613_());
    }

    /** safeInsert (at most {@code increment}). */
    public ItemStack m_150656_(ItemStack stack, int increment) {
        if (stack.m_41619_() || !m_5857_(stack)) return stack;
        ItemStack here = m_7993_();
        int amount = Math.min(Math.min(increment, stack.m_41613_()), m_5866_(stack) - here.m_41613_());
        if (amount <= 0) return stack;
        if (here.m_41619_()) {
            m_5852_(stack.m_41620_(amount));
        } else if (ItemStack.m_150942_(here, stack)) {
            stack.m_41774_(amount);
            here.m_41769_(amount);
            m_5852_(here);
        }
        return stack;
    }

    /** safeTake: takes up to {@code amount}, running the take hook. */
    public ItemStack m_150647_(int count, int decrement, Player player) {
        // Unlike the engine's safeTake, there is no allowModification check, so a partial take is
        // never refused here.
        if (!m_8010_(player)) return ItemStack.f_41583_;
        ItemStack taken = m_6201_(Math.min(count, decrement));
        if (!taken.m_41619_()) {
            if (m_7993_().m_41619_()) m_5852_(ItemStack.f_41583_);
            m_142406_(player, taken);
        }
        return taken;
    }
}
