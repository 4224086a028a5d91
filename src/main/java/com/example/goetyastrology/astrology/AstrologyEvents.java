/*
 * Forge event handlers that carry the spells' lasting effects on the server, plus two entry points
 * that the spells call directly. beginAstralSlam records a plunge in SLAMS. Each living tick then
 * checks that entry until the caster lands, loses the astral_slam effect or dies, and only a
 * landing with the effect still on deals the blast. Level ticks drive the Gravity Well gathers.
 * Attack and hurt events let the vortex ward, the guard belt and the Solaric ward cancel or shrink
 * a hit. Server stop empties both the slam map and the queued Gravity Well launches, so none of
 * them carry over.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstralSparkOptions;
import com.example.goetyastrology.ModEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

/**
 * Where the spells' lasting states are kept and resolved on the server: the Astral Slam plunge and
 * its landing, the Gravity Well gathers, the guard belt's intercepts, the Solaric ward, the vortex
 * ward and field, and the end of the Crystal Aegis.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class AstrologyEvents {
    /** How far around its bearer the vortex field turns hostile projectiles back. */
    private static final double VORTEX_FIELD_RADIUS = 4.0;

    /** A plunge in the air: the height it began at and the Potency bonus fixed at the cast. */
    private record Slam(double startY, float bonusDamage) {}

    /**
     * One plunge per caster uuid; a recast in the air starts over from the new height. Entries go
     * when the plunge lands or its effect is gone, and all of them when the server stops.
     */
    private static final Map<UUID, Slam> SLAMS = new HashMap<>();

    /**
     * Holds static handlers only and is never instantiated.
     */
    private AstrologyEvents() {
    }

    /**
     * Starts tracking an Astral Slam from the caster's current height. The landing, while the
     * astral_slam effect still holds, sets off the blast.
     */
    public static void beginAstralSlam(LivingEntity caster, float bonusDamage) {
        // Keyed by uuid, so a second cast replaces the first entry entirely: the start height is
        // taken now, and the old bonus is dropped too.
        SLAMS.put(caster.m_20148_(), new Slam(caster.m_20186_(), bonusDamage));
    }

    /** The Crystal Aegis has worn off (or been taken off): the crystal shatters around its bearer. */
    public static void endCrystalAegis(LivingEntity bearer) {
        // Particles and sound are sent from the server level to nearby players, so a client-side
        // call does nothing.
        if (!(bearer.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Centred at half the bearer's height, so the shatter wraps the body rather than the feet.
        double y = bearer.m_20186_() + bearer.m_20206_() * 0.5;
        // Sends 24 cold sparks, spread about half a block sideways and 0.6 vertically, at a speed
        // of 0.15.
        level.m_8767_(AstralSparkOptions.COLD, bearer.m_20185_(), y, bearer.m_20189_(),
                24, 0.5, 0.6, 0.5, 0.15);
        // A null player means every nearby player hears it, the bearer included.
        level.m_6263_(null, bearer.m_20185_(), y, bearer.m_20189_(),
                SoundEvents.f_11983_, SoundSource.PLAYERS, 1.0F, 1.2F);
    }

    /** Gravity Well clusters gather and fire on the level clock. */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // LevelTickEvent fires on both sides and in both phases. Only the server's end-of-tick
        // pass runs the gathers, so they advance once per level per tick.
        if (event.side != LogicalSide.SERVER || event.phase != TickEvent.Phase.END
                || !(event.level instanceof ServerLevel level)) {
            return;
        }
        GravityWellSpell.tickGathers(level);
    }

    /** Nothing queued may outlive the server it was cast on. */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        GravityWellSpell.clearLaunches();
        SLAMS.clear();
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        // Client-side ticks are ignored, because both the slam and the field act only on the
        // server.
        if (!(living.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // With no plunge tracked anywhere, this skips the map lookup for every mob in every tick.
        if (!SLAMS.isEmpty()) {
            tickSlam(level, living);
        }
        // The field acts every tick while the effect lasts, centred on its bearer.
        if (living.m_21023_(ModEffects.VORTEX_FIELD.get())) {
            WhiteHoleForces.deflectProjectiles(level, living, VORTEX_FIELD_RADIUS);
        }
    }

    /** Lands a tracked plunge once its caster is on the ground. */
    private static void tickSlam(ServerLevel level, LivingEntity caster) {
        // Every living entity passes through here while any slam is tracked, and those without an
        // entry leave at once.
        Slam slam = SLAMS.get(caster.m_20148_());
        if (slam == null) {
            return;
        }
        // A plunge whose effect ran out before it touched down (into water, say) ends without a
        // blast.
        if (!caster.m_6084_() || !caster.m_21023_(ModEffects.ASTRAL_SLAM.get())) {
            SLAMS.remove(caster.m_20148_());
            return;
        }
        // While the caster is still in the air, the entry stays and is checked again next tick.
        if (!caster.m_20096_()) {
            return;
        }
        // Both the entry and the effect are cleared before the blast, so a landing sets it off
        // exactly once.
        SLAMS.remove(caster.m_20148_());
        caster.m_21195_(ModEffects.ASTRAL_SLAM.get());

        // The fall is measured from where the plunge began, not from where the caster first left
        // the ground.
        double fallen = slam.startY() - caster.m_20186_();
        // The Potency bonus fixed at the cast is added on top of whatever the fall yields.
        float damage = AstralSlamSpell.blastDamage(fallen, caster) + slam.bonusDamage();
        float radius = AstralSlamSpell.blastRadius(fallen);
        DamageSource source = ModDamageTypes.stellarImpact(level, caster, caster);
        // Victims are gathered from the caster's box grown by radius on every side, so the reach
        // is a box rather than a sphere. Only foes of the caster are hit.
        for (LivingEntity victim : PartHitSupport.collect(level, caster.m_20191_().m_82400_(radius),
                other -> AstrologyTargets.isFoe(caster, other))) {
            victim.m_6469_(source, damage);
        }
        // The burst is centred just above the landing point, using the same radius as the damage.
        AstrologyExplosionFx.burst(level, caster.m_20185_(), caster.m_20186_() + 0.2, caster.m_20189_(), radius);
    }

    /**
     * Blows that never land: the vortex ward turns every one aside, and a guard-belt rock is spent
     * to stop one that someone dealt. What bypasses invulnerability (the void, /kill) gets through.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity victim = event.getEntity();
        DamageSource source = event.getSource();
        // Skipped on the client, and for damage tagged as bypassing invulnerability.
        if (victim.m_9236_().f_46443_ || source.m_269533_(DamageTypeTags.f_268738_)) {
            return;
        }
        // The ward is checked before the belt, so no intercept is attempted while the ward holds.
        if (victim.m_21023_(ModEffects.VORTEX_WARD.get())) {
            event.setCanceled(true);
            return;
        }
        // Only a blow with a dealer behind it; falls, fire and hunger are not the belt's to stop.
        Entity dealer = source.m_7639_();
        // Self-dealt hits are excluded. intercept is only asked once the other tests pass, and the
        // blow is cancelled only if it returns true.
        if (dealer != null && dealer != victim && victim.m_21023_(ModEffects.ASTEROID_BELT.get())
                && AsteroidEntity.intercept(victim)) {
            event.setCanceled(true);
        }
    }

    /** The Solaric ward takes its share of every hit that gets through to a warded mob. */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        // The ward's accounting runs only on the server.
        if (victim.m_9236_().f_46443_) {
            return;
        }
        // A player counts as warded only with a live pool as well; absorb leaves any other bearer
        // with an empty pool untouched.
        boolean warded = victim instanceof Player player
                ? SolaricAsgardSpell.shielded(player)
                : victim.m_21023_(ModEffects.SOLAR_AEGIS.get());
        if (!warded) {
            return;
        }
        // A dealer that is not a living entity, or no dealer at all, is passed on as null.
        LivingEntity attacker = event.getSource().m_7639_() instanceof LivingEntity living ? living : null;
        // The hit continues at whatever amount absorb returns, which may be anything from zero up
        // to the original amount.
        event.setAmount(SolaricAsgardSpell.absorb(victim, event.getAmount(), attacker));
    }
}
