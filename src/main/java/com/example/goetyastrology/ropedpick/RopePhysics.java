package com.example.goetyastrology.ropedpick;

import com.example.goetyastrology.ModNetwork;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Клиентская физика верёвки ледоруба.
 *
 * <p>Пока крюк воткнут, игрок висит на верёвке длиной {@code rope}: прыжок
 * сматывает её, приседание разматывает, ходьба раскачивает по касательной.
 * Прыжок у самого крюка отпускает его с броском вперёд и вверх. Длина
 * верёвки периодически отправляется на сервер.
 *
 * <ul>
 *   <li>{@code rope == -1} — не инициализирована;</li>
 *   <li>{@code rope} держится в пределах от 1.2 до 32.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class RopePhysics {

    /**
     * Within 2 blocks of the hook, jump releases instead of reeling.
     */
    private static final double ARRIVE = 2.0;
    /** Шаг смотки и размотки верёвки за тик. */
    private static final double REEL = 0.18;
    /** Разгон раскачки от ходьбы за тик. */
    private static final double PUMP_ACCEL = 0.024;
    /** Потолок касательной скорости, до которого разгоняет раскачка. */
    private static final double PUMP_CAP = 0.42;
    /** Доля горизонтальной скорости, сохраняемая за тик в воздухе. */
    private static final double TANGENT_KEEP = 0.975;
    /** Ванильное горизонтальное сопротивление воздуха. */
    private static final double AIR_DRAG = 0.91;
    /**
     * Upper bound on the whole velocity length while the rope is taut.
     */
    private static final double MAX_SPEED = 1.6;
    /**
     * The position pull toward the rope length is at most 0.22 blocks per tick.
     */
    private static final double SNAP_MAX = 0.22;
    private static final double LAUNCH_FORWARD = 0.62;
    private static final double LAUNCH_UP = 0.46;
    /**
     * Rope length is sent at most every third taut or slack tick.
     */
    private static final int SYNC_PERIOD = 3;
    /**
     * A released hook is ignored for 20 ticks so it is not grabbed again before the server removes
     * it.
     */
    private static final int RELEASE_GRACE = 20;

    private static float rope = -1.0F;
    private static int activeHookId = -1;
    private static boolean jumpWasDown;
    private static int syncTimer;
    /** Крюк, отпущенный прыжком: его не подхватываем, пока идёт отсрочка. */
    private static int releasedHookId = -1;
    private static int releasedTicks;
    /** Здоровье (HP + поглощение) на прошлом тике. */
    private static float lastHealth = Float.NaN;
    /** hurtTime на прошлом тике. */
    private static int lastHurtTime;

    private RopePhysics() {
    }

    /**
     * Тик локального игрока: получение урона определяем по падению здоровья
     * или росту hurtTime.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof LocalPlayer player)) return;

        // Любое падение суммы здоровья и поглощения или новый hurtTime считаем ударом.
        float total = player.m_21223_() + player.m_6103_();
        // On the first tick lastHealth is NaN, so no hit is reported.
        boolean hurt = !Float.isNaN(lastHealth) && total < lastHealth - 1e-4F
                || player.f_20916_ > lastHurtTime;
        lastHealth = total;
        lastHurtTime = player.f_20916_;

        ThrownIceAxe hook = ThrownIceAxe.hookOf(player);
        // Только что отпущенный крюк не подхватываем, пока не выйдет отсрочка.
        if (hook != null && hook.m_19879_() == releasedHookId) {
            // The grace counts down only while hookOf keeps returning that same hook. When it runs
            // out, the hook can be driven again.
            if (--releasedTicks > 0) return;
            releasedHookId = -1;
        }
        if (hook == null || !hook.isStuck()) {
            // Крюка нет или он не воткнут — сбрасываем состояние.
            reset();
            releasedHookId = -1;
            return;
        }
        activeHookId = hook.m_19879_();

        Vec3 anchor = hook.m_20182_();
        Vec3 delta = anchor.m_82546_(player.m_20182_());
        double dist = delta.m_82553_();
        // Guards the normalisation below against dividing by a near-zero distance.
        if (dist < 1e-4) return;
        Vec3 radial = delta.m_82490_(1.0 / dist);

        // After a reset, the length is read once from the hook and then managed locally.
        if (rope < 0.0F) rope = hook.getRope();

        boolean jumpHeld = player.f_108618_.f_108572_;
        boolean sneakHeld = player.f_108618_.f_108573_;
        // The release needs a fresh press, so holding jump while arriving near the hook does not
        // fire it.
        boolean jumpEdge = jumpHeld && !jumpWasDown;
        jumpWasDown = jumpHeld;

        boolean near = dist <= ARRIVE;

        // У самого крюка прыжок отпускает его: бросок вперёд по взгляду и вверх.
        if (near && jumpEdge) {
            Vec3 look = player.m_20154_();
            Vec3 lh = new Vec3(look.f_82479_, 0.0, look.f_82481_);
            // Looking straight up or down leaves no horizontal direction, so only the upward push
            // applies.
            Vec3 tangent = lh.m_82556_() > 1e-4 ? lh.m_82541_().m_82490_(LAUNCH_FORWARD) : Vec3.f_82478_;
            player.m_20256_(player.m_20184_().m_82549_(tangent).m_82520_(0.0, LAUNCH_UP, 0.0));
            player.f_19789_ = 0.0F;
            ModNetwork.CHANNEL.sendToServer(new ModNetwork.ReleaseHookPacket(hook.m_19879_()));
            releasedHookId = hook.m_19879_();
            releasedTicks = RELEASE_GRACE;
            // Cleared so the next hook starts from its own length.
            rope = -1.0F;
            activeHookId = -1;
            return;
        }

        // Прыжок сматывает верёвку, приседание разматывает, удар растягивает до текущей дистанции.
        if (jumpHeld && !near) rope = (float) Math.max(ThrownIceAxe.MIN_ROPE, rope - REEL);
        if (sneakHeld) rope = (float) Math.min(ThrownIceAxe.MAX_ROPE, rope + REEL);
        // A hit lengthens the rope to the current distance (at most 32), so knockback is not
        // pulled straight back.
        if (hurt) rope = (float) Math.min(ThrownIceAxe.MAX_ROPE, Math.max(rope, dist));

        // Верёвка не натянута — ничего не делаем.
        if (dist < rope) {
            player.f_19789_ = 0.0F;
            sync(player, hook);
            return;
        }

        // --- Скорость ---
        // В воздухе заменяем ванильное сопротивление своим.
        Vec3 prev = player.m_20184_();
        if (!player.m_20096_() && !player.m_20069_() && !player.m_20077_() && !player.m_21255_()) {
            // Example: 0.975 / 0.91 ≈ 1.0714. A horizontal speed of 0.5 becomes 0.5357, and after
            // vanilla's 0.91 it is 0.4875, a net keep of 0.975.
            double keep = TANGENT_KEEP / AIR_DRAG;
            prev = new Vec3(prev.f_82479_ * keep, prev.f_82480_, prev.f_82481_ * keep);
        }
        float mx = player.f_108618_.f_108567_;
        float sx = player.f_108618_.f_108566_;
        if (mx != 0.0F || sx != 0.0F) {
            Vec3 look = Vec3.m_82498_(0.0F, player.m_146908_());
            Vec3 fwd = new Vec3(look.f_82479_, 0.0, look.f_82481_).m_82541_();
            Vec3 left = new Vec3(fwd.f_82481_, 0.0, -fwd.f_82479_);
            Vec3 want = fwd.m_82490_(mx).m_82549_(left.m_82490_(sx));
            // The radial part is removed so walking only pushes along the swing, never toward or
            // away from the hook.
            Vec3 tangent = want.m_82546_(radial.m_82490_(want.m_82526_(radial)));
            if (tangent.m_82556_() > 1e-6) {
                tangent = tangent.m_82541_();
                double curTang = tangential(prev, radial).m_82553_();
                // The cap is at least the current tangential speed, so pumping never slows a
                // faster swing. At 0.5 the cap is 0.5.
                double applyCap = Math.max(PUMP_CAP, curTang);
                Vec3 after = prev.m_82549_(tangent.m_82490_(PUMP_ACCEL));
                Vec3 tAfter = tangential(after, radial);
                double tLen = tAfter.m_82553_();
                if (tLen > applyCap && tLen > 1e-6) {
                    after = after.m_82546_(tAfter.m_82490_(1.0 - applyCap / tLen));
                }
                prev = after;
            }
        }
        double outward = prev.m_82526_(radial);
        // A negative dot product means moving away from the anchor. That part is removed so the
        // rope holds while motion toward the hook is kept.
        if (outward < 0.0) prev = prev.m_82546_(radial.m_82490_(outward));
        double sp = prev.m_82553_();
        if (sp > MAX_SPEED) prev = prev.m_82490_(MAX_SPEED / sp);

        player.m_20256_(prev);

        // --- Позиция ---
        // Подтягиваем к длине верёвки не больше SNAP_MAX за тик, если там свободно.
        double over = dist - rope;
        // Reached only when dist >= rope. If the shifted box is blocked, no move happens this
        // tick.
        if (over > 1e-5) {
            double seg = Math.min(over, SNAP_MAX);
            double mx2 = radial.f_82479_ * seg;
            double my2 = radial.f_82480_ * seg;
            double mz2 = radial.f_82481_ * seg;
            AABB box = player.m_20191_().m_82386_(mx2, my2, mz2);
            if (player.m_9236_().m_45756_(player, box)) {
                player.m_6034_(player.m_20185_() + mx2, player.m_20186_() + my2, player.m_20189_() + mz2);
            }
        }

        // Fall distance is cleared while hanging, so landing after a swing deals no stored fall
        // damage.
        player.f_19789_ = 0.0F;
        sync(player, hook);
    }

    private static Vec3 tangential(Vec3 v, Vec3 radial) {
        return v.m_82546_(radial.m_82490_(v.m_82526_(radial)));
    }

    private static void reset() {
        rope = -1.0F;
        activeHookId = -1;
        jumpWasDown = false;
    }

    public static float rope() {
        return rope;
    }

    public static boolean drives(int hookId) {
        // The check hookId >= 0 keeps the -1 "none" value from ever matching.
        return hookId >= 0 && hookId == activeHookId;
    }

    private static void sync(LocalPlayer player, ThrownIceAxe hook) {
        // Starting from 0, the first call sends at once. After that, every third call sends.
        if (--syncTimer > 0) return;
        syncTimer = SYNC_PERIOD;
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.RopeLengthPacket(hook.m_19879_(), rope));
    }
}
