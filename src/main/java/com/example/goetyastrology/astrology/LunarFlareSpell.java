package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.example.goetyastrology.AstralMoteOptions;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModSounds;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Lunar Flare — calls down a volley of falling {@link LunarFlareEntity} bolts
 * of moonlight over the aimed patch of ground.  Each bolt bursts on impact.
 */
public class LunarFlareSpell extends AstrologyEverChargeSpell {

    private static final int CAST_UP = 6;
    private static final int PULSE_INTERVAL = 5;
    private static final int SHOTS = 2_400;
    private static final int SOUL_COST = 24;

    /** Falling streams per cast, fanned over the aimed patch of ground. */
    private static final int STREAMS = 5;
    /** Base length of the aiming ray; the range stat extends it. */
    private static final double AIM_RANGE = 40.0;
    /** Spawn distance from the strike point along the fall, in blocks. */
    private static final double DROP_HEIGHT_MIN = 18.0;
    private static final double DROP_HEIGHT_MAX = 72.0;
    /** Fall speed for the bolts themselves (blocks/tick). */
    private static final double FALL_SPEED_MIN = 3.0;
    private static final double FALL_SPEED_MAX = 4.6;
    /** How far the streams may wander off the aim point, in blocks. */
    private static final double SCATTER = 3.2;
    /** Fall cone tilt from vertical, in degrees. */
    private static final double TILT_DEGREES = 7.0;

    @Override
    public int defaultSoulCost() {
        return SOUL_COST;
    }

    @Override
    public int defaultCastUp() {
        return CAST_UP;
    }

    @Override
    public int Cooldown() {
        return PULSE_INTERVAL;
    }

    @Override
    public int shotsNumber() {
        return SHOTS;
    }

    @Override
    public int defaultSpellCooldown() {
        return 200;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.RANGE.get(), ModEnchantments.RADIUS.get());
    }

    @Override
    public void startSpell(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        super.startSpell(level, caster, staff, spellStat);
        level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                ModSounds.LUNAR_FLARE_CAST.get(), SoundSource.PLAYERS, 1.2F, 1.0F);
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        // Aim where you're looking; fall back to the ray's end over open sky.
        Vec3 aim = aimPoint(level, caster, AIM_RANGE + spellStat.getRange() * 4.0);
        // Drops an open-sky aim onto the first surface up to 32 blocks below it.
        aim = LunarFlareEntity.groundUnder(level, aim);
        for (int i = 0; i < STREAMS; i++) {
            // Scatter the strike points around the aim point.
            double dx = (level.f_46441_.m_188500_() - 0.5) * SCATTER * 2.0;
            double dz = (level.f_46441_.m_188500_() - 0.5) * SCATTER * 2.0;
            Vec3 target = aim.m_82520_(dx, 0.0, dz);
            double dropHeight = DROP_HEIGHT_MIN
                    + level.f_46441_.m_188500_() * (DROP_HEIGHT_MAX - DROP_HEIGHT_MIN);
            // Fall with a tilt of a few degrees off straight down.
            Vec3 fall = falling(level.f_46441_);
            // fall points downward, so subtracting it moves up: a straight-down fall with an
            // 18-block drop spawns the flare 18 blocks above the target.
            Vec3 skyPoint = target.m_82546_(fall.m_82490_(dropHeight));
            // At 72 blocks and 3 blocks per tick the fall takes 24 ticks, well inside the flare's
            // 120-tick limit.
            double speed = FALL_SPEED_MIN
                    + level.f_46441_.m_188500_() * (FALL_SPEED_MAX - FALL_SPEED_MIN);
            LunarFlareEntity flare = new LunarFlareEntity(ModEntityTypes.LUNAR_FLARE.get(), level);
            flare.setOwner(caster);
            // A random float in [0, 1), within the range setTint keeps.
            flare.setTint(level.f_46441_.m_188501_());
            flare.m_6034_(skyPoint.f_82479_, skyPoint.f_82480_, skyPoint.f_82481_);
            flare.m_20256_(fall.m_82490_(speed));
            level.m_7967_(flare);
        }
        // A small bloom of particles over the strike ground.
        level.m_8767_(AstralMoteOptions.LUNAR_FLARE,
                aim.f_82479_, aim.f_82480_ + 0.2, aim.f_82481_, 6, 1.0, 0.2, 1.0, 0.0);
        // A player caster hears the summon sound alone; other casters play it
        // louder to everyone nearby.
        if (caster instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_6330_(ModSounds.LUNAR_FLARE_SUMMON.get(),
                    SoundSource.PLAYERS, 1.0F, 1.0F);
        } else {
            level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                    ModSounds.LUNAR_FLARE_SUMMON.get(),
                    SoundSource.PLAYERS, 2.0F, 1.0F);
        }
    }

    private static Vec3 aimPoint(ServerLevel level, LivingEntity caster, double range) {
        Vec3 eye = caster.m_146892_();
        Vec3 end = eye.m_82549_(caster.m_20252_(1.0F).m_82490_(range));
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, caster));
        return hit.m_6662_() == HitResult.Type.MISS ? end : hit.m_82450_();
    }

    /**
     * A unit heading straight down, leaned by up to {@code TILT_DEGREES}
     * toward a random horizontal direction.
     */
    private static Vec3 falling(RandomSource random) {
        // Up to 7° of lean: horizontal part at most sin(7°) ≈ 0.122, vertical about -0.993.
        double lean = Math.toRadians(random.m_188500_() * TILT_DEGREES);
        double turn = random.m_188500_() * Math.PI * 2.0;
        double horizontal = Math.sin(lean);
        // sin² + cos² = 1, so the result always has unit length and speed alone sets the fall
        // rate.
        return new Vec3(Math.cos(turn) * horizontal, -Math.cos(lean), Math.sin(turn) * horizontal);
    }
}
