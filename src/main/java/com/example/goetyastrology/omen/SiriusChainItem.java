/*
 * Curios accessory that acts only on the server and only on ticks where the level's game time is a
 * multiple of INTERVAL. On such a tick curioTick either gives its wearer the effect from
 * MobEffects.f_19594_ or, if that effect is already present, calls unleash instead. unleash spawns
 * IllagerAssault squads and tries to summon Wights. After each successful summon, claimWight turns
 * every unowned Wight near the player against them. While the effect lasts, each check releases a
 * hunt; once it ends, the next check grants it again.
 */
package com.example.goetyastrology.omen;

import com.Polarice3.Goety.common.entities.hostile.Wight;
import com.Polarice3.Goety.common.events.WightSpawner;
import com.example.goetyastrology.AstrologyCurios;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Звёздная Цепь Сириуса — пассивная шмотка curios.
 *
 * <p>Каждые {@link #INTERVAL} тиков (60 с) проверяет владельца: без знамения
 * выдаёт его на 100 минут, а если знамение уже висит — {@link #unleash}
 * выпускает пачки иллагеров и враждебных Wight.
 */
public class SiriusChainItem extends Item implements ICurioItem {
    /**
     * 1200 ticks is 60 s at 20 ticks per second; this is the period compared against the level's
     * game time in curioTick.
     */
    private static final int INTERVAL = 1200;
    private static final int OMEN_AMPLIFIER = 4;
    /**
     * 100 minutes × 60 s × 20 ticks = 120000 ticks.
     */
    private static final int OMEN_DURATION = 100 * 20 * 60;
    private static final int SQUADS = 2;
    private static final int WIGHTS = 2;
    private static final int WIGHT_POWER = 100;

    public SiriusChainItem() {
        super(new Item.Properties().m_41487_(1).m_41486_());
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return AstrologyCurios.alone(slotContext, stack);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Only a ServerPlayer wearer is handled; client-side ticks and non-player wearers stop
        // here.
        if (!(slotContext.entity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // The level's game time is used, not a per-item counter: at time 2400 the check runs, at
        // 2401 it returns.
        if (level.m_46467_() % INTERVAL != 0L) {
            return;
        }
        // Знамение уже висит — выпускаем охоту.
        if (player.m_21023_(MobEffects.f_19594_)) {
            // Returning here leaves the effect untouched, so hunts repeat every 60 s until it
            // expires or is removed.
            unleash(level, player);
            return;
        }
        // Иначе выдаём знамение.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19594_, OMEN_DURATION, OMEN_AMPLIFIER, false, false, true));
        player.m_5661_(net.minecraft.network.chat.Component.m_237115_("info.goety_astrology.sirius_chain.omen"), true);
    }

    /**
     * Выпускает {@link #SQUADS} пачек {@link IllagerAssault} и пытается призвать
     * {@link #WIGHTS} Wight через {@link WightSpawner}.
     */
    private static void unleash(ServerLevel level, ServerPlayer player) {
        // Counts only illagers returned by spawnSquad; Wights never add to it.
        int landed = 0;
        for (int i = 0; i < SQUADS; i++) {
            landed += IllagerAssault.spawnSquad(level, player);
        }
        for (int i = 0; i < WIGHTS; i++) {
            // claimWight runs only when summonWight reports success.
            if (WightSpawner.summonWight(level, player, WIGHT_POWER)) {
                // Ничейные Wight рядом становятся враждебными и целятся в игрока.
                claimWight(level, player);
            }
        }
        // The sound plays only if at least one illager spawned.
        if (landed > 0) {
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12355_.m_203334_(), SoundSource.HOSTILE, 8.0F, 0.8F);
        }
        // This message is sent even when nothing spawned.
        player.m_5661_(net.minecraft.network.chat.Component.m_237115_("info.goety_astrology.sirius_chain.hunt"), true);
    }

    private static void claimWight(ServerLevel level, ServerPlayer player) {
        // The player's box is grown by 48 blocks on each side, and every Wight with no true owner
        // inside it is affected, not only the one just summoned.
        for (Wight wight : level.m_6443_(Wight.class, player.m_20191_().m_82400_(48.0D), w -> w.getTrueOwner() == null)) {
            wight.setHostile(true);
            wight.m_6710_(player);
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("info.goety_astrology.sirius_chain.gift").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("info.goety_astrology.sirius_chain.price").m_130940_(ChatFormatting.DARK_RED));
    }
}
