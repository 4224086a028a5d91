/*
 * Keeps each of the mod's curios to one worn copy per entity, in two places. alone is the
 * equip-time check that an item's canEquip can return. enforceSingle is the sweep that strips
 * extra copies later. Both rely on sameSlot, which treats two slot contexts as one slot when
 * identifier and index match. The sweep asks each item's own canEquip, so an item that returns
 * alone is guarded when equipped and cleaned up afterwards by the same rule.
 */
package com.example.goetyastrology;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * The one-of-a-kind rule for the mod's curios. An item opts in by returning {@link #alone} from its
 * canEquip, so a second copy cannot be put on; {@link #enforceSingle} takes off any extra copy
 * that got past that check (shift-clicks, old saves).
 */
public final class AstrologyCurios {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private AstrologyCurios() {
    }

    /**
     * True when no copy of the stack's item is worn in any slot other than the one being filled.
     * A copy already in that very slot does not count, so swapping it for another stays allowed.
     */
    public static boolean alone(SlotContext slotContext, ItemStack stack) {
        // Entities without a curio inventory wear nothing, so the stack is alone.
        return CuriosApi.getCuriosInventory(slotContext.entity())
                .map(inventory -> inventory.findCurios(stack.m_41720_()).stream()
                        .allMatch(worn -> sameSlot(worn.slotContext(), slotContext)))
                .orElse(true);
    }

    /**
     * Takes off every worn copy its own item would refuse next to the first one, and hands it back
     * to the player (or drops it at their feet when the inventory is full). Runs once a second for
     * every server player (ModEvents.onPlayerTick).
     */
    public static void enforceSingle(Player player) {
        // A player without a curio inventory has nothing to sweep.
        ICuriosItemHandler inventory = CuriosApi.getCuriosInventory(player).orElse(null);
        if (inventory == null) return;
        // Slots are visited in the inventory's own order, so the first copy found is the one
        // kept. Items that allow doubles (canEquip true with a copy worn) are never touched.
        Set<Item> seen = new HashSet<>();
        // The filter passes only non-empty slots, and each result carries both its stack and its
        // slot context.
        for (SlotResult worn : inventory.findCurios(stack -> !stack.m_41619_())) {
            ItemStack stack = worn.stack();
            // The first stack of each item is recorded and kept, and only later stacks of the same
            // item go on to the check. For example, one charm worn in slot index 0 and again in
            // index 1 keeps index 0 and tests index 1.
            if (seen.add(stack.m_41720_())) continue;
            // canEquip is asked about the copy in its own slot. For an item that uses alone, it
            // then sees the first copy elsewhere and returns false, which marks this copy for
            // removal.
            if (!(stack.m_41720_() instanceof ICurioItem curio) || curio.canEquip(worn.slotContext(), stack)) continue;
            SlotContext slot = worn.slotContext();
            // The slot is emptied before the stack is given to the player, so the item is not worn
            // and held at once.
            inventory.getStacksHandler(slot.identifier()).ifPresent(handler ->
                    handler.getStacks().setStackInSlot(slot.index(), ItemStack.f_41583_));
            player.m_150109_().m_150079_(stack);
        }
    }

    /**
     * Two contexts name the same slot only when both the slot identifier and the index within it
     * match.
     */
    private static boolean sameSlot(SlotContext a, SlotContext b) {
        return a.identifier().equals(b.identifier()) && a.index() == b.index();
    }
}
