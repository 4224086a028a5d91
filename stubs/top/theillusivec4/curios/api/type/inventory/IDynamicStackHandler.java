// Stand-in for Curios' IDynamicStackHandler: the stacks of one curio slot type, whose number of
// slots can change.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;

public interface IDynamicStackHandler extends IItemHandlerModifiable {
    /** What the slot held before its last change. */
    ItemStack getPreviousStackInSlot(int slot);

    void setPreviousStackInSlot(int slot, ItemStack stack);

    void grow(int amount);

    void shrink(int amount);
}
