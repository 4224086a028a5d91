// Stand-in for the loader's IFluidHandlerItem: the fluid handler of an item container, whose
// container stack may change as it is filled or emptied (an empty bucket becomes a full one).
package net.minecraftforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
    /** The container as it is now, after any fill or drain. */
    ItemStack getContainer();
}
