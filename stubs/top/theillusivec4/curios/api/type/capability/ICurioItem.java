// Stand-in for Curios' ICurioItem: an item that can be worn in curio slots; Curios calls these
// hooks while it is worn, when it goes on or off, and to ask where it may go.
package top.theillusivec4.curios.api.type.capability;

import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioItem {
    /** Each tick the item is worn. */
    default void curioTick(SlotContext slotContext, ItemStack stack) {
    }

    /** When the item is put in the slot (prevStack was there before). */
    default void onEquip(SlotContext slotContext, ItemStack prevStack, ItemStack stack) {
    }

    /** When the item leaves the slot (newStack takes its place). */
    default void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
    }

    /** Whether the item may go in the slot. */
    default boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    /** Whether the item may be taken out of the slot. */
    default boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    /** Whether using the item (right-click) puts it on. */
    default boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return false;
    }

    /** Whether right-clicking the item puts it on (the older form of canEquipFromUse). */
    default boolean canRightClickEquip(ItemStack stack) {
        return false;
    }

    /** Whether the tooltip shows the attributes the item gives in the slot. */
    default boolean showAttributesTooltip(String identifier, ItemStack stack) {
        return true;
    }
}
