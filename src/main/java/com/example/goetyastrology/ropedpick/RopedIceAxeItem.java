/*
 * Goety ice axe whose right-click throws a ThrownIceAxe carrying a copy of the held stack. If
 * hookOf finds a hook for the player, the click removes that hook instead. Use on a block goes
 * through the same right-click path. tierFrom wraps a supplier of the Goety ice axe in a Tier that
 * looks up the real tier on every getter call and uses a vanilla fallback when it can't. ironTier,
 * diamondTier and reinforcedTier pair the iron, diamond and reinforced Goety axes with Tiers.IRON,
 * DIAMOND and NETHERITE. A use duration of 0 and no use animation make the throw happen on the
 * click itself.
 */
package com.example.goetyastrology.ropedpick;

import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.items.equipment.IceAxeItem;

import java.util.List;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

/**
 * Ледоруб Goety на верёвке. Правый клик бросает {@link ThrownIceAxe};
 * повторный клик при брошенном крюке убирает его.
 */
public class RopedIceAxeItem extends IceAxeItem {
    public RopedIceAxeItem(Tier tier, Item.Properties properties) {
        super(tier, properties);
    }

    /**
     * Тир, который при каждом обращении берётся у ледоруба Goety, а если тот
     * недоступен или не {@link TieredItem} — у {@code fallback}.
     */
    public static Tier tierFrom(Supplier<Item> iceAxe, Tier fallback) {
        // The tier is looked up again on every call rather than once. A supplier that throws or
        // gives a non-TieredItem yields fallback values, and later calls switch to the Goety
        // values once it resolves.
        return new Tier() {
            private Tier resolve() {
                // Any RuntimeException from the supplier lands in the catch below and leads to the
                // fallback.
                try {
                    Item item = iceAxe.get();
                    // instanceof is false for null, so a null item also falls through to fallback.
                    if (item instanceof TieredItem tiered) {
                        return tiered.m_43314_();
                    }
                } catch (RuntimeException ignored) {
                    // Предмет недоступен — берём запасной тир ниже.
                }
                return fallback;
            }

            @Override
            public int m_6609_() {
                // Each getter resolves on its own, so the values come from whichever tier resolve
                // finds at the moment of that call.
                return resolve().m_6609_();
            }

            @Override
            public float m_6624_() {
                return resolve().m_6624_();
            }

            @Override
            public float m_6631_() {
                return resolve().m_6631_();
            }

            @Override
            public int m_6604_() {
                return resolve().m_6604_();
            }

            @Override
            public int m_6601_() {
                return resolve().m_6601_();
            }

            @Override
            public Ingredient m_6282_() {
                return resolve().m_6282_();
            }
        };
    }

    public static Tier ironTier() {
        return tierFrom(ModItems.IRON_ICE_AXE, Tiers.IRON);
    }

    public static Tier diamondTier() {
        return tierFrom(ModItems.DIAMOND_ICE_AXE, Tiers.DIAMOND);
    }

    public static Tier reinforcedTier() {
        return tierFrom(ModItems.REINFORCED_ICE_AXE, Tiers.NETHERITE);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Крюк уже брошен — второй клик его убирает.
        ThrownIceAxe hook = ThrownIceAxe.hookOf(player);
        // When a hook exists, the server discards it and plays a sound; both sides swing the hand
        // and no new hook is thrown.
        if (hook != null) {
            // The server side alone removes the hook, so the client never acts on its own copy of
            // the entity.
            if (!level.f_46443_) {
                hook.m_146870_();
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_12033_, SoundSource.PLAYERS, 0.9F, 1.0F);
            }
            player.m_6674_(hand);
            return InteractionResultHolder.m_19090_(stack);
        }
        if (!level.f_46443_) {
            // Снаряд несёт копию стека, сам стек остаётся в руке.
            ThrownIceAxe axe = new ThrownIceAxe(level, player, stack.m_41777_());
            level.m_7967_(axe);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12520_, SoundSource.PLAYERS, 0.85F, 1.25F);
            // The use statistic rises only on a throw, never when a hook is taken back.
            player.m_36246_(Stats.f_12982_.m_12902_(this));
        }
        player.m_6674_(hand);
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        var player = context.m_43723_();
        // With no player in the context this passes. Otherwise it returns the interaction result
        // of the same right-click logic.
        return player == null ? InteractionResult.PASS : m_7203_(context.m_43725_(), player, context.m_43724_()).m_19089_();
    }

    /** Без удержания — бросок сразу по клику. */
    @Override
    public int m_8105_(ItemStack stack) {
        // With zero use time there is no hold phase.
        return 0;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        // Только свои подсказки, без родительского тултипа.
        lines.add(Component.m_237115_("tooltip.goety_astrology.roped_ice_axe.throw").m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237115_("tooltip.goety_astrology.roped_ice_axe.reel").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
