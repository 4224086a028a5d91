// Stand-in for JEI's IRecipeSlotsView: the filled slots of one drawn recipe.
package mezz.jei.api.gui.ingredient;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotsView {
    /** The item stacks each slot shows, slot by slot. */
    List<List<ItemStack>> getSlotItemStacks();
}
