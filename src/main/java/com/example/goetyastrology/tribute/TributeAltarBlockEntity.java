/*
 * Keeps one altar's daily bargain and takes offerings toward it. The server tick divides a level
 * time value by 24000 to get a day index. When that index changes, or when nothing has been given
 * yet and a recheck every 100 ticks finds a different rite, reroll asks TributeRite for the rite
 * and a seeded set of offerings. offer takes one matching item per click and tallies it. Once
 * every count is met, payOut hands the reward to the rite. The required and given lists are
 * parallel, and the save and load methods keep them that way.
 */
package com.example.goetyastrology.tribute;

import com.example.goetyastrology.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The altar's memory: the rite currently in force, the handful of things it
 * asked for, and how much of each has been laid on the stone. Everything here
 * persists, so a restart never loses a bargain half struck.
 *
 * One offering is taken per right-click.
 */
public class TributeAltarBlockEntity extends BlockEntity {

    /**
     * Tick interval for the rite recheck: it runs only when the level tick counter is a multiple
     * of this.
     */
    private static final int RITE_RECHECK = 100;

    /**
     * Long.MIN_VALUE never equals a real day index, so the first server tick always rerolls.
     */
    private long day = Long.MIN_VALUE;
    private TributeRite rite = TributeRite.PLAIN;
    private final List<TributeRite.Offering> required = new ArrayList<>();
    /**
     * Entry i counts the items laid down for required entry i; reroll and load always add to both
     * lists together.
     */
    private final List<Integer> given = new ArrayList<>();
    /**
     * Once true, further offers only get the done message and rite rechecks stop until the next
     * reroll.
     */
    private boolean paid;

    public TributeAltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TRIBUTE_ALTAR.get(), pos, state);
    }

    /** The offer hangs over the stone it stands on; draw it to match. */
    @Override
    public AABB getRenderBoundingBox() {
        return new AABB(f_58858_).m_82377_(0.5D, 0.0D, 0.5D).m_82363_(0.0D, 1.5D, 0.0D);
    }

    /** Re-roll each new day, and notice when the surroundings change the terms. */
    public static void serverTick(Level level, BlockPos pos, BlockState state, TributeAltarBlockEntity altar) {
        // For example, 50,000 / 24,000 gives day 2.
        long today = level.m_46468_() / 24_000L;
        if (altar.day != today) {
            altar.reroll(level, pos, today);
            // Returning here skips the rite recheck on the tick that just rerolled.
            return;
        }
        // Only worry about the rite while nothing has been given. A patron in
        // the middle of a bargain keeps the terms they offered.
        if (!altar.paid && altar.nothingGiven() && level.m_46467_() % RITE_RECHECK == 0L) {
            TributeRite current = TributeRite.detect(level, pos);
            if (current != altar.rite) {
                altar.reroll(level, pos, today);
            }
        }
    }

    private void reroll(Level level, BlockPos pos, long today) {
        this.day = today;
        this.rite = TributeRite.detect(level, pos);
        this.required.clear();
        this.given.clear();
        // The seed is the day times 31 plus the packed position, so the same altar on the same day
        // always gets the same roll; e.g. day 2 adds 62 to the packed position. The seed does not
        // include the rite.
        for (TributeRite.Offering offering : rite.rollOfferings(today * 31L + pos.m_121878_())) {
            required.add(offering);
            given.add(0);
        }
        this.paid = false;
        m_6596_();
    }

    private boolean nothingGiven() {
        return given.stream().allMatch(count -> count == 0);
    }

    private int outstanding(int index) {
        return required.get(index).count() - given.get(index);
    }

    /**
     * Offering.value() is tier value times count, so dividing by count gets back the per-item
     * value. For a RARE ask (8 each, 4 wanted), 32 / 4 = 8; with 3 given that is 24, and asked for
     * it is 32.
     */
    private int worth(boolean asGiven) {
        int total = 0;
        for (int i = 0; i < required.size(); i++) {
            // Per-item value times either the count given or the count asked.
            total += (required.get(i).value() / required.get(i).count())
                    * (asGiven ? given.get(i) : required.get(i).count());
        }
        return total;
    }

    private boolean complete() {
        for (int i = 0; i < required.size(); i++) {
            if (outstanding(i) > 0) return false;
        }
        // An empty list never counts as complete, so a bargain with no offerings can never pay
        // out.
        return !required.isEmpty();
    }

    /**
     * Accept one wanted item from the hand, or say what is still wanted.
     * Returns the interaction result for the right-click.
     */
    public InteractionResult offer(Player player, InteractionHand hand) {
        // No offerings means every tier tag was empty when rolled, so the click is left to other
        // handlers.
        if (required.isEmpty()) return InteractionResult.PASS;
        if (paid) {
            player.m_5661_(Component.m_237115_("info.goety_astrology.tribute.done"), true);
            return InteractionResult.CONSUME;
        }

        ItemStack held = player.m_21120_(hand);
        // Only offerings still outstanding match, so an item whose count is already met is refused
        // and the list is recited instead.
        int index = indexOf(held);
        if (index < 0) {
            recite(player);
            return InteractionResult.CONSUME;
        }

        // One item per click, whatever the size of the held stack.
        held.m_41774_(1);
        given.set(index, given.get(index) + 1);
        m_6596_();

        Level level = this.f_58857_;
        if (level != null) {
            level.m_5594_(null, m_58899_(), SoundEvents.f_144243_,
                    SoundSource.BLOCKS, 0.8F, 1.2F);
        }

        if (complete()) {
            payOut(player);
        } else {
            recite(player);
        }
        return InteractionResult.CONSUME;
    }

    private int indexOf(ItemStack stack) {
        for (int i = 0; i < required.size(); i++) {
            if (outstanding(i) > 0 && stack.m_150930_(required.get(i).item())) return i;
        }
        return -1;
    }

    private void recite(Player player) {
        player.m_5661_(Component.m_237115_(rite.key()), false);
        for (int i = 0; i < required.size(); i++) {
            TributeRite.Offering offering = required.get(i);
            Component name = offering.item().m_41466_();
            int have = given.get(i);
            if (have >= offering.count()) {
                player.m_5661_(Component.m_237110_(
                        "info.goety_astrology.tribute.given", name), false);
            } else {
                player.m_5661_(Component.m_237110_(
                        "info.goety_astrology.tribute.wanted",
                        name, offering.count(), have + 1, Component.m_237115_(offering.tier().key())), false);
            }
        }
        player.m_5661_(Component.m_237110_(
                "info.goety_astrology.tribute.worth", worth(true), worth(false)), false);
    }

    private void payOut(Player player) {
        // Set before the reward runs, so the bargain is closed even if rewarding fails partway.
        paid = true;
        m_6596_();

        int worth = worth(true);
        // This uses the same seed formula as the roll, so the refund draw is fixed for this altar
        // and day.
        rite.reward(player, worth, day * 31L + m_58899_().m_121878_(), required, given);

        // Read straight after reward, because the count is held on the rite constant that every
        // altar with this rite shares.
        player.m_5661_(Component.m_237110_(
                "info.goety_astrology.tribute.refunded", rite.lastRefundCount()), true);

        Level level = this.f_58857_;
        if (level != null) {
            level.m_5594_(null, m_58899_(), SoundEvents.f_11736_,
                    SoundSource.BLOCKS, 1.0F, 1.3F);
        }
        player.m_5661_(Component.m_237115_("info.goety_astrology.tribute.accepted"), true);
        player.m_5661_(Component.m_237110_("info.goety_astrology.tribute.worthPaid", worth), true);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128356_("Day", day);
        tag.m_128359_("Rite", rite.name());
        tag.m_128379_("Paid", paid);

        ListTag list = new ListTag();
        for (int i = 0; i < required.size(); i++) {
            CompoundTag entry = new CompoundTag();
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(required.get(i).item());
            // An item without a registry key is saved under the air id.
            entry.m_128359_("Item", id == null ? "minecraft:air" : id.toString());
            entry.m_128359_("Tier", required.get(i).tier().name());
            entry.m_128405_("Given", given.get(i));
            list.add(entry);
        }
        tag.m_128365_("Offerings", list);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.day = tag.m_128454_("Day");
        this.paid = tag.m_128471_("Paid");
        try {
            // An unknown rite name falls back to PLAIN.
            this.rite = TributeRite.valueOf(tag.m_128461_("Rite"));
        } catch (IllegalArgumentException ignored) {
            this.rite = TributeRite.PLAIN;
        }

        required.clear();
        given.clear();
        ListTag list = tag.m_128437_("Offerings", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.m_128461_("Item")));
            // An unknown item skips the whole entry, including its given count, so the two lists
            // stay aligned.
            if (item == null) continue;
            TributeRite.Tier tier;
            try {
                tier = TributeRite.Tier.valueOf(entry.m_128461_("Tier"));
            } catch (IllegalArgumentException ignored) {
                tier = TributeRite.Tier.COMMON;
            }
            // Only the item and tier are stored; the wanted count comes back from the tier's
            // count.
            required.add(new TributeRite.Offering(item, tier));
            // Negative saved counts are clamped to zero.
            given.add(Math.max(0, entry.m_128451_("Given")));
        }
    }
}
