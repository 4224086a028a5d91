/*
 * Implements the zodiac sign powers around the diadem found in a player's Curios slots. activate
 * runs a fixed chain of checks: a worn diadem, a sign set on it, the sign having an active power,
 * the cooldown having elapsed, and ZodiacCost.pay succeeding. Only then does it run the sign's
 * effect and write the new ready time onto the diadem. tickPassive, called from the diadem's curio
 * tick, first advances any Aries charge and then applies the Capricorn or Pisces per-tick effects.
 * Two static maps keyed by player UUID carry state between ticks: the remaining charge ticks and
 * the last Capricorn climbing payment.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModEntityTypes;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Способности знаков зодиака. Активные проверяют откат и стоимость, платят, запускают эффект
 * и выставляют новый откат; пассивные идут из {@code curioTick} {@link ZodiacDiadem}.
 *
 * <ul>
 *   <li><b>Aries</b> — рывок вперёд, который отбрасывает и ранит всех на пути.</li>
 *   <li><b>Gemini</b> — двойник-зеркало на 15 с.</li>
 *   <li><b>Cancer</b> — снимает вредные эффекты и огонь, лечит.</li>
 *   <li><b>Leo</b> — ослабляет мобов в радиусе 8.</li>
 *   <li><b>Aquarius</b> — отталкивает всех в радиусе 6.</li>
 *   <li><b>Capricorn</b> — без урона от падения, взбирается по стенам.</li>
 *   <li><b>Pisces</b> — помощь в воде.</li>
 *   <li><b>Libra</b>, <b>Taurus</b>, <b>Scorpio</b>, <b>Sagittarius</b>, <b>Virgo</b> — в {@link ZodiacEvents}.</li>
 * </ul>
 */
public final class ZodiacPowers {
    private ZodiacPowers() {
    }

    /** Есть ли у знака активная способность. */
    public static boolean isActive(ZodiacSign sign) {
        // These five signs must match the nonzero entries in cooldown. A sign that returned true
        // here but 0 there would be usable again immediately.
        return switch (sign) {
            case ARIES, GEMINI, CANCER, LEO, AQUARIUS -> true;
            default -> false;
        };
    }

    public static int cooldown(ZodiacSign sign) {
        // activate converts ticks to seconds at 20 per second, which gives 25, 25, 40, 50 and 30
        // seconds for the five active signs.
        return switch (sign) {
            case ARIES -> 500;   // ≈25 с
            case GEMINI -> 500;
            case CANCER -> 800;
            case LEO -> 1000;
            case AQUARIUS -> 600;
            default -> 0;
        };
    }

    /** Первый надетый в Curios-слот {@link ZodiacDiadem} или пустой стек. */
    public static ItemStack worn(Player player) {
        // If the player has no Curios inventory, the empty stack is returned. When several diadems
        // are worn, only the first result from findCurios is used.
        Optional<ICuriosItemHandler> handler = CuriosApi.getCuriosInventory(player).resolve();
        if (handler.isEmpty()) {
            return ItemStack.f_41583_;
        }
        List<SlotResult> hits = handler.get().findCurios(stack -> stack.m_41720_() instanceof ZodiacDiadem);
        return hits.isEmpty() ? ItemStack.f_41583_ : hits.get(0).stack();
    }

    /** {@link ZodiacDiadem} из Curios-слота, а если его нет — из руки. */
    public static ItemStack carried(Player player) {
        // Unlike worn, this also accepts a diadem held in either hand, checking the hands in
        // InteractionHand.values() order. No power check in this class calls it.
        ItemStack worn = worn(player);
        if (!worn.m_41619_()) {
            return worn;
        }
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack held = player.m_21120_(hand);
            if (held.m_41720_() instanceof ZodiacDiadem) {
                return held;
            }
        }
        return ItemStack.f_41583_;
    }

    @Nullable
    public static ZodiacSign signOf(Player player) {
        ItemStack stack = worn(player);
        // Only the worn diadem counts, so a diadem in hand gives the event handlers no sign.
        return stack.m_41619_() ? null : ZodiacDiadem.signOf(stack);
    }

    public static void activate(ServerPlayer player) {
        ItemStack diadem = worn(player);
        if (diadem.m_41619_()) {
            return;
        }
        ZodiacSign sign = ZodiacDiadem.signOf(diadem);
        if (sign == null) {
            player.m_5661_(Component.m_237115_("info.goety_astrology.zodiac_diadem.empty")
                    .m_130940_(ChatFormatting.GRAY), true);
            return;
        }
        if (!isActive(sign)) {
            player.m_5661_(Component.m_237110_("info.goety_astrology.zodiac_diadem.not_active",
                    Component.m_237115_(sign.nameKey())).m_130940_(ChatFormatting.GRAY), true);
            return;
        }
        long now = player.m_9236_().m_46467_();
        long ready = ZodiacDiadem.readyAt(diadem);
        if (now < ready) {
            // Example: ready at 1000 and now at 970 leaves 30 ticks, and ceil(1.5) gives 2
            // seconds. Any remainder rounds up, so the message never shows 0 while the power is
            // still cooling.
            int seconds = (int) Math.ceil((ready - now) / 20.0);
            player.m_5661_(Component.m_237110_("info.goety_astrology.zodiac_diadem.cooling", seconds)
                    .m_130940_(ChatFormatting.DARK_AQUA), true);
            return;
        }
        // The cost is taken only after every earlier check passes. Each early return, including a
        // refused payment, leaves the stored ready time unchanged.
        if (!ZodiacCost.pay(player, sign)) {
            ZodiacCost.refuse(player, sign);
            return;
        }
        switch (sign) {
            case ARIES -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 160, 0, true, false));
                // The charge is registered for driveCharge to consume tick by tick. The launch
                // below sets vertical speed to max(0.18, y*0.4+0.2): a level look gives 0.2, and a
                // straight-down look gives 0.18.
                CHARGES.put(player.m_20148_(), CHARGE_TICKS);
                Vec3 look = player.m_20154_();
                player.m_20334_(
                        look.f_82479_ * 0.55,
                        Math.max(0.18, look.f_82480_ * 0.4 + 0.2),
                        look.f_82481_ * 0.55
                );
                player.f_19864_ = true;
            }
            case GEMINI -> {
                ServerLevel level = player.m_284548_();
                // If the entity type yields null, nothing spawns, but the cost has already been
                // paid and the cooldown is still written after the switch.
                var mirror = ModEntityTypes.ZODIAC_MIRROR.get().m_20615_(level);
                if (mirror != null) {
                    Vec3 spot = player.m_20182_().m_82549_(player.m_20154_().m_82490_(1.4));
                    // The mirror is placed 1.4 blocks along the look vector but at the player's
                    // own height, with the player's yaw and a pitch of 0.
                    mirror.m_7678_(spot.f_82479_, player.m_20186_(), spot.f_82481_, player.m_146908_(), 0.0F);
                    mirror.setTrueOwner(player);
                    mirror.setLimitedLife(MIRROR_LIFE);
                    level.m_7967_(mirror);
                    level.m_8767_(ParticleTypes.f_123810_, spot.f_82479_, spot.f_82480_ + 1.0, spot.f_82481_, 24,
                            0.35, 0.75, 0.35, 0.02);
                }
            }
            case CANCER -> {
                // The loop walks a copy, so removing effects does not modify the collection being
                // iterated. Only effects whose type fails the m_19486_ check are removed.
                for (MobEffectInstance effect : List.copyOf(player.m_21220_())) {
                    if (!effect.m_19544_().m_19486_()) {
                        player.m_21195_(effect.m_19544_());
                    }
                }
                player.m_20095_();
                player.m_5634_(8.0F);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 160, 0, true, false));
            }
            case LEO -> {
                ServerLevel level = player.m_284548_();
                // Every Mob within 8 blocks that passes m_6084_ is affected, with no owner or ally
                // check. Each gets two 120-tick effects, at amplifiers 2 and 1.
                for (var summon : level.m_6443_(Mob.class, player.m_20191_().m_82400_(8.0),
                        LivingEntity::m_6084_)) {
                    summon.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 120, 2, true, false));
                    summon.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 120, 1, true, false));
                }
            }
            case AQUARIUS -> {
                ServerLevel level = player.m_284548_();
                for (LivingEntity target : level.m_6443_(LivingEntity.class,
                        player.m_20191_().m_82400_(6.0),
                        victim -> victim != player && victim.m_6084_())) {
                    Vec3 away = target.m_20182_().m_82546_(player.m_20182_());
                    // A target closer than 0.1 blocks has no usable direction and is skipped
                    // rather than normalising a near-zero vector. A target 3 blocks due east at
                    // the same height is pushed 0.85 east and 0.28 up.
                    if (away.m_82556_() < 1.0E-2) {
                        continue;
                    }
                    Vec3 push = away.m_82541_().m_82490_(0.85);
                    target.m_5997_(push.f_82479_, 0.28, push.f_82481_);
                    target.f_19864_ = true;
                }
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 160, 1, true, false));
            }
            default -> {
                // Пассивные знаки сюда не доходят: их отсеивает isActive.
                return;
            }
        }
        // Only the five active branches reach this line, because the default branch returns first.
        ZodiacDiadem.setReadyAt(diadem, now + cooldown(sign));
    }

    /** Пассивные способности, каждый тик из curioTick; заодно ведёт рывок Aries. */
    public static void tickPassive(ServerPlayer player, ItemStack diadem) {
        // The charge advances before the sign check, so a registered charge keeps running even on
        // a diadem without a sign.
        driveCharge(player);
        ZodiacSign sign = ZodiacDiadem.signOf(diadem);
        if (sign == null) {
            return;
        }
        switch (sign) {
            case CAPRICORN -> {
                player.f_19789_ = 0.0F;
                if (player.f_19862_ && player.m_146909_() < -25.0F) {
                    // Лазание по стене оплачивается раз в секунду.
                    if (player.f_19797_ % 20 == 0) {
                        // Payment happens only on ticks divisible by 20, and the result is reused
                        // until the next payment. With no entry yet, the default of true allows
                        // climbing for free until the first payment tick.
                        CLIMB_PAID.put(player.m_20148_(), ZodiacCost.pay(player, sign));
                    }
                    if (!CLIMB_PAID.getOrDefault(player.m_20148_(), true)) {
                        return;
                    }
                    Vec3 motion = player.m_20184_();
                    // Horizontal motion is kept while vertical speed is fixed at 0.18.
                    player.m_20334_(motion.f_82479_, 0.18, motion.f_82481_);
                    player.f_19864_ = true;
                }
            }
            case PISCES -> {
                if (player.m_20069_()) {
                    // Payment and effects happen only every 20 ticks. Because the 60-tick effects
                    // outlast that interval, they stay active as long as payments keep succeeding.
                    if (player.f_19797_ % 20 != 0 || !ZodiacCost.pay(player, sign)) {
                        return;
                    }
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19608_,
                            60, 0, true, false));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19593_,
                            60, 0, true, false));
                }
            }
            default -> {
                // У остальных знаков нет пассивного тика.
            }
        }
    }

    // == Рывок Aries ===================================================

    /** ~0.9 блока/тик ≈ 18 блоков/с по горизонтали. */
    private static final double CHARGE_SPEED = 0.92;
    /** На сколько расширяется хитбокс игрока при поиске целей рывка. */
    private static final double CHARGE_REACH = 0.95;
    /** Урон от столкновения при рывке. */
    private static final float CHARGE_HIT = 6.0F;

    /**
     * Remaining charge ticks per player UUID. activate writes an entry, and driveCharge decrements
     * and removes it. The map is static, so it spans all levels.
     */
    private static final Map<UUID, Integer> CHARGES = new ConcurrentHashMap<>();

    /** Result of the last Capricorn climbing payment per player UUID. */
    private static final Map<UUID, Boolean> CLIMB_PAID = new ConcurrentHashMap<>();

    /** Срок жизни двойника Gemini в тиках. */
    private static final int MIRROR_LIFE = 20 * 15;

    /** Длительность рывка Aries в тиках. */
    private static final int CHARGE_TICKS = 22;

    /**
     * Каждый тик рывка ведёт игрока вперёд по горизонтали и бьёт всех, кого он задел.
     * Рывок кончается по времени, при смерти или при столкновении со стеной.
     */
    private static void driveCharge(ServerPlayer player) {
        // Example: activate stores 22. Ticks that see 22 down to 1 move the player, hit targets
        // and store one less, and the tick that sees 0 removes the entry, giving 22 driving ticks
        // in all.
        Integer left = CHARGES.get(player.m_20148_());
        if (left == null) {
            return;
        }
        if (left <= 0 || !player.m_6084_() || player.f_19862_) {
            CHARGES.remove(player.m_20148_());
            return;
        }
        Vec3 look = player.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        // A near-vertical look leaves no horizontal direction, so the charge ends instead of
        // normalising a near-zero vector.
        if (flat.m_82556_() < 1.0E-4) {
            CHARGES.remove(player.m_20148_());
            return;
        }
        flat = flat.m_82541_();
        // When the m_20096_ check holds, vertical speed is 0. Otherwise the current vertical speed
        // is kept but floored at -0.08, which slows descent during the charge.
        double lift = player.m_20096_() ? 0.0 : Math.max(-0.08, player.m_20184_().f_82480_);
        player.m_20334_(flat.f_82479_ * CHARGE_SPEED, lift, flat.f_82481_ * CHARGE_SPEED);
        player.f_19864_ = true;
        player.f_19789_ = 0.0F;
        // Each tick, every living target inside the expanded box that passes m_6779_ is pushed
        // 1.05 along the charge and 0.42 up, and a hit of CHARGE_HIT is attempted. A target that
        // stays in reach is struck again on later ticks.
        List<LivingEntity> hits = player.m_9236_().m_6443_(LivingEntity.class,
                player.m_20191_().m_82400_(CHARGE_REACH),
                target -> target != player && target.m_6084_() && player.m_6779_(target));
        for (LivingEntity hit : hits) {
            hit.m_5997_(flat.f_82479_ * 1.05, 0.42, flat.f_82481_ * 1.05);
            hit.f_19864_ = true;
            hit.m_6469_(player.m_269291_().m_269075_(player), CHARGE_HIT);
        }
        CHARGES.put(player.m_20148_(), left - 1);
    }

    // == Virgo: зрелость урожая =========================================

    /** Созрел ли урожай: культура, адский нарост или стебель на последней стадии. */
    public static boolean isRipe(BlockState state) {
        Block block = state.m_60734_();
        // Crops use their own ripeness check. Nether wart counts as ripe when the property read
        // here is 3 or more, and stems when it is 7 or more. Any other block returns false.
        if (block instanceof CropBlock crop) {
            return crop.m_52307_(state);
        }
        if (block instanceof NetherWartBlock) {
            return state.m_61143_(NetherWartBlock.f_54967_) >= 3;
        }
        if (block instanceof StemBlock) {
            return state.m_61143_(StemBlock.f_57013_) >= 7;
        }
        return false;
    }

    // == Sagittarius damage multiplier ================================

    public static float archeryBonus() {
        // Fixed multiplier that ZodiacEvents applies to Sagittarius arrow damage.
        return 1.25F;
    }

    public static boolean isArrow(DamageSource source) {
        // Only a source whose m_7640_ entity is an AbstractArrow counts, so melee hits and other
        // projectiles get no bonus.
        return source.m_7640_() instanceof AbstractArrow;
    }

}
