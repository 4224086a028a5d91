package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.client.particles.CircleExplodeParticleOption;
import com.Polarice3.Goety.client.particles.SphereExplodeParticleOption;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.ColorUtil;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModParticles;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * <b>Solaric Asgard</b> — a personal solar ward on the caster.
 *
 * <p>The ward carries a DURABILITY pool of {@value #MAX_DURABILITY} on the warded mob's
 * persistent data. Incoming hits are cut by the {@link #reductionFor tiered} damage mitigation
 * (60 → 40 → 20 % as the pool empties) and DRAW from the durability; the ward <em>ends</em> the
 * instant the pool is gone. Each hit also RETORTS — a gold shell that blasts nearby foes and looses
 * solar bolts back at the attacker.
 */
public class SolaricAsgardSpell extends AstrologySpell {
    /** Persistent-data key for the durability pool, read back in {@link #absorb}. */
    public static final String DURABILITY_TAG = "goety_astrology:solar_aegis_durability";
    /** The full durability pool, in damage points. Fully drained ends the ward. */
    public static final int MAX_DURABILITY = 75;
    /** How long the ward persists once cast (30 s). */
    private static final int SHIELD_TICKS = 600;

    /**
     * Damage mitigation by remaining-durability tier — the fraction of an incoming hit removed. The
     * ward is strongest at a full pool (60 %), weakest when nearly spent (20 %).
     */
    private static final float REDUCTION_HIGH = 0.60F; // durability >= 50 : the ward is whole
    private static final float REDUCTION_MID = 0.40F;  // 25 <= durability < 50 : spending down
    private static final float REDUCTION_LOW = 0.20F;  // durability < 25 : nearly spent

    // --- The retort (solar shell + returned fire). ---
    private static final float BURST_DAMAGE = 24.0F;
    /**
     * retort compares it squared (9) against the distance, trimming the box search to a sphere of
     * radius 3.
     */
    private static final double BURST_RADIUS = 3.0D;
    private static final int BOLT_COUNT = 5;
    private static final float BOLT_DAMAGE = 10.0F;
    private static final double BOLT_SPEED = 1.35D;
    /** Minimum game-time gap between retorts, so a rapid stream of hits can't re-fire the shell. */
    private static final int RETORT_COOLDOWN = 10;

    public int defaultSoulCost() {
        return 200;
    }

    public int defaultCastDuration() {
        return 60;
    }

    public int defaultSpellCooldown() {
        return 600;
    }

    /** Duration lengthens the shield window. */
    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.DURATION.get(), ModEnchantments.POTENCY.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stat) {
        // Charge the pool to full and wrap the caster in the ward effect.
        setDurability(caster, MAX_DURABILITY);
        // For example, a Duration stat of 2 gives 600 + 40 = 640 ticks. Amplifier 0 matches tier 0
        // for a full pool of 75.
        caster.m_7292_(new MobEffectInstance(ModEffects.SOLAR_AEGIS.get(),
                SHIELD_TICKS + stat.getDuration() * 20, 0, false, false, true));
        // A flash, a cloud of glimmer and a bell toll as the cast cue.
        level.m_8767_(ParticleTypes.f_123747_, caster.m_20185_(), caster.m_20186_() + 1.0D, caster.m_20189_(),
                1, 0.0D, 0.0D, 0.0D, 0.0D);
        level.m_8767_(ModParticles.STARLIGHT_GLIMMER.get(), caster.m_20185_(), caster.m_20186_() + 1.0D, caster.m_20189_(),
                70, 0.9D, 1.1D, 0.9D, 0.02D);
        level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                SoundEvents.f_11736_, SoundSource.PLAYERS, 1.4F, 1.5F);
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    // --- Durability pool (read/written on the warded mob's own data). ---

    /** The ward's remaining durability on {@code bearer} ({@code 0} if no pool is present). */
    public static int durability(LivingEntity bearer) {
        CompoundTag data = bearer.getPersistentData();
        // A bearer that never cast the ward has no key and reads as an empty pool.
        return data.m_128441_(DURABILITY_TAG) ? data.m_128451_(DURABILITY_TAG) : 0;
    }

    /** Sets the remaining durability on {@code bearer} (clamped to {@code 0}). */
    private static void setDurability(LivingEntity bearer, int value) {
        bearer.getPersistentData().m_128405_(DURABILITY_TAG, Math.max(0, value));
    }

    /** The damage-mitigation fraction for a remaining durability — the tier dial. */
    public static float reductionFor(int durability) {
        // An empty pool mitigates nothing, so this check comes before the tier lookup.
        if (durability <= 0) {
            return 0.0F;
        }
        return switch (tierOf(durability)) {
            case 0 -> REDUCTION_HIGH;
            case 1 -> REDUCTION_MID;
            default -> REDUCTION_LOW;
        };
    }

    /** Which damage tier a durability sits in ({@code 0} high / {@code 1} mid / {@code 2} low). */
    public static int tierOf(int durability) {
        // With MAX_DURABILITY at 75, 75 * 2 / 3 = 50 and 75 / 3 = 25, the bounds named by the
        // REDUCTION comments. Both use integer division, so changing the pool size moves both
        // bounds.
        if (durability >= MAX_DURABILITY * 2 / 3) {
            return 0;
        }
        if (durability >= MAX_DURABILITY / 3) {
            return 1;
        }
        return 2;
    }

    /**
     * Keeps the ward's amplifier in step with the pool tier as it drains, preserving the remaining
     * duration. The effect is rebuilt only when the tier actually changes.
     */
    private static void syncTier(LivingEntity bearer, int durability) {
        MobEffectInstance current = bearer.m_21124_(ModEffects.SOLAR_AEGIS.get());
        if (current == null) {
            return;
        }
        int tier = tierOf(durability);
        // The amplifier holds the tier, so equal values need no rebuild.
        if (current.m_19564_() == tier) {
            return;
        }
        int remaining = current.m_19557_();
        // The effect is removed and re-added rather than changed in place. Reusing the saved
        // remaining ticks keeps its end time unchanged.
        bearer.m_21195_(ModEffects.SOLAR_AEGIS.get());
        bearer.m_7292_(new MobEffectInstance(ModEffects.SOLAR_AEGIS.get(), remaining, tier, false, false, true));
    }

    /**
     * The incoming-damage gate for a warded mob. Returns the damage that gets through: while a pool
     * is present, the hit is cut by the tier reduction and its full (rounded) amount is drawn from the
     * pool, which may empty and end the ward. Triggers the retort and keeps the effect's tier in step.
     */
    public static float absorb(LivingEntity bearer, float amount, @Nullable LivingEntity attacker) {
        int before = durability(bearer);
        // No pool, or a non-positive hit, passes through unchanged and fires no retort.
        if (before <= 0 || amount <= 0.0F) {
            return amount;
        }

        // The reduction is taken from the tier before the hit; the pool loses the full hit.
        float reduction = reductionFor(before);
        // Math.round means a 0.4 hit draws nothing and a 10.5 hit draws 11. Worked example: pool
        // 52, hit 30. The reduction is 0.60 from tier 0, the pool falls to 22 (tier 2), and 12
        // damage gets through.
        int after = before - Math.round(amount);
        boolean spent = after <= 0;
        setDurability(bearer, after);
        // Clamped to match the stored value, since setDurability never stores less than 0.
        syncTier(bearer, Math.max(0, after));
        if (spent) {
            // A spent ward's effect is removed outright after syncTier has run.
            bearer.m_21195_(ModEffects.SOLAR_AEGIS.get());
        }

        // The pool is drained on either side, but the retort runs only on a ServerLevel.
        if (bearer.m_9236_() instanceof ServerLevel level) {
            // A breaking ward answers with a larger, louder shell.
            retort(level, bearer, attacker, spent);
        }

        // Return the mitigated damage — even the breaking hit is blunted.
        return amount * (1.0F - reduction);
    }

    /**
     * The ward's answer to impact, fired BY {@code bearer}: a gold shell burst that blasts nearby
     * foes (larger when the ward breaks), and solar bolts owned by the bearer — the first aimed at the
     * attacker, the rest scattered at random.
     */
    private static void retort(ServerLevel level, LivingEntity bearer, @Nullable LivingEntity attacker, boolean spent) {
        String cooldownTag = DURABILITY_TAG + "_retort";
        long now = level.m_46467_();
        CompoundTag data = bearer.getPersistentData();
        // At most one retort per RETORT_COOLDOWN game ticks. Hits inside that window still drain
        // the pool and are still mitigated.
        if (now - data.m_128454_(cooldownTag) < RETORT_COOLDOWN) {
            return;
        }
        data.m_128356_(cooldownTag, now);

        // The middle of the bearer's height is used as the shell centre, the burst centre and the
        // bolt spawn point.
        Vec3 at = bearer.m_20182_().m_82520_(0.0D, bearer.m_20206_() * 0.5D, 0.0D);

        // --- The solar SHELL: a gold sphere + rim, larger when the ward breaks. ---
        ColorUtil gold = new ColorUtil(1.0F, 0.78F, 0.30F);
        float shellSize = spent ? 4.0F : 2.6F;
        int shellSpeed = spent ? 24 : 18;
        level.m_8767_(new SphereExplodeParticleOption(gold, shellSize, shellSpeed),
                at.f_82479_, at.f_82480_, at.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        level.m_8767_(new CircleExplodeParticleOption(gold, shellSize * 1.4F, shellSpeed),
                at.f_82479_, bearer.m_20186_() + 0.05D, at.f_82481_, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        level.m_6263_(null, at.f_82479_, at.f_82480_, at.f_82481_,
                SoundEvents.f_11913_, SoundSource.PLAYERS, spent ? 1.6F : 1.0F, 1.35F);

        // --- The solar BURST: hurt and ignite foes within BURST_RADIUS of the ward. ---
        AABB area = AABB.m_165882_(at, BURST_RADIUS * 2.0D, BURST_RADIUS * 2.0D, BURST_RADIUS * 2.0D);
        // The box is 6 blocks on each side; the distance check below trims it to the sphere.
        for (LivingEntity victim : PartHitSupport.collect(level, area, other -> AstrologyTargets.isFoe(bearer, other))) {
            double distSqr = victim.m_20238_(at);
            if (distSqr > BURST_RADIUS * BURST_RADIUS) {
                continue;
            }
            // This is the same field a bolt clears under pierceIframes, so a foe hit moments
            // before still takes the burst.
            victim.f_19802_ = 0;
            victim.m_6469_(level.m_269111_().m_269036_(bearer, bearer), BURST_DAMAGE);
            victim.m_20254_(2);
        }

        // --- The RETORT: bolts flung back at the attacker. ---
        Vec3 aim = attacker != null
                ? attacker.m_20182_().m_82520_(0.0D, attacker.m_20206_() * 0.5D, 0.0D).m_82546_(at)
                : bearer.m_20252_(1.0F); // no attacker: fall back to the bearer's view
        for (int i = 0; i < BOLT_COUNT; i++) {
            Vec3 dir;
            // Without an attacker every bolt, the first included, takes the scattered branch, and
            // aim goes unused.
            if (i == 0 && attacker != null) {
                dir = aim.m_82541_();
            } else {
                // Scatter the remaining bolts in a random direction — only the first bolt is the aimed
                // "return".
                double yaw = level.f_46441_.m_188500_() * Math.PI * 2.0D;
                // The vertical part lies in (-0.5, 0.5] before normalising, keeping scattered
                // bolts in a band around the horizontal.
                double pitch = 0.5D - level.f_46441_.m_188500_();
                dir = new Vec3(Math.cos(yaw), pitch, Math.sin(yaw)).m_82541_();
            }
            SolarBoltEntity bolt = new SolarBoltEntity(ModEntityTypes.SOLAR_BOLT.get(), level);
            bolt.m_5602_(bearer); // owned by the bearer, so its hits are attributed to it
            bolt.setPierceIframes(false); // a retort bolt leaves i-frames intact
            // A bolt that is not accelerating never has its velocity rescaled in flight, so the
            // velocity set below fixes its speed. setCurrentSpeed only records the matching value.
            bolt.setAccelerate(false); // full speed immediately
            bolt.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
            bolt.m_20256_(dir.m_82490_(BOLT_SPEED));
            bolt.setCurrentSpeed(BOLT_SPEED);
            bolt.setDamage(BOLT_DAMAGE);
            level.m_7967_(bolt);
        }
    }

    /** Whether {@code player} has the ward effect AND a live pool. */
    public static boolean shielded(Player player) {
        // The effect alone is not enough; the pool must also be above zero.
        return player.m_21023_(ModEffects.SOLAR_AEGIS.get()) && durability(player) > 0;
    }
}
