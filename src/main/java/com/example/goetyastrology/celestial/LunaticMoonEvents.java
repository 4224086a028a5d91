package com.example.goetyastrology.celestial;

import com.example.goetyastrology.ModEvents;
import com.example.goetyastrology.ModNetwork;
import com.example.goetyastrology.eclipse.Eclipse;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

/**
 * The Lunatic Moon's nightly arc: the natural roll at Nightfall, the madness
 * spreading to mobs around players, the spawn boost, the announcements at rise
 * and end, and the state sent to players who join or change dimension.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class LunaticMoonEvents {

    // Every two seconds, mobs within AURA_RADIUS of a player get the madness
    // refreshed at AURA_AMPLIFIER.
    private static final int AURA_INTERVAL = 40;
    private static final double AURA_RADIUS = 64.0;
    private static final int AURA_AMPLIFIER = 0;

    private LunaticMoonEvents() {}

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Only the server END phase drives the state, so each level updates once per tick.
        if (event.side != LogicalSide.SERVER || event.phase != TickEvent.Phase.END
                || !(event.level instanceof ServerLevel level)) {
            return;
        }

        LunaticMoonData data = LunaticMoonData.get(level);

        // Unsupported dimension: clear any span that persisted there.
        if (!LunaticMoon.supports(level)) {
            // stop also sends the inactive state to this level's players.
            if (data.isActive()) LunaticMoon.stop(level);
            return;
        }

        if (!data.isActive()) {
            // Natural rise: rolled at Nightfall while the Stars are awake and
            // neither an eclipse nor a false sky holds the events back.
            if (CelestialActivity.isAwake(level) && !Eclipse.isActive(level)
                    && !FalseSky.suppressesEvents(level) && LunaticMoon.isNightfall(level)
                    && LunaticMoon.rollNatural(level) && LunaticMoon.start(level)) {
                announce(level, "info.goety_astrology.lunatic_moon.begin");
            }
            return;
        }

        // Once its night is over (see LunaticMoon.shouldStop), end and
        // announce it.
        if (LunaticMoon.shouldStop(level, data)) {
            LunaticMoon.stop(level);
            announce(level, "info.goety_astrology.lunatic_moon.end");
            return;
        }

        // Spread the madness every couple of seconds.
        if (level.m_46467_() % AURA_INTERVAL == 0L) spreadMadness(level);

        // Reached only while the moon is active and its night hasn't ended.
        CelestialSpawnBoost.tick(level);
    }

    private static void spreadMadness(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_5833_()) continue;
            // A mob near several players is refreshed once for each of them.
            for (Mob mob : level.m_45976_(Mob.class,
                    player.m_20191_().m_82400_(AURA_RADIUS))) {
                ModEvents.refreshLunatical(mob, AURA_AMPLIFIER);
            }
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && player.m_9236_() instanceof ServerLevel level) {
            // Sends the current state so the client mirror is correct on arrival. The same is done
            // on dimension change, since the state differs between levels.
            ModNetwork.sendLunaticMoonState(player, LunaticMoon.isActive(level));
        }
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && player.m_9236_() instanceof ServerLevel level) {
            ModNetwork.sendLunaticMoonState(player, LunaticMoon.isActive(level));
        }
    }

    private static void announce(ServerLevel level, String key) {
        for (ServerPlayer player : level.m_6907_()) {
            player.m_5661_(Component.m_237115_(key), true);
        }
    }

}
