package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstrologyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Locks down the Star Realm for non-creative players: block breaking, placing and the use of items
 * outside the allowed set are cancelled. Armour, offhand and curios are stashed in the player's
 * persistent data while inside the Realm and restored once the player is outside it again.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class StarRealmLockdown {
    /**
     * STASH_KEY lives under "PlayerPersisted" in the persistent data. The other keys live inside
     * that stash compound, and SpillAt holds an absolute game time.
     */
    private static final String STASH_KEY = "StarRealmStash";
    private static final String ARMOR_KEY = "Armor";
    private static final String OFFHAND_KEY = "Offhand";
    private static final String CURIOS_KEY = "Curios";
    private static final String SPILL_AT_KEY = "SpillAt";

    /** How long curios that cannot be seated are kept before they are handed over to the player. */
    private static final int SPILL_GRACE_TICKS = 60;

    private StarRealmLockdown() {
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel() instanceof Level level && StarRealm.is(level)
                && !event.getPlayer().m_7500_()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getLevel() instanceof Level level && StarRealm.is(level)
                && event.getEntity() instanceof Player player && !player.m_7500_()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!StarRealm.is(event.getLevel())) {
            return;
        }
        Player player = event.getEntity();
        if (player.m_7500_()) {
            return;
        }
        if (!event.getItemStack().m_41619_() && !allowed(event.getItemStack())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (!StarRealm.is(event.getLevel())) {
            return;
        }
        Player player = event.getEntity();
        if (player.m_7500_() || allowed(event.getItemStack())) {
            return;
        }
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onUseItemStart(LivingEntityUseItemEvent.Start event) {
        // This also catches use that starts without a right-click event, such as continued eating
        // or drawing.
        if (event.getEntity() instanceof Player player && StarRealm.is(player.m_9236_())
                && !player.m_7500_() && !allowed(event.getItem())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Entering the Realm stashes the gear and leaving it restores it. A move between two
        // dimensions outside the Realm does nothing.
        var server = player.f_8924_;
        if (StarRealm.is(server.m_129880_(event.getTo()))) {
            stash(player);
        } else if (StarRealm.is(server.m_129880_(event.getFrom()))) {
            restore(player);
        }
    }

    /**
     * Once a second, stashes any gear a non-creative player wears inside the Realm and restores the
     * stash of players who are outside it.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // This runs only in the END phase of every 20th server tick.
        if (event.phase != TickEvent.Phase.END || event.getServer().m_129921_() % 20 != 0) {
            return;
        }
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            if (player.m_7500_()) {
                continue;
            }
            // Gear is stashed again only when something is actually worn, so an idle player's
            // stash is left untouched.
            if (StarRealm.is(player.m_284548_())) {
                if (hasGear(player)) {
                    stash(player);
                }
            } else if (hasStash(player)) {
                restore(player);
            }
        }
    }

    private static boolean hasStash(Player player) {
        // This only checks for the key. An empty stash compound still counts and leads to a
        // restore.
        return player.getPersistentData().m_128469_("PlayerPersisted").m_128441_(STASH_KEY);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // A respawn outside the Realm hands the stash back without waiting for the next tick
        // check.
        if (event.getEntity() instanceof ServerPlayer player
                && !StarRealm.is(player.m_284548_())) {
            restore(player);
        }
    }

    private static boolean hasGear(Player player) {
        for (ItemStack stack : player.m_150109_().f_35975_) {
            if (!stack.m_41619_()) return true;
        }
        if (!player.m_150109_().f_35976_.get(0).m_41619_()) return true;
        // The one-element array lets the lambda report a result. Its return stops the whole scan
        // at the first worn curio.
        boolean[] any = {false};
        CuriosApi.getCuriosInventory(player).ifPresent(inv -> {
            for (ICurioStacksHandler h : inv.getCurios().values()) {
                IDynamicStackHandler s = h.getStacks();
                for (int i = 0; i < s.getSlots(); i++) {
                    if (!s.getStackInSlot(i).m_41619_()) { any[0] = true; return; }
                }
            }
        });
        return any[0];
    }

    private static void stash(ServerPlayer player) {
        CompoundTag persisted = player.getPersistentData()
                .m_128469_("PlayerPersisted");
        CompoundTag stash = persisted.m_128469_(STASH_KEY);
        // Stashing again starts a fresh grace period.
        stash.m_128473_(SPILL_AT_KEY);

        // Earlier entries are reused, so the list length always matches the number of armour
        // slots.
        ListTag armor = stash.m_128441_(ARMOR_KEY) ? stash.m_128437_(ARMOR_KEY, 10) : new ListTag();
        // Pad the list so every armour slot has an entry at its own index, then empty each slot and
        // record it. A stashed piece is kept; one worn over it is handed to the inventory instead.
        while (armor.size() < player.m_150109_().f_35975_.size()) {
            armor.add(new CompoundTag());
        }
        for (int i = 0; i < player.m_150109_().f_35975_.size(); i++) {
            ItemStack s = player.m_150109_().f_35975_.get(i);
            player.m_150109_().f_35975_.set(i, ItemStack.f_41583_);
            if (ItemStack.m_41712_(armor.m_128728_(i)).m_41619_()) armor.set(i, s.m_41739_(new CompoundTag()));
            else handOver(player, s);
        }
        stash.m_128365_(ARMOR_KEY, armor);

        // The offhand entry is kept the same way.
        ListTag offhand = stash.m_128441_(OFFHAND_KEY) ? stash.m_128437_(OFFHAND_KEY, 10) : new ListTag();
        if (offhand.isEmpty()) offhand.add(new CompoundTag());
        ItemStack held = player.m_150109_().f_35976_.get(0);
        player.m_150109_().f_35976_.set(0, ItemStack.f_41583_);
        if (ItemStack.m_41712_(offhand.m_128728_(0)).m_41619_()) offhand.set(0, held.m_41739_(new CompoundTag()));
        else handOver(player, held);
        stash.m_128365_(OFFHAND_KEY, offhand);

        // Each curio entry records its slot type and index so it can be put back in the same place.
        ListTag curios = stash.m_128441_(CURIOS_KEY) ? stash.m_128437_(CURIOS_KEY, 10) : new ListTag();
        // Every curio is recorded before any slot is emptied, so the stored copy is taken from
        // untouched stacks.
        List<CompoundTag> found = new ArrayList<>();
        CuriosApi.getCuriosInventory(player).ifPresent(curiosInv -> {
            for (Map.Entry<String, ICurioStacksHandler> entry : curiosInv.getCurios().entrySet()) {
                IDynamicStackHandler s = entry.getValue().getStacks();
                for (int i = 0; i < s.getSlots(); i++) {
                    ItemStack st = s.getStackInSlot(i);
                    if (!st.m_41619_()) {
                        CompoundTag pair = new CompoundTag();
                        pair.m_128359_("Slot", entry.getKey());
                        pair.m_128405_("Index", i);
                        pair.m_128365_("Item", st.m_41739_(new CompoundTag()));
                        found.add(pair);
                    }
                }
            }
        });
        CuriosApi.getCuriosInventory(player).ifPresent(curiosInv -> {
            for (Map.Entry<String, ICurioStacksHandler> entry : curiosInv.getCurios().entrySet()) {
                IDynamicStackHandler s = entry.getValue().getStacks();
                for (int i = 0; i < s.getSlots(); i++) {
                    ItemStack st = s.getStackInSlot(i);
                    if (!st.m_41619_()) {
                        s.setStackInSlot(i, ItemStack.f_41583_);
                    }
                }
            }
        });

        for (CompoundTag pair : found) {
            // An entry with the same slot, index and item is added only once; a worn copy of it is
            // handed to the inventory instead.
            if (!alreadyStashed(curios, pair)) curios.add(pair);
            else handOver(player, ItemStack.m_41712_(pair.m_128469_("Item")));
        }
        stash.m_128365_(CURIOS_KEY, curios);

        // Both levels are written back, so the update holds whether or not the looked-up tags were
        // already attached.
        persisted.m_128365_(STASH_KEY, stash);
        player.getPersistentData().m_128365_("PlayerPersisted", persisted);
    }

    private static boolean alreadyStashed(ListTag existing, CompoundTag candidate) {
        for (int i = 0; i < existing.size(); i++) {
            CompoundTag entry = existing.m_128728_(i);
            if (entry.m_128461_("Slot").equals(candidate.m_128461_("Slot")) &&
                    entry.m_128451_("Index") == candidate.m_128451_("Index") &&
                    entry.m_128469_("Item").equals(candidate.m_128469_("Item"))) {
                return true;
            }
        }
        return false;
    }

    private static void restore(ServerPlayer player) {
        CompoundTag persisted = player.getPersistentData()
                .m_128469_("PlayerPersisted");
        if (!persisted.m_128441_(STASH_KEY)) return;
        CompoundTag stash = persisted.m_128469_(STASH_KEY);

        int spilt = restoreArmor(player, stash.m_128437_(ARMOR_KEY, 10));
        spilt += restoreOffhand(player, stash.m_128437_(OFFHAND_KEY, 10));
        // Armour and offhand get one attempt only. Anything that could not be put back has already
        // been handed over, so dropping these entries loses nothing.
        stash.m_128473_(ARMOR_KEY);
        stash.m_128473_(OFFHAND_KEY);

        // Try to seat the curios in up to four passes, stopping early once a pass makes no progress.
        List<CompoundTag> pending = new ArrayList<>();
        ListTag stored = stash.m_128437_(CURIOS_KEY, 10);
        for (int i = 0; i < stored.size(); i++) {
            pending.add(stored.m_128728_(i));
        }
        for (int pass = 0; pass < 4 && !pending.isEmpty(); pass++) {
            List<CompoundTag> next = restoreCurios(player, pending);
            // An unchanged size means the pass seated nothing, so further passes in this call are
            // skipped.
            if (next.size() == pending.size()) {
                pending = next;
                break;
            }
            pending = next;
        }
        // With every curio seated the whole stash is removed, which also clears any pending
        // SpillAt.
        if (pending.isEmpty()) {
            persisted.m_128473_(STASH_KEY);
            player.getPersistentData().m_128365_("PlayerPersisted", persisted);
            sayDropped(player, spilt);
            return;
        }
        // Keep the curios that could not be seated for a short grace period; after it, hand them over.
        long now = player.m_20194_() == null ? 0 : player.m_20194_().m_129783_().m_46467_();
        long spillAt = stash.m_128441_(SPILL_AT_KEY) ? stash.m_128454_(SPILL_AT_KEY)
                : now + SPILL_GRACE_TICKS;
        // Say the first failed attempt happens at time 1000: SpillAt is stored as 1060. Attempts
        // before 1060 keep waiting, and the first at or after 1060 hands the curios over. With
        // checks every 20 ticks, that allows about three retries.
        if (now < spillAt) {
            stash.m_128356_(SPILL_AT_KEY, spillAt);
            ListTag repack = new ListTag();
            repack.addAll(pending);
            stash.m_128365_(CURIOS_KEY, repack);
            persisted.m_128365_(STASH_KEY, stash);
            player.getPersistentData().m_128365_("PlayerPersisted", persisted);
            sayDropped(player, spilt);
            return;
        }
        spilt += spillCurios(player, pending);
        persisted.m_128473_(STASH_KEY);
        player.getPersistentData().m_128365_("PlayerPersisted", persisted);
        sayDropped(player, spilt);
    }

    private static void sayDropped(ServerPlayer player, int spilt) {
        if (spilt > 0) {
            player.m_5661_(Component.m_237110_("msg.goety_astrology.stele.spill", spilt), false);
        }
    }

    private static int restoreArmor(ServerPlayer player, ListTag stored) {
        int spilt = 0;
        for (int i = 0; i < stored.size(); i++) {
            CompoundTag t = stored.m_128728_(i);
            // Empty tags are the padding written for unused armour slots.
            if (t.m_128456_()) continue;
            ItemStack restored = ItemStack.m_41712_(t);
            if (restored.m_41619_()) continue;
            // A slot index that no longer exists, or an occupied slot, sends the item to the
            // inventory instead of overwriting it.
            if (i < player.m_150109_().f_35975_.size()
                    && player.m_150109_().f_35975_.get(i).m_41619_()) {
                player.m_150109_().f_35975_.set(i, restored);
            } else {
                spilt += handOver(player, restored);
            }
        }
        return spilt;
    }

    /**
     * Puts the stashed offhand item back if the offhand is empty; otherwise hands it over so that it
     * does not overwrite what is held there now.
     */
    private static int restoreOffhand(ServerPlayer player, ListTag stored) {
        // Only the first entry is read, matching the single offhand slot written by stash.
        if (stored.isEmpty()) return 0;
        CompoundTag t = stored.m_128728_(0);
        if (t.m_128456_()) return 0;
        ItemStack stack = ItemStack.m_41712_(t);
        if (stack.m_41619_()) return 0;
        if (player.m_150109_().f_35976_.get(0).m_41619_()) {
            player.m_150109_().f_35976_.set(0, stack);
            return 0;
        }
        return handOver(player, stack);
    }

    /** Hand a returned stack to the player's inventory, dropping whatever it cannot hold at the feet. */
    private static int handOver(ServerPlayer player, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        // The insert works on a copy. Whatever is left in it is dropped at the feet and counts as
        // one spilt stack, whatever its count.
        ItemStack remainder = stack.m_41777_();
        player.m_150109_().m_36054_(remainder);
        if (remainder.m_41619_()) {
            return 0;
        }
        player.m_36176_(remainder, false);
        return 1;
    }

    /** Hand the carried curios over to the player after the grace period. */
    private static int spillCurios(ServerPlayer player, List<CompoundTag> pending) {
        int spilt = 0;
        for (CompoundTag t : pending) {
            spilt += handOver(player, ItemStack.m_41712_(t.m_128469_("Item")));
        }
        return spilt;
    }

    /**
     * Returns the curio entries that could not be seated, so the caller can wait for the clash to
     * resolve (for example, once a stacked item is unequipped) and try again.
     */
    private static List<CompoundTag> restoreCurios(ServerPlayer player, List<CompoundTag> pending) {
        List<CompoundTag> remaining = new ArrayList<>();
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(player).orElse(null);
        // Without a curios inventory the same list comes back unchanged, which makes the caller
        // stop after one pass.
        if (curios == null) return pending;
        for (CompoundTag t : pending) {
            String slot = t.m_128461_("Slot");
            int idx = t.m_128451_("Index");
            ICurioStacksHandler handler = curios.getCurios().get(slot);
            // An unknown slot type or an index outside the handler's current size stays pending.
            // It is handed over once the grace period ends.
            if (handler == null || idx < 0 || idx >= handler.getStacks().getSlots()) {
                remaining.add(t);
                continue;
            }
            IDynamicStackHandler s = handler.getStacks();
            // Only restore into its own position; a collision leaves it pending rather than displacing
            // whatever now rests there.
            if (s.getStackInSlot(idx).m_41619_()) {
                s.setStackInSlot(idx, ItemStack.m_41712_(t.m_128469_("Item")));
            } else {
                remaining.add(t);
            }
        }
        return remaining;
    }

    private static boolean allowed(ItemStack stack) {
        if (stack.m_41619_()) return true;
        // Allowed items cover empty stacks, m_41614_ stacks, the two Realm items and whitelisted
        // registry ids.
        if (stack.m_41614_()) return true;
        if (stack.m_41720_() instanceof StarPinItem) return true;
        if (stack.m_41720_() instanceof CelestialSlabItem) return true;
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // An item without a registry id is never allowed.
        if (key == null) return false;
        String fullId = key.toString();
        for (String s : AstrologyConfig.starRealmItemWhitelist()) {
            // Config entries are trimmed, so surrounding spaces in the whitelist do not block a
            // match. The match itself is exact and case-sensitive.
            if (fullId.equals(s.trim())) return true;
        }
        return false;
    }
}
