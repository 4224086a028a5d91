package com.example.goetyastrology;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;

/** The Starlight Totem's personal energy pool, stored on the ItemStack. */
public final class StarlightEnergy {
    public static final String CURRENT = "Starlight";
    public static final String MAX = "MaxStarlight";
    public static final int DEFAULT_MAX = 10000;
    public static final int ECTOPLASM_CHARGE = 100;
    public static final int SHARD_CHARGE = 1000;  // fully charging a default Totem needs ten Shards

    private StarlightEnergy() {
    }

    public static int getMax(ItemStack totem) {
        CompoundTag tag = totem.m_41783_();
        if (tag != null && tag.m_128441_(MAX)) {
            // A stored negative max becomes 0, so such a totem holds nothing.
            return Math.max(0, tag.m_128451_(MAX));
        }
        return DEFAULT_MAX;
    }

    public static int get(ItemStack totem) {
        CompoundTag tag = totem.m_41783_();
        // Stored values outside 0..max read clamped; the tag itself is not rewritten.
        return tag == null ? 0 : Mth.m_14045_(tag.m_128451_(CURRENT), 0, getMax(totem));
    }

    public static void set(ItemStack totem, int amount) {
        // Clamped through getMax, so a lower MaxStarlight trims the stored amount on write.
        totem.m_41784_().m_128405_(CURRENT, Mth.m_14045_(amount, 0, getMax(totem)));
    }

    /** Adds clamped to capacity and returns the amount accepted. */
    public static int add(ItemStack totem, int amount) {
        int before = get(totem);
        // With the default max, 9950 + 100 stores 10000 and returns 50; a negative amount lowers
        // the pool and returns a negative count.
        int after = Mth.m_14045_(before + amount, 0, getMax(totem));
        set(totem, after);
        return after - before;
    }

    /** Takes up to {@code amount} and returns the amount actually taken. */
    public static int take(ItemStack totem, int amount) {
        int before = get(totem);
        // A negative request takes nothing; asking for 50 from 30 takes 30.
        int taken = Math.min(before, Math.max(0, amount));
        // With nothing taken there is no write, so an untagged totem gains no tag.
        if (taken > 0) {
            set(totem, before - taken);
        }
        return taken;
    }

    /** The first Totem in the wearer's curio slots, or EMPTY when none is worn. */
    public static ItemStack findTotem(LivingEntity living) {
        Optional<SlotResult> slot = CuriosApi.getCuriosHelper().findFirstCurio(living,
                stack -> stack.m_41720_() instanceof StarlightTotemItem);
        // When several totems are worn, only the first match is used.
        return slot.map(SlotResult::stack).orElse(ItemStack.f_41583_);
    }

    public static boolean hasTotem(LivingEntity living) {
        return !findTotem(living).m_41619_();
    }

    /** Drains from the worn Totem; 0 when none is worn or the amount is not positive. */
    public static int drainFromTotem(LivingEntity living, int amount) {
        if (amount <= 0) {
            return 0;
        }
        ItemStack totem = findTotem(living);
        return totem.m_41619_() ? 0 : take(totem, amount);
    }
}
