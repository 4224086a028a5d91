// Stand-in for the spell framework's IWand: an item that holds one focus and casts its spell.
// The focus slot lives in the stack's tag (under "cap"), so every view of the slot sees the same
// focus and it travels with the stack.
package com.Polarice3.Goety.api.items.magic;

import com.Polarice3.Goety.api.magic.SpellType;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

public interface IWand {
    String FOCUS_TAG = "cap";

    /** The school the wand casts best; NONE takes every school. */
    SpellType getSpellType();

    default List<SpellType> getSpellTypes() {
        return List.of(getSpellType());
    }

    /** The focus slot of a wand stack. */
    static IItemHandler getItemHandler(ItemStack stack) {
        return new FocusSlot(stack);
    }

    /** The focus in the wand (empty when none). */
    static ItemStack getFocus(ItemStack stack) {
        return getItemHandler(stack).getStackInSlot(0);
    }

    /** Puts a focus in the wand (empty removes it); returns the focus it held before. */
    static ItemStack setFocus(ItemStack stack, ItemStack focus) {
        FocusSlot slot = new FocusSlot(stack);
        ItemStack old = slot.getStackInSlot(0);
        slot.setStackInSlot(0, focus);
        return old;
    }

    /** One slot backed by the wand stack's tag. */
    final class FocusSlot extends ItemStackHandler {
        private final ItemStack wand;

        FocusSlot(ItemStack wand) {
            super(1);
            this.wand = wand;
            CompoundTag tag = wand.m_41783_();
            if (tag != null && tag.m_128425_(FOCUS_TAG, 10)) deserializeNBT(tag.m_128469_(FOCUS_TAG));
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            wand.m_41784_().m_128365_(FOCUS_TAG, serializeNBT());
        }
    }
}
