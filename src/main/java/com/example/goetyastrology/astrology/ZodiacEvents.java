/*
 * Forge event handlers that apply the event-driven sign powers. The sign always comes from the
 * diadem that ZodiacPowers finds in a Curios slot, so a diadem that is only held in hand has no
 * effect here. On each hurt event the victim's defence runs before the attacker's offence, so a
 * Sagittarius multiplier scales an amount that Taurus or Libra may already have reduced. Breaking
 * a ripe block as a Virgo wearer on a server level spawns a second set of drops.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.eclipse.EclipseDamage;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Пассивные способности знаков, которые срабатывают от событий: защита, атака и сбор урожая.
 * Активные способности — в {@link ZodiacPowers}.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class ZodiacEvents {
    private ZodiacEvents() {
    }

    /**
     * Сначала защитные знаки жертвы (Taurus/Libra; урон затмения они не снижают),
     * затем атакующие знаки нападающего (Scorpio/Sagittarius).
     */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        readDefence(event);
        readOffence(event);
    }

    /** Virgo: с зрелого урожая выпадает дополнительный набор дропа. */
    @SubscribeEvent
    public static void onHarvest(BlockEvent.BreakEvent event) {
        // The handler stops early for non-server players, for a player rejected by the m_7500_
        // check, and when the player's level is not a ServerLevel.
        if (!(event.getPlayer() instanceof ServerPlayer player) || player.m_7500_()
                || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (ZodiacPowers.signOf(player) != ZodiacSign.VIRGO) {
            return;
        }
        BlockState state = event.getState();
        if (!ZodiacPowers.isRipe(state)) {
            return;
        }
        // Drops are computed again from the broken state, with a null block entity and the player
        // plus one of the player's item stacks, and each one is spawned at the block position.
        // They come in addition to whatever the break itself drops.
        for (ItemStack stack : Block.m_49874_(state, level, event.getPos(), null, player, player.m_21205_())) {
            Block.m_49840_(level, event.getPos(), stack);
        }
    }

    private static void readDefence(LivingHurtEvent event) {
        // Eclipse damage skips both defensive signs entirely.
        if (EclipseDamage.is(event.getSource())) {
            return;
        }
        if (!(event.getEntity() instanceof Player victim)) {
            return;
        }
        ZodiacSign sign = ZodiacPowers.signOf(victim);
        if (sign == null) {
            return;
        }
        switch (sign) {
            case TAURUS -> {
                // шанс полностью поглотить удар; иначе — удар слабее на 2.
                if (victim.m_217043_().m_188501_() < 0.35F) {
                    event.setAmount(0.0F);
                } else {
                    event.setAmount(Math.max(0.5F, event.getAmount() - 2.0F));
                }
            }
            case LIBRA -> {
                // Only hits above 8 are scaled to 55%. So 10 becomes 5.5 while 8 stays at 8, and
                // 8.1 drops to about 4.46.
                if (event.getAmount() > 8.0F) {
                    event.setAmount(event.getAmount() * 0.55F);
                }
            }
            default -> {
            }
        }
    }

    private static void readOffence(LivingHurtEvent event) {
        // Offence applies only when the entity the source reports as its attacker is a server
        // player. The Sagittarius branch also requires isArrow.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) {
            return;
        }
        ZodiacSign sign = ZodiacPowers.signOf(attacker);
        if (sign == ZodiacSign.SCORPIO) {
            // Яд I на 5 с.
            event.getEntity().m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0));
        } else if (sign == ZodiacSign.SAGITTARIUS && ZodiacPowers.isArrow(event.getSource())) {
            // With the 1.25 multiplier, an 8-damage arrow hit becomes 10.
            event.setAmount(event.getAmount() * ZodiacPowers.archeryBonus());
        }
    }
}
