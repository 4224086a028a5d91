// Stand-in for the spell framework's SEHelper: each player's soul energy (the souls spells are paid
// with) and focus cooldowns, kept in the player's persistent data. Every change posts
// ChangeSoulEnergyEvent on the game bus first, so handlers can alter or stop it.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.common.events.spell.ChangeSoulEnergyEvent;
import com.Polarice3.Goety.common.research.Research;
import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;

public class SEHelper {
    private static final String SE = "GoetySoulEnergy";
    private static final String COOLDOWNS = "GoetyFocusCooldowns";
    /** Where the soul-energy updates sent to a player's client are reported. */
    public static Consumer<String> log = line -> System.out.println(line);

    private static CompoundTag data(Player player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128425_(SE, 10)) persistent.m_128365_(SE, new CompoundTag());
        return persistent.m_128469_(SE);
    }

    /** Grants a research to the player (kept by id with the soul energy). */
    public static void addResearch(Player player, Research research) {
        data(player).m_128365_("Research." + research.getId(), new CompoundTag());
    }

    /** Whether the player carries soul energy at all (a soul store is active). */
    public static boolean getSEActive(Player player) {
        return data(player).m_128471_("Active");
    }

    public static void setSEActive(Player player, boolean active) {
        data(player).m_128379_("Active", active);
    }

    public static int getSoulAmountInt(Player player) {
        return data(player).m_128451_("Souls");
    }

    /** Sets the souls outright (no event); a player given souls has an active store. */
    public static void setSoulsAmount(Player player, int souls) {
        CompoundTag data = data(player);
        data.m_128405_("Souls", Math.max(0, souls));
        data.m_128379_("Active", true);
    }

    /** Where a mixin injects at the head of getSoulsAmount: (player, amount) to the answer it sets, or null. */
    public static java.util.function.BiFunction<Player, Integer, Boolean> SOULS_AMOUNT_HEAD = (player, amount) -> null;

    /** Whether the player can pay this many souls (creative players always can). */
    public static boolean getSoulsAmount(Player player, int amount) {
        Boolean set = SOULS_AMOUNT_HEAD.apply(player, amount);
        if (set != null) return set;
        if (player.m_150110_().f_35937_) return true;
        return getSEActive(player) && getSoulAmountInt(player) >= amount;
    }

    /** Takes souls, after ChangeSoulEnergyEvent.Loss (which may lower or cancel the loss). */
    public static void decreaseSouls(Player player, int souls) {
        ChangeSoulEnergyEvent.Loss event = new ChangeSoulEnergyEvent.Loss(player, souls);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        int loss = Math.max(0, event.getSoulChange());
        data(player).m_128405_("Souls", Math.max(0, getSoulAmountInt(player) - loss));
    }

    /** Adds souls, after ChangeSoulEnergyEvent.Gain (which may change or cancel the gain). */
    public static void increaseSouls(Player player, int souls) {
        ChangeSoulEnergyEvent.Gain event = new ChangeSoulEnergyEvent.Gain(player, souls);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        int gain = Math.max(0, event.getSoulChange());
        CompoundTag data = data(player);
        data.m_128405_("Souls", getSoulAmountInt(player) + gain);
        data.m_128379_("Active", true);
    }

    /** Tells the player's client its soul energy (reported, as the host has one process). */
    public static void sendSEUpdatePacket(Player player) {
        if (player.m_9236_().f_46443_) return;
        // This stub sends nothing to the client; it only hands a text line to log. The framework's
        // own method sends the player a network packet with its soul energy.
        log.accept("[goety] soul energy of " + player.m_5446_().getString() + ": " + getSoulAmountInt(player)
                + (getSEActive(player) ? "" : " (inactive)"));
    }

    private static CompoundTag cooldowns(Player player) {
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128425_(COOLDOWNS, 10)) persistent.m_128365_(COOLDOWNS, new CompoundTag());
        return persistent.m_128469_(COOLDOWNS);
    }

    private static String key(Item item) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        return id == null ? String.valueOf(item) : id.toString();
    }

    /** Puts the stack's item on cooldown for the player for so many ticks. */
    public static void addSpecificCooldown(Player player, ItemStack stack, int ticks) {
        cooldowns(player).m_128356_(key(stack.m_41720_()), player.m_9236_().m_46467_() + ticks);
    }

    public static void addCooldown(Player player, Item item, int ticks) {
        cooldowns(player).m_128356_(key(item), player.m_9236_().m_46467_() + ticks);
    }

    public static boolean isOnCooldown(Player player, ItemStack stack) {
        return cooldownLeft(player, stack.m_41720_()) > 0;
    }

    /** Ticks left on the item's cooldown for the player (0 when none). */
    public static int cooldownLeft(Player player, Item item) {
        CompoundTag tag = cooldowns(player);
        String key = key(item);
        if (!tag.m_128441_(key)) return 0;
        long left = tag.m_128454_(key) - player.m_9236_().m_46467_();
        if (left <= 0) {
            tag.m_128473_(key);
            return 0;
        }
        return (int) left;
    }
}
