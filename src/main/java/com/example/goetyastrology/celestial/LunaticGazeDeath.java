package com.example.goetyastrology.celestial;

import com.example.goetyastrology.astrology.ModDamageTypes;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Watching the Lunatic Moon for too long is the way up: a player staring at
 * the moon for a whole minute ascends and dies.
 *
 * The stare is tracked through a smoothed envelope that rises fast and decays
 * slowly, so a short glance away doesn't reset the time accrued; only looking
 * away long enough for the envelope to fade does. The envelope only rises
 * inside a cone around the moon's direction.
 *
 * The death uses the {@link ModDamageTypes#ASCENSION} damage type.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class LunaticGazeDeath {

    // About a minute of staring.
    private static final int ASCEND_TICKS = 1200;
    // The staring cone: centre to edge. Inside FULL the gaze counts fully;
    // between FULL and ZERO it tapers so the envelope slides on and off the
    // moon instead of snapping at a threshold.
    private static final float FULL_DEGREES = 7.0F;
    /**
     * A view within 7° of the moon counts fully, and one beyond 22° counts as zero. The cosines
     * used are about 0.9925 and 0.9272.
     */
    private static final float ZERO_DEGREES = 22.0F;
    private static final double COS_FULL = Math.cos((float) (FULL_DEGREES * Math.PI / 180.0));
    private static final double COS_ZERO = Math.cos((float) (ZERO_DEGREES * Math.PI / 180.0));
    // The envelope approaches the instant value exponentially, rising fast
    // and decaying slowly; at or below the cutoff the stare is forgotten.
    private static final float CUTOFF = 0.004F;
    /**
     * 1 - 0.945^3 ≈ 0.156 of the gap is closed per tick while rising.
     */
    private static final float RISE_PER_TICK = 1.0F - (float) Math.pow(0.945, 3.0);
    /**
     * 1 - 0.978^3 ≈ 0.065 per tick while falling. From 1.0 the envelope falls below CUTOFF after
     * about 83 ticks of looking away, and all of those ticks still count.
     */
    private static final float FALL_PER_TICK = 1.0F - (float) Math.pow(0.978, 3.0);

    /**
     * Static per-player state shared by all levels. It is dropped whenever the stare resets, the
     * player ascends, logs out or dies.
     */
    private static final Map<UUID, Integer> STARE = new HashMap<>();
    private static final Map<UUID, Float> ENVELOPE = new HashMap<>();

    private LunaticGazeDeath() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server player is handled, so each player accrues at most once
        // per tick.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        ServerLevel level = player.m_284548_();
        UUID id = player.m_20148_();
        GameType mode = player.f_8941_.m_9290_();
        // Dead, creative and spectator players, or no Lunatic Moon: nothing
        // accrues.
        if (player.m_21224_() || mode == GameType.CREATIVE || mode == GameType.SPECTATOR
                || !LunaticMoon.isActive(level)) {
            STARE.remove(id);
            ENVELOPE.remove(id);
            return;
        }
        // The envelope converges on the instantaneous value, so glances away
        // are ridden out smoothly. Every tick the envelope stays above the
        // cutoff counts toward ascension.
        float instant = instant(player, level);
        float envelope = ENVELOPE.getOrDefault(id, 0.0F);
        // Example: from 0 with instant 1, the envelope reaches 0.156 after one tick and about 0.29
        // after two.
        envelope += (instant - envelope) * (instant > envelope ? RISE_PER_TICK : FALL_PER_TICK);
        // Falling to the cutoff clears the tick count too, so the full 1200 ticks must be accrued
        // again.
        if (envelope <= CUTOFF) {
            STARE.remove(id);
            ENVELOPE.remove(id);
            return;
        }
        ENVELOPE.put(id, envelope);
        // merge starts a missing entry at 1.
        int ticks = STARE.merge(id, 1, Integer::sum);
        // State is cleared before the kill, so the next stare starts from zero.
        if (ticks >= ASCEND_TICKS) {
            STARE.remove(id);
            ENVELOPE.remove(id);
            ascend(player, level);
        }
    }

    /**
     * How directly this player's view bears on the moon right now, 0..1
     * (smoothstep between the cone's edges). Zero unless the player can see
     * the sky.
     */
    private static float instant(ServerPlayer player, ServerLevel level) {
        BlockPos pos = BlockPos.m_274446_(player.m_20182_());
        // Without sky the value is 0, and the envelope then decays toward zero.
        if (!level.m_45527_(pos)) return 0.0F;
        Vec3 look = player.m_20252_(1.0F);
        Vector3f moon = moonDirection(level);
        double dot = look.f_82479_ * moon.x + look.f_82480_ * moon.y + look.f_82481_ * moon.z;
        // Maps the cosine range [cos 22°, cos 7°] onto [0, 1] and clamps values outside it.
        float t = Mth.m_14036_((float) ((dot - COS_ZERO) / (COS_FULL - COS_ZERO)), 0.0F, 1.0F);
        // Smoothstep 3t² − 2t³ has zero slope at both ends, e.g. t = 0.5 gives 0.5.
        return t * t * (3.0F - 2.0F * t);
    }

    // Scratch pose and vector, reused on each call to avoid allocation.
    private static final Matrix4f MOON_POSE = new Matrix4f();
    /**
     * The returned vector is overwritten by the next call, so callers must use it before calling
     * again.
     */
    private static final Vector3f MOON_DIR = new Vector3f();

    private static Vector3f moonDirection(ServerLevel level) {
        MOON_POSE.identity();
        MOON_POSE.rotateY((float) Math.toRadians(-90.0F));
        MOON_POSE.rotateX((float) Math.toRadians(level.m_46942_(0.0F) * 360.0F));
        // Normalizing discards the length of 100, so only the direction is used.
        MOON_DIR.set(0.0F, -100.0F, 0.0F).mulPosition(MOON_POSE);
        MOON_DIR.normalize();
        return MOON_DIR;
    }

    private static void ascend(ServerPlayer player, ServerLevel level) {
        Holder<DamageType> holder = level.m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ModDamageTypes.ASCENSION);
        DamageSource source = new DamageSource(holder);
        // Clear invulnerability frames so the hit lands.
        player.f_19802_ = 0;
        // Float.MAX_VALUE as the amount so no reduction leaves the player alive.
        player.m_6469_(source, Float.MAX_VALUE);
        // If the hit didn't kill, run the death directly.
        if (!player.m_21224_()) player.m_6667_(source);
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        STARE.remove(event.getEntity().m_20148_());
        ENVELOPE.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof Player player) {
            STARE.remove(player.m_20148_());
            ENVELOPE.remove(player.m_20148_());
        }
    }
}
