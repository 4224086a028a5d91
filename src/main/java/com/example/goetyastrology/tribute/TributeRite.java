package com.example.goetyastrology.tribute;

import com.example.goetyastrology.FocusLensBlockEntity;
import com.example.goetyastrology.ModBlocks;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.eclipse.Eclipse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The terms a patron sets when a mage stands at their altar, and what the offer
 * is traded for: offerings are rolled once a day from per-tier item tags.
 *
 * The terms change by what surrounds the altar.
 */
public enum TributeRite {
    /** The default when nothing marks the altar. */
    PLAIN(null, TributeRite.Tier.COMMON),
    /** A focus lens holding a concentrated lunatigem near the altar. */
    LUNACY(lens(ModItems.CONCENTRATED_LUNATIGEM::get),
            TributeRite.Tier.RARE),
    /** While an eclipse is active. */
    ECLIPSE((level, centre) -> Eclipse.isActive(level), TributeRite.Tier.RARE),
    /** At least two star crystal crops near the altar. */
    STARFIELD(blocks(ModBlocks.STAR_CRYSTAL_CROP, 2),
            TributeRite.Tier.EPIC);

    /** What counts as the altar's surroundings. */
    public static final int DETECT_RANGE = 8;
    /** How many distinct things a patron asks for. */
    public static final int OFFERING_COUNT = 3;
    /** Worth needed for each step of stronger rewards. */
    public static final int WORTH_PER_STEP = 6;

    /** What has to be standing near the altar for the terms to take. */
    private final BiPredicate<Level, BlockPos> mark;
    /** The tier associated with this rite. */
    private final Tier giftBand;
    /** How many items were handed back by the last reward. */
    private int lastRefundCount;

    /**
     * The weights sum to 100, so the first pick is COMMON 40% of the time. value × count is a
     * tier's full offering worth, for example RARE 8 × 4 = 32 and LEGENDARY 64 × 1 = 64.
     */
    public enum Tier {
        COMMON("tribute_tier_1", 1, 8, 40),
        UNCOMMON("tribute_tier_2", 3, 6, 25),
        RARE("tribute_tier_3", 8, 4, 20),
        EPIC("tribute_tier_4", 24, 2, 10),
        LEGENDARY("tribute_tier_5", 64, 1, 5);

        private final String tag;
        private final int value;
        /** How many of the thing are asked for in one bargain. */
        private final int count;
        private final int weight;

        Tier(String tag, int value, int count, int weight) {
            this.tag = tag;
            this.value = value;
            this.count = count;
            this.weight = weight;
        }

        public int weight() {
            return weight;
        }

        /** What one single item of this tier is worth to the altar. */
        public int value() {
            return value;
        }

        /** How many items of this tier one offering asks for. */
        public int count() {
            return count;
        }

        public String key() {
            return "info.goety_astrology.tribute.tier." + name().toLowerCase(Locale.ROOT);
        }

        /** Every item this tier offers, via a data tag so a pack can swap it. */
        public List<Item> items() {
            // The tag is resolved on each call rather than kept here.
            TagKey<Item> key = TagKey.m_203882_(Registries.f_256913_,
                    new ResourceLocation("goety_astrology", tag));
            return ForgeRegistries.ITEMS.tags().getTag(key).stream().toList();
        }
    }

    TributeRite(BiPredicate<Level, BlockPos> mark, Tier giftBand) {
        this.mark = mark;
        this.giftBand = giftBand;
    }

    public Tier giftBand() {
        return giftBand;
    }

    public String key() {
        return "info.goety_astrology.tribute.rite." + name().toLowerCase(Locale.ROOT);
    }

    /** Read what has gathered around the altar, defaulting to no particular court. */
    public static TributeRite detect(Level level, BlockPos centre) {
        // Later constants override earlier ones. With several marks present, STARFIELD beats
        // ECLIPSE, which beats LUNACY. PLAIN has no mark and only stands as the default.
        TributeRite found = PLAIN;
        for (TributeRite rite : values()) {
            if (rite.mark != null && rite.mark.test(level, centre)) found = rite;
        }
        return found;
    }

    private static BiPredicate<Level, BlockPos> blocks(Supplier<? extends Block> marker, int count) {
        return (level, centre) -> {
            // The block is looked up per test, not when the enum is built.
            Block block = marker.get();
            int found = 0;
            for (BlockPos cursor : around(centre)) {
                // Scanning stops as soon as count matches are seen, and the altar's own position
                // is included.
                if (level.m_8055_(cursor).m_60713_(block) && ++found >= count) return true;
            }
            return false;
        };
    }

    private static BiPredicate<Level, BlockPos> lens(Supplier<Item> gem) {
        return (level, centre) -> {
            for (BlockPos cursor : around(centre)) {
                // The block is checked first, so the block entity is read only at lens blocks.
                if (!level.m_8055_(cursor).m_60713_(ModBlocks.FOCUS_LENS.get())) continue;
                if (level.m_7702_(cursor) instanceof FocusLensBlockEntity lens
                        && lens.getLens().m_150930_(gem.get())) {
                    return true;
                }
            }
            return false;
        };
    }

    /**
     * Both corners are inclusive: DETECT_RANGE 8 gives 17 × 17 × 17 = 4913 positions.
     */
    private static Iterable<BlockPos> around(BlockPos centre) {
        return BlockPos.m_121940_(centre.m_7918_(-DETECT_RANGE, -DETECT_RANGE, -DETECT_RANGE),
                centre.m_7918_(DETECT_RANGE, DETECT_RANGE, DETECT_RANGE));
    }

    /** Ask for up to {@value OFFERING_COUNT} things from distinct tiers, picked by tier weight. */
    public List<Offering> rollOfferings(long seed) {
        Random random = new Random(seed);
        List<Offering> chosen = new ArrayList<>();
        List<Tier> bands = new ArrayList<>(List.of(Tier.values()));
        // Tiers with an empty tag are dropped up front, so items.get below always has something to
        // pick. Fewer than OFFERING_COUNT offerings come back when fewer than three tiers have
        // items.
        bands.removeIf(band -> band.items().isEmpty());
        while (chosen.size() < OFFERING_COUNT && !bands.isEmpty()) {
            int total = bands.stream().mapToInt(Tier::weight).sum();
            // With all five tiers, rolls 0–39 give COMMON, 40–64 UNCOMMON, 65–84 RARE, 85–94 EPIC
            // and 95–99 LEGENDARY. The starting band is always replaced by the walk, since roll is
            // below the total.
            int roll = random.nextInt(total);
            Tier band = bands.get(bands.size() - 1);
            for (Tier tier : bands) {
                roll -= tier.weight();
                if (roll < 0) {
                    band = tier;
                    break;
                }
            }
            bands.remove(band); // never ask twice from the same tier
            List<Item> items = band.items();
            chosen.add(new Offering(items.get(random.nextInt(items.size())), band));
        }
        return chosen;
    }

    /** Grants the rite's effects and hands back items drawn from those given. */
    public void reward(Player player, int worth, long seed, List<Offering> required, List<Integer> given) {
        // Example: worth 40 gives 6 steps.
        int steps = Math.max(0, worth) / WORTH_PER_STEP;
        // The suppliers are resolved only here, so effect lookups happen at reward time.
        for (Supplier<MobEffectInstance> effect : effects(steps)) player.m_7292_(effect.get());

        // What flows back is paid out of what was folded over the cup, within a
        // budget of roughly twice the worth.
        Random random = new Random(seed);
        // The budget is worth × 2 scaled by a factor in [0.85, 1.15): worth 40 gives 68 to 92.
        int budget = Math.round(worth * 2.0F * (0.85F + 0.3F * random.nextFloat()));
        List<Item> brought = new ArrayList<>();
        // There is one entry per item actually given, so an item given twice is twice as likely to
        // be picked. Picks never shrink the list.
        for (int i = 0; i < required.size() && i < given.size(); i++) {
            for (int k = 0; k < given.get(i); k++) brought.add(required.get(i).item());
        }
        int handed = 0;
        int guard = 0;
        // guard caps the loop at 400 picks, whatever the budget.
        while (budget > 0 && !brought.isEmpty() && guard++ < 400) {
            Item pick = brought.get(random.nextInt(brought.size()));
            // Each pick costs worth divided by the number of items given, at least 1. For example,
            // worth 40 over 12 items costs 3, so a budget of 80 hands back 27 single items.
            budget -= Math.max(1, worth / Math.max(1, brought.size()));
            ItemStack stack = new ItemStack(pick);
            if (!player.m_150109_().m_36054_(stack)) player.m_36176_(stack, false);
            handed++;
        }
        // This is stored on the enum constant and overwritten by every reward of this rite.
        lastRefundCount = handed;
    }

    /** How much of the last bargain was refunded, for the player to be shown. */
    public int lastRefundCount() {
        return lastRefundCount;
    }

    private List<Supplier<MobEffectInstance>> effects(int steps) {
        // amp is steps / 2 capped at 2, and stretch is 600 ticks plus 600 per step. Worth 40 gives
        // 6 steps, so amplifier 2 and stretch 4200.
        int amp = Math.min(2, steps / 2);
        int stretch = 600 * (1 + steps);
        return switch (this) {
            case PLAIN -> List.of(
                    effect(() -> MobEffects.f_19605_, stretch, amp),
                    effect(() -> MobEffects.f_19598_, stretch * 2, 0));
            case LUNACY -> List.of(
                    effect(() -> MobEffects.f_19611_, 6000, 0),
                    effect(() -> MobEffects.f_19600_, 2400 + stretch, Math.max(1, amp)),
                    effect(ModEffects.LUNAR_GRACE::get, 1200 + stretch, 0));
            case ECLIPSE -> List.of(
                    effect(() -> MobEffects.f_19607_, 6000, 0),
                    effect(() -> MobEffects.f_19606_, 2400 + stretch, Math.max(1, amp)),
                    effect(() -> MobEffects.f_19617_, 2400, Math.min(3, 2 + steps / 3)));
            case STARFIELD -> List.of(
                    effect(ModEffects.STARBOUND_MIGHT::get, 3600, 0),
                    effect(() -> MobEffects.f_19605_, 1200 + stretch, Math.max(1, amp)),
                    effect(() -> MobEffects.f_19596_, 3600, Math.max(1, amp)));
        };
    }

    private static Supplier<MobEffectInstance> effect(Supplier<MobEffect> effect, int duration, int amplifier) {
        // Duration is at least 1 tick and amplifier at least 0. The flags make the effect
        // non-ambient, with particles and icon shown.
        return () -> new MobEffectInstance(effect.get(), Math.max(1, duration), Math.max(0, amplifier),
                false, true, true);
    }

    /** One thing asked for: what it is, how precious, how many. */
    public record Offering(Item item, Tier tier) {
        /** How many of this the patron asks for. */
        public int count() {
            return tier.count();
        }

        /** How much of the bargain's worth this ask makes up: every item of it counts. */
        public int value() {
            return tier.value() * tier.count();
        }
    }
}
