// Stand-in for the engine's Inventory: a player's 36 main slots, 4 armour slots and offhand.
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.Objects;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** The hotbar is slots 0 to 8 of items. */
    private static final int HOTBAR = 9;

    /** items: the 36 main slots, the hotbar first. */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    /** armor: feet, legs, chest, head. */
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    /** offhand. */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /** selected: the hotbar slot in the main hand. */
    public int f_35977_;
    /** player. */
    public final Player f_35978_;
    /** compartments: items, armor and offhand, in slot order. */
    private final List<NonNullList<ItemStack>> f_35979_ = List.of(f_35974_, f_35975_, f_35976_);
    private int timesChanged;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** getSelected: the main-hand stack. */
    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < HOTBAR ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    /** getSelectionSize. */
    public static int m_36059_() {
        return HOTBAR;
    }

    /** getFreeSlot: the first empty main slot, or -1. */
    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) return i;
        }
        return -1;
    }

    /** getArmor. */
    public ItemStack m_36052_(int slot) {
        return f_35975_.get(slot);
    }

    /**
     * add: puts the stack into the inventory, first onto matching stacks, then into free slots.
     * What fits is taken from the stack; true when all of it fitted.
     */
    public boolean m_36054_(ItemStack stack) {
        return m_36040_(-1, stack);
    }

    /** add: into the given slot if it is free, else anywhere. */
    public boolean m_36040_(int slot, ItemStack stack) {
        if (stack.m_41619_()) return false;
        // Only an empty slot is taken; the engine would instead top up a matching stack in that
        // slot and never fall back to other slots.
        if (slot >= 0 && slot < f_35974_.size() && f_35974_.get(slot).m_41619_()) {
            f_35974_.set(slot, stack.m_41777_());
            stack.m_41764_(0);
            m_6596_();
            return true;
        }
        // Matching stacks fill in slot order; the engine tries the selected hotbar slot and the
        // offhand first.
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack existing = f_35974_.get(i);
            if (!existing.m_41619_() && sameItemSameTags(existing, stack) && existing.m_41613_() < existing.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), existing.m_41741_() - existing.m_41613_());
                existing.m_41769_(moved);
                stack.m_41774_(moved);
                m_6596_();
            }
        }
        while (!stack.m_41619_()) {
            int free = m_36062_();
            // Gives up with false once the main slots are full, keeping what was moved; the engine
            // returns true when any part fitted and, in creative, uses up a stack that fits
            // nowhere.
            if (free < 0) return false;
            int moved = Math.min(stack.m_41613_(), stack.m_41741_());
            ItemStack placed = stack.m_41777_();
            placed.m_41764_(moved);
            f_35974_.set(free, placed);
            stack.m_41774_(moved);
            m_6596_();
        }
        return true;
    }

    private static boolean sameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.m_41783_(), b.m_41783_());
    }

    /** placeItemBackInInventory: what does not fit is dropped at the player. */
    public void m_150079_(ItemStack stack) {
        if (!m_36054_(stack) && !stack.m_41619_()) f_35978_.m_36176_(stack, false);
    }

    /** dropAll: every stack is dropped around the player. */
    public void m_36071_() {
        for (List<ItemStack> list : f_35979_) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (!stack.m_41619_()) {
                    f_35978_.m_7197_(stack, true, false);
                    list.set(i, ItemStack.f_41583_);
                }
            }
        }
    }

    /** tick: every stack's inventory tick, the selected hotbar slot flagged. */
    public void m_36068_() {
        for (NonNullList<ItemStack> list : f_35979_) {
            for (int i = 0; i < list.size(); i++) {
                ItemStack stack = list.get(i);
                if (!stack.m_41619_()) {
                    // Only the main list's selected slot is flagged; the engine flags the index
                    // equal to the selected slot in every list, armour and offhand included.
                    stack.m_41666_(f_35978_.m_9236_(), f_35978_, i, list == f_35974_ && f_35977_ == i);
                }
            }
        }
    }

    /** getTimesChanged. */
    public int m_36072_() {
        return timesChanged;
    }

    /** contains. */
    public boolean m_36063_(ItemStack stack) {
        for (List<ItemStack> list : f_35979_) {
            for (ItemStack s : list) {
                if (!s.m_41619_() && sameItemSameTags(s, stack)) return true;
            }
        }
        return false;
    }

    // ---- Container: slots 0-35 main, 36-39 armour, 40 offhand ------------------------------------

    private NonNullList<ItemStack> listOf(int slot) {
        for (NonNullList<ItemStack> list : f_35979_) {
            if (slot < list.size()) return list;
            slot -= list.size();
        }
        return null;
    }

    private int indexIn(int slot) {
        for (NonNullList<ItemStack> list : f_35979_) {
            if (slot < list.size()) return slot;
            slot -= list.size();
        }
        return -1;
    }

    @Override
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    @Override
    public boolean m_7983_() {
        for (List<ItemStack> list : f_35979_) {
            for (ItemStack s : list) {
                if (!s.m_41619_()) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        NonNullList<ItemStack> list = slot < 0 ? null : listOf(slot);
        return list == null ? ItemStack.f_41583_ : list.get(indexIn(slot));
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        NonNullList<ItemStack> list = slot < 0 ? null : listOf(slot);
        if (list == null) return ItemStack.f_41583_;
        ItemStack stack = list.get(indexIn(slot));
        if (stack.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = stack.m_41620_(amount);
        m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        NonNullList<ItemStack> list = slot < 0 ? null : listOf(slot);
        if (list == null) return ItemStack.f_41583_;
        int index = indexIn(slot);
        ItemStack stack = list.get(index);
        list.set(index, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        NonNullList<ItemStack> list = slot < 0 ? null : listOf(slot);
        if (list != null) {
            list.set(indexIn(slot), stack);
            m_6596_();
        }
    }

    @Override
    public void m_6596_() {
        timesChanged++;
    }

    @Override
    public boolean m_6542_(Player player) {
        return !f_35978_.m_213877_() && player.m_20280_(f_35978_) <= 64.0;
    }

    @Override
    public void m_6211_() {
        for (List<ItemStack> list : f_35979_) {
            for (int i = 0; i < list.size(); i++) list.set(i, ItemStack.f_41583_);
        }
    }

    // ---- saving ------------------------------------------------------------------------------

    /** save: each non-empty stack with its "Slot" (0-35 main, 100-103 armour, 150 offhand). */
    public ListTag m_36026_(ListTag list) {
        for (int i = 0; i < f_35974_.size(); i++) saveSlot(list, i, f_35974_.get(i));
        for (int i = 0; i < f_35975_.size(); i++) saveSlot(list, 100 + i, f_35975_.get(i));
        for (int i = 0; i < f_35976_.size(); i++) saveSlot(list, 150 + i, f_35976_.get(i));
        return list;
    }

    private static void saveSlot(ListTag list, int slot, ItemStack stack) {
        if (stack.m_41619_()) return;
        CompoundTag tag = new CompoundTag();
        tag.m_128344_("Slot", (byte) slot);
        stack.m_41739_(tag);
        list.add(tag);
    }

    /** load: what save wrote. */
    public void m_36035_(ListTag list) {
        m_6211_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            int slot = tag.m_128445_("Slot") & 255;
            ItemStack stack = ItemStack.m_41712_(tag);
            if (stack.m_41619_()) continue;
            if (slot < f_35974_.size()) {
                f_35974_.set(slot, stack);
            } else if (slot >= 100 && slot < 100 + f_35975_.size()) {
                f_35975_.set(slot - 100, stack);
            } else if (slot >= 150 && slot < 150 + f_35976_.size()) {
                f_35976_.set(slot - 150, stack);
            }
        }
    }
}
