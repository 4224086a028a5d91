/*
 * Food that also grants 600 ticks of Taisui Vigor when eaten, applied before the normal eating
 * logic in super runs. The healing itself comes from TaisuiArmorItem's tick handler, which
 * restores 1 health every 50 ticks, so a single piece heals up to 12 health.
 */
package com.example.goetyastrology.taisui;

import com.example.goetyastrology.ModEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Flesh of the Taisui. Besides feeding, it leaves the eater with Taisui Vigor for a while (see
 * {@link TaisuiArmorItem} for what the vigor does); its food is always edible, so it can be eaten
 * for the vigor alone.
 */
public class TaisuiFleshItem extends Item {
    /** 30 seconds of vigor per piece; eating again restarts the count. */
    private static final int VIGOR_TICKS = 600;

    public TaisuiFleshItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Given before super eats the stack, on the server only; the effect syncs to the client.
        if (!level.f_46443_) {
            entity.m_7292_(new MobEffectInstance(ModEffects.TAISUI_VIGOR.get(), VIGOR_TICKS));
        }
        return super.m_5922_(stack, level, entity);
    }
}
