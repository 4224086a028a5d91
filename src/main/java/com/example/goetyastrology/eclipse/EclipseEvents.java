package com.example.goetyastrology.eclipse;

import com.example.goetyastrology.ModNetwork;
import com.example.goetyastrology.celestial.CelestialActivity;
import com.example.goetyastrology.celestial.CelestialSpawnBoost;
import com.example.goetyastrology.celestial.FalseSky;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

/**
 * Eclipse events: the server-side controller, undead sunburn, client sync and
 * natural spawn checks under the darkened sky.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class EclipseEvents {
    /** remaining fire ticks at or above this count as a fresh sunburn. */
    private static final int SUNBURN_FIRE_TICKS = 150;

    /**
     * Static event handlers only; no instances.
     */
    private EclipseEvents() {}

    /** Controller: natural roll at dawn, the kill rules, the spawn boost while active. */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Runs once per tick, on the server side only and after the level has ticked.
        if (event.side != LogicalSide.SERVER || event.phase != TickEvent.Phase.END
                || !(event.level instanceof ServerLevel level)) return;

        EclipseData data = EclipseData.get(level);
        // If an active run ends up in an unsupported level, it is stopped quietly, with no end
        // announcement.
        if (!Eclipse.supports(level)) {
            if (data.isActive()) Eclipse.stop(level);
            return;
        }

        if (!data.isActive()) {
            // at dawn, maybe start a natural eclipse; only a started one is announced
            if (CelestialActivity.isAwake(level)
                    && !FalseSky.suppressesEvents(level)
                    && Eclipse.isDawn(level) && Eclipse.rollNatural(level) && Eclipse.start(level)) {
                announce(level, "info.goety_astrology.eclipse.begin");
            }
            return;
        }

        // Checked before the spawn boost, so the boost never runs on the tick the eclipse ends.
        if (Eclipse.shouldStop(level, data)) {
            Eclipse.stop(level);
            announce(level, "info.goety_astrology.eclipse.end");
            return;
        }

        CelestialSpawnBoost.tick(level);
    }

    /**
     * While the eclipse darkens the day, sunburnt undead under the open sky are put
     * out, unless they stand in lava or fire.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // The cheap checks come first: only server-side entities of this MobType that have at
        // least 150 fire ticks left count as freshly sunburnt.
        if (entity.m_9236_().f_46443_ || entity.m_20094_() < SUNBURN_FIRE_TICKS
                || entity.m_6336_() != MobType.f_21641_) return;
        Level level = entity.m_9236_();
        if (!level.m_46461_() || !Eclipse.isActive(level)) return;

        BlockPos pos = entity.m_20183_();
        // Any of these means the fire is not sunburn, so it is left burning.
        boolean standingInFire = entity.m_20077_()
                || level.m_8055_(pos).m_204336_(BlockTags.f_13076_)
                || level.m_8055_(pos).m_60713_(Blocks.f_49991_)
                || level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50450_);
        // Only undead under the open sky are put out, since covered ones were not burning from the
        // sun.
        if (!standingInFire && level.m_45527_(pos)) entity.m_20095_();
    }

    /** Sends the eclipse state to a player who logs in. */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && player.m_9236_() instanceof ServerLevel level) {
            // Outside the overworld isActive is false, so a player who logs in there gets an
            // inactive state.
            ModNetwork.sendEclipseState(player, Eclipse.isActive(level));
        }
    }

    /** Re-sends the eclipse state after a dimension change. */
    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && player.m_9236_() instanceof ServerLevel level) {
            // Entering another dimension sends false, which clears the client mirror; returning to
            // the overworld sends the real state again.
            ModNetwork.sendEclipseState(player, Eclipse.isActive(level));
        }
    }

    /**
     * During an eclipse, undecided natural spawns are judged by the mob's own spawn
     * rules with the sky darkened, and the result is allowed or denied accordingly.
     */
    @SubscribeEvent
    public static void onPositionCheck(MobSpawnEvent.PositionCheck event) {
        // Only handles natural spawns that no other handler has already allowed or denied.
        if (event.getSpawnType() != MobSpawnType.NATURAL || event.getResult() != Event.Result.DEFAULT) return;
        ServerLevelAccessor accessor = event.getLevel();
        ServerLevel level = accessor.m_6018_();
        if (!Eclipse.isActive(level)) return;

        Mob mob = event.getEntity();
        // darken the sky for the checks only, then restore it
        int saved = level.f_46425_;
        // Math.max never makes an already darker sky lighter.
        level.f_46425_ = Math.max(saved, Eclipse.ECLIPSE_SKY_DARKEN);
        boolean pass;
        try {
            pass = mob.m_5545_(accessor, MobSpawnType.NATURAL) && mob.m_6914_(accessor);
        } finally {
            level.f_46425_ = saved;
        }
        // An explicit result overrides the default spawn checks, so the darkened judgement is
        // final.
        event.setResult(pass ? Event.Result.ALLOW : Event.Result.DENY);
    }

    /** One action-bar line and one sound for every player in the level. */
    private static void announce(ServerLevel level, String key) {
        for (ServerPlayer player : level.m_6907_()) {
            player.m_5661_(Component.m_237115_(key), true);
            // Played at each player's position, so every listener hears it whatever their
            // distance.
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12563_,
                    SoundSource.AMBIENT, 0.6F, 1.4F);
        }
    }
}
