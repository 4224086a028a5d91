package com.example.goetyastrology;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Two small server-side behaviours tied to the starlight gear:
 *
 * <ul>
 *   <li><b>Mending:</b> when enabled in the config, a damaged item of this mod held in the main hand
 *       steadily self-repairs using balance drawn from the player's {@link StarlightTotemItem}.</li>
 *   <li><b>Blade upkeep:</b> every lit {@link StarlightBladeItem} in the inventory periodically drains
 *       the totem and goes out when the totem can't pay.</li>
 * </ul>
 *
 * The blade drain lives here rather than in {@link StarlightBladeItem} so a lit blade is upkept
 * anywhere in the inventory, not just in the hand.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class StarlightEvents {

    /** Mending cadence: one balance draw per second. */
    private static final int REPAIR_INTERVAL = 20;
    /** Durability restored per mending draw. */
    private static final int REPAIR_PER_ITEM = 2;

    /**
     * Holds only static event handlers and is never instantiated.
     */
    private StarlightEvents() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only one phase is handled, so the work runs once per player tick and not twice.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;

        // Passes only when f_19797_ is a multiple of REPAIR_INTERVAL: with 20, the values 0, 20
        // and 40 pass and 1 to 19 do not.
        if (player.f_19797_ % REPAIR_INTERVAL != 0) return;
        if (!AstrologyConfig.totemMendsHeldGear()) return;

        ItemStack held = player.m_21205_();
        // These checks are cheap, so they run before the totem lookup. mend repeats them.
        if (!isOurs(held) || held.m_41773_() <= 0) return;

        ItemStack totem = StarlightEnergy.findTotem(player);
        // An empty totem stack or a zero balance means there is nothing to draw.
        if (totem.m_41619_() || StarlightEnergy.get(totem) <= 0) return;

        mend(held, totem);
    }

    /**
     * Per-tick blade upkeep for the whole inventory. Once the drain time is reached, each lit blade
     * taps the totem for 10 units; if the totem can't pay in full, the blade extinguishes itself.
     * Creative players are exempt.
     */
    @SubscribeEvent
    public static void onBladeUpkeep(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().f_46443_) return;
        long now = player.m_9236_().m_46467_();

        // Find the lit blades this tick. If none, bail.
        List<Integer> lit = null;
        // Slot indices are collected first. The list is only allocated once a lit blade turns up,
        // so a tick with none allocates nothing.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41720_() instanceof StarlightBladeItem && StarlightBladeItem.isLit(stack)) {
                if (lit == null) lit = new ArrayList<>(2);
                lit.add(i);
            }
        }
        // Returning here leaves the drain schedule untouched while no blade is lit.
        if (lit == null) return;
        if (now < StarlightBladeItem.nextDrainAt(player)) return;

        for (int slot : lit) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            // The slot is checked again before charging, and anything that is no longer a lit
            // blade is skipped.
            if (!(stack.m_41720_() instanceof StarlightBladeItem) || !StarlightBladeItem.isLit(stack)) continue;
            // Exempt players short-circuit past drainFromTotem, so nothing is drained. Each blade
            // pays separately: two lit blades cost 20 per cycle. A payment short of 10 still puts
            // the blade out.
            if (!player.m_7500_()
                    && StarlightEnergy.drainFromTotem(player, StarlightBladeItem.DRAIN_COST) < StarlightBladeItem.DRAIN_COST) {
                StarlightBladeItem.extinguish(player, slot, stack);
            }
        }
        // Rescheduled once per cycle after every blade is handled, even when all of them went out.
        StarlightBladeItem.scheduleNextDrain(player, now);
    }

    /** Restores up to {@link #REPAIR_PER_ITEM} durability, drawing the cost from the totem's balance. */
    private static void mend(ItemStack stack, ItemStack totem) {
        if (stack.m_41619_() || !stack.m_41763_() || stack.m_41773_() <= 0) return;
        if (!isOurs(stack)) return;
        // The request is capped at the remaining damage: damage 1 asks for 1, damage 5 asks for 2,
        // so damage never goes below zero.
        int want = Math.min(REPAIR_PER_ITEM, stack.m_41773_());
        int drawn = StarlightEnergy.take(totem, want);
        if (drawn > 0) {
            // Damage drops by what was actually drawn, so a partial draw repairs partially.
            stack.m_41721_(stack.m_41773_() - drawn);
        }
    }

    private static boolean isOurs(ItemStack stack) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Matching is by registry namespace. An item with no key (null) never counts as ours.
        return key != null && "goety_astrology".equals(key.m_135827_());
    }
}
