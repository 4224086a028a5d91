package com.example.goetyastrology.astrology;

import com.example.goetyastrology.OpenSky;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Records a meteor sighting once a player under open sky has kept the same
 * falling meteor in view for long enough, with a short grace period for
 * looking away.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class MeteorWatch {
    /** Ticks the meteor has to be held in view before the sighting counts. */
    private static final int WATCH_FOR = 20;
    /** Angle in degrees from the look direction within which a meteor is in view... */
    private static final double VIEW_ANGLE = 40.0;
    /** ...as a dot-product threshold, so it is not recomputed every tick. */
    private static final double VIEW_DOT = Math.cos(Math.toRadians(VIEW_ANGLE));
    /** A look away this many ticks long does not reset the watch. */
    private static final int FORGET_AFTER = 3;
    /**
     * Keyed by player UUID. Entries are dropped on logout, on a recorded sighting, and whenever
     * there is no shower or the sky is unreadable.
     */
    private static final Map<UUID, Watch> WATCHES = new HashMap<>();

    /** Progress on one sighting. */
    private static final class Watch {
        /**
         * These starting values are chosen so a new Watch matches no real night or slot, and its
         * first settled call takes the reset path.
         */
        private long night = Long.MIN_VALUE;
        private int slot = -1;
        private int ticks;
        private long seenAt;
    }

    private MeteorWatch() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END
                || !(event.player instanceof ServerPlayer player)
                || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Losing the shower or the readable sky discards all progress.
        if (!MeteorShower.tonight(level) || !StarChart.skyIsReadable(level)) {
            WATCHES.remove(player.m_20148_());
            return;
        }
        // Already recorded; nothing to watch for.
        if (AstrologySightings.has(player, CelestialBody.METEOR)) {
            return;
        }
        List<MeteorShower.Meteor> falling = MeteorShower.active(level, 1.0F);
        // Returning here keeps the entry. Progress survives only if the meteor is back in view
        // within FORGET_AFTER ticks.
        if (falling.isEmpty() || !OpenSky.above(level, player.m_20183_())) {
            return;
        }

        // An entry is created only once some meteor is in view.
        Watch watch = WATCHES.get(player.m_20148_());
        MeteorShower.Meteor watched = inView(falling, player.m_20252_(1.0F), watch);
        if (watched == null) {
            return;
        }
        if (watch == null) {
            watch = new Watch();
            WATCHES.put(player.m_20148_(), watch);
        }
        if (!settled(level, watch, StarChart.day(level), watched)) {
            return;
        }
        // The entry is removed before recording, so a recorded player leaves nothing behind.
        WATCHES.remove(player.m_20148_());
        AstrologySightings.record(player, CelestialBody.METEOR);
        player.m_5661_(Component.m_237110_("info.goety_astrology.meteor.recorded",
                Component.m_237115_(CelestialBody.METEOR.nameKey()).m_130940_(ChatFormatting.GOLD),
                AstrologySightings.all(player).size(), CelestialBody.values().length), false);
        player.m_5661_(Component.m_237115_(CelestialBody.METEOR.loreKey())
                .m_130940_(ChatFormatting.DARK_AQUA), true);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_144243_, player.m_5720_(), 0.8F, 1.7F);
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        WATCHES.remove(event.getEntity().m_20148_());
    }

    /**
     * The meteor being looked at — the one already under watch when it is still
     * in view, else the most centred one that is.
     */
    @Nullable
    private static MeteorShower.Meteor inView(List<MeteorShower.Meteor> falling, Vec3 look,
                                              @Nullable Watch watch) {
        MeteorShower.Meteor best = null;
        // VIEW_DOT is cos 40°, about 0.766. Because the comparison is strict, a meteor exactly at
        // the threshold passes the filter but never becomes best.
        double bestDot = VIEW_DOT;
        for (MeteorShower.Meteor meteor : falling) {
            double dot = meteor.head().m_82526_(look);
            if (dot < VIEW_DOT) {
                continue;
            }
            // The meteor already under watch wins even when another is more centred, so a nearby
            // meteor cannot restart the count.
            if (watch != null && watch.slot == meteor.slot()) {
                return meteor;
            }
            if (dot > bestDot) {
                bestDot = dot;
                best = meteor;
            }
        }
        return best;
    }

    /** Advances the watch — {@code true} once the meteor has been held long enough. */
    private static boolean settled(ServerLevel level, Watch watch, long night, MeteorShower.Meteor meteor) {
        long now = level.m_46467_();
        // Progress continues only on the same night and slot, with a gap of at most 3 ticks. Seen
        // at 100 then 103, it continues; seen at 100 then 104, it restarts at 1.
        if (watch.night == night && watch.slot == meteor.slot() && now - watch.seenAt <= FORGET_AFTER) {
            watch.seenAt = now;
            // The first sighting counts as 1, so the 20th qualifying tick returns true.
            return ++watch.ticks >= WATCH_FOR;
        }
        watch.night = night;
        watch.slot = meteor.slot();
        watch.ticks = 1;
        watch.seenAt = now;
        return false;
    }
}
