// Stand-in for Curios' own stack handler: the stacks of one slot type, which tells its inventory
// about every change (so equip hooks run and the inventory is saved).
package top.theillusivec4.curios.common;

import java.util.function.IntConsumer;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Every change goes straight to the callback given to the constructor. Resizing copies the stacks
 * and previous stacks that still fit and leaves any new slots empty.
 */
public class DynamicStackHandler extends ItemStackHandler implements IDynamicStackHandler {
    private NonNullList<ItemStack> previous;
    private final IntConsumer changed;

    public DynamicStackHandler(int size, IntConsumer changed) {
        super(size);
        this.previous = NonNullList.m_122780_(size, ItemStack.f_41583_);
        this.changed = changed;
    }

    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }

    @Override
    public ItemStack getPreviousStackInSlot(int slot) {
        validateSlotIndex(slot);
        return previous.get(slot);
    }

    @Override
    public void setPreviousStackInSlot(int slot, ItemStack stack) {
        validateSlotIndex(slot);
        previous.set(slot, stack);
    }

    @Override
    public void grow(int amount) {
        resize(getSlots() + amount);
    }

    @Override
    public void shrink(int amount) {
        resize(Math.max(0, getSlots() - amount));
    }

    private void resize(int size) {
        NonNullList<ItemStack> kept = NonNullList.m_122780_(size, ItemStack.f_41583_);
        NonNullList<ItemStack> keptPrevious = NonNullList.m_122780_(size, ItemStack.f_41583_);
        for (int i = 0; i < Math.min(size, stacks.size()); i++) {
            kept.set(i, stacks.get(i));
            keptPrevious.set(i, previous.get(i));
        }
        stacks = kept;
        previous = keptPrevious;
    }

    @Override
    protected void onContentsChanged(int slot) {
        changed.accept(slot);
    }
}
