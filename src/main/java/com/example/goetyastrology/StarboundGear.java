/*
 * Defines a shared tool tier and four tools built on it, each of which slowly repairs itself at
 * night. Every tool overrides the per-tick inventory callback to call starlightMend. It checks
 * side, holder, damage, tick count, time of day and sky access before removing one point of
 * damage.
 */
package com.example.goetyastrology;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

public final class StarboundGear {
    private StarboundGear() {}

    /**
     * Durability 1800, mining speed 8.5, attack bonus 3, mining level equal to diamond,
     * enchantability 18, repaired with the starbound ingot.
     */
    public static final Tier TIER = new Tier() {
        @Override public int m_6609_() { return 1800; }
        @Override public float m_6624_() { return 8.5f; }
        @Override public float m_6631_() { return 3.0f; }
        @Override public int m_6604_() { return Tiers.DIAMOND.m_6604_(); }
        @Override public int m_6601_() { return 18; }
        @Override public Ingredient m_6282_() {
            return Ingredient.m_43929_(ModItems.STARBOUND_INGOT.get());
        }
    };

    public static class Pickaxe extends PickaxeItem {
        public Pickaxe(Properties properties) {
            super(TIER, 1, -2.8f, properties);
        }

        @Override
        public void m_6883_(ItemStack stack, Level level, Entity holder, int slot, boolean selected) {
            // Slot and selection are ignored, so the tool mends whenever this callback runs for
            // it, held or not.
            starlightMend(stack, level, holder);
        }
    }

    public static class Axe extends AxeItem {
        public Axe(Properties properties) {
            super(TIER, 5.0f, -3.0f, properties);
        }

        @Override
        public void m_6883_(ItemStack stack, Level level, Entity holder, int slot, boolean selected) {
            starlightMend(stack, level, holder);
        }
    }

    public static class Shovel extends ShovelItem {
        public Shovel(Properties properties) {
            super(TIER, 1.5f, -3.0f, properties);
        }

        @Override
        public void m_6883_(ItemStack stack, Level level, Entity holder, int slot, boolean selected) {
            starlightMend(stack, level, holder);
        }
    }

    public static class Sword extends SwordItem {
        public Sword(Properties properties) {
            // Attack damage is this modifier plus the tier bonus, 3 + 3 = 6; the pickaxe gets 1 +
            // 3 = 4, the axe 5 + 3 = 8 and the shovel 1.5 + 3 = 4.5.
            super(TIER, 3, -2.4f, properties);
        }

        @Override
        public void m_6883_(ItemStack stack, Level level, Entity holder, int slot, boolean selected) {
            starlightMend(stack, level, holder);
        }
    }

    private static final int MEND_INTERVAL = 40;

    /** Repairs one point of damage every {@link #MEND_INTERVAL} ticks while the holder is under the open night sky. */
    private static void starlightMend(ItemStack stack, Level level, Entity holder) {
        // Damage is changed only on the server and only for living holders.
        if (level.f_46443_ || !(holder instanceof LivingEntity)) return;
        if (stack.m_41773_() <= 0) return;
        // At 20 ticks a second this allows one point of repair every two seconds, so 100 damage
        // takes 4000 ticks to clear.
        if (holder.f_19797_ % MEND_INTERVAL != 0) return;
        if (!level.m_46462_()) return;
        // Sky access is tested at the holder's eye height, so any roof above the head stops
        // mending.
        if (!level.m_45527_(BlockPos.m_274561_(holder.m_20185_(), holder.m_20188_(), holder.m_20189_()))) return;
        // The damage > 0 guard above means this never drives damage below zero.
        stack.m_41721_(stack.m_41773_() - 1);
    }
}
