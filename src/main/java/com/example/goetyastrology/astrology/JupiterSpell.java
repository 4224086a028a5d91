package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.example.goetyastrology.AstralSparkOptions;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Jupiter's lightning, an Astrology spell that needs Jupiter in sight.
 *
 * <p>Each strike drops a bolt on the aimed point (a locked foe, the block looked at, or the ground below the end of
 * the aim ray) and deals starlight damage to every foe around it: a flat amount plus a fraction of the target's max
 * health. Range and Radius enchantments widen the aim and the strike area.</p>
 */
public class JupiterSpell extends AstrologyEverChargeSpell {
    private static final int CAST_UP = 6;
    /** Delay between strikes while charging. */
    private static final int PULSE_INTERVAL = 28;
    /** Number of strikes per cast. */
    private static final int SHOTS = 16;
    /** Starlight damage floor before the health-fraction term. */
    private static final float FLAT_DAMAGE = 10.0F;
    /** Fraction of the target's MAX health added to the flat damage. */
    private static final float MAX_HEALTH_FRACTION = 0.02F;
    /** Base strike radius before Radius enchantments. */
    private static final double STRIKE_RADIUS = 2.0D;
    /** Aim range before Range enchantments add distance. */
    private static final double AIM_RANGE = 42.0D;

    @Override public int defaultSoulCost() { return 28; }
    @Override public int defaultCastUp() { return CAST_UP; }
    /**
     * The charge cooldown is the pulse interval, so while charging a strike lands every 28 ticks,
     * up to SHOTS of them.
     */
    @Override public int Cooldown() { return PULSE_INTERVAL; }
    @Override public int shotsNumber() { return SHOTS; }
    @Override public int defaultSpellCooldown() { return 70; }

    /**
     * Accepts the Range and Radius enchantments.
     */
    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.RANGE.get(), ModEnchantments.RADIUS.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack stack, SpellStat stat) {
        Vec3 centre = aimPoint(level, caster, stat);
        // With no aim point, the cast does nothing this pulse: no bolt, no particles and no
        // damage.
        if (centre == null) {
            return;
        }

        JupiterBoltEntity.strike(level, Vec3.m_82539_(BlockPos.m_274446_(centre)), 1.0F);
        level.m_8767_(AstralSparkOptions.VIOLET, centre.f_82479_, centre.f_82480_ + 0.5D, centre.f_82481_,
                18, 1.10D, 0.40D, 1.10D, 0.16D);
        level.m_8767_(AstralSparkOptions.VIOLET, centre.f_82479_, centre.f_82480_ + 1.2D, centre.f_82481_,
                10, 2.20D, 1.30D, 2.20D, 0.08D);

        // Radius enchantment levels add straight to the half-width. At 0 the area is a 4-block
        // cube, and unlike the impact mark it reaches as far down and up as sideways.
        double radius = STRIKE_RADIUS + stat.getRadius();
        AABB area = new AABB(
                centre.f_82479_ - radius, centre.f_82480_ - radius, centre.f_82481_ - radius,
                centre.f_82479_ + radius, centre.f_82480_ + radius, centre.f_82481_ + radius);
        for (LivingEntity hit : PartHitSupport.collect(level, area, e -> AstrologyTargets.isFoe(caster, e))) {
            // Example: a target with 200 max health gets 10 + 4 = 14 before scaledDamage.
            float healthDamage = hit.m_21233_() * MAX_HEALTH_FRACTION;
            float damage = scaledDamage(caster, stat, FLAT_DAMAGE + healthDamage, 2.0F);
            if (hit.m_6469_(ModDamageTypes.starlight(level, caster), damage)) {
                // The push follows the caster's offset from the target, not the offset from the
                // strike centre.
                hit.m_147240_(0.40D, caster.m_20185_() - hit.m_20185_(), caster.m_20189_() - hit.m_20189_());
                // Pop the target upward a little.
                Vec3 motion = hit.m_20184_();
                // Upward speed already above 0.28 is kept; anything lower is raised to 0.28.
                hit.m_20334_(motion.f_82479_, Math.max(motion.f_82480_, 0.28D), motion.f_82481_);
                hit.f_19812_ = true;
            }
        }
    }

    /**
     * The spell only works while Jupiter is in sight.
     */
    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        return CelestialBody.JUPITER;
    }

    /** Where the bolt lands: a locked foe, the block looked at, or the ground below the end of the aim ray. */
    @Nullable
    private Vec3 aimPoint(ServerLevel level, LivingEntity caster, SpellStat stat) {
        Vec3 eye = caster.m_146892_();
        // Each Range level adds 4 blocks; Range 2 gives 50.
        double range = AIM_RANGE + stat.getRange() * 4.0D;
        Vec3 look = caster.m_20154_().m_82541_();
        Vec3 end = eye.m_82549_(look.m_82490_(range));
        HitResult aimed = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
        // The entity search ends at the block hit, so a foe behind a wall cannot be locked.
        Vec3 reach = aimed.m_6662_() == HitResult.Type.BLOCK ? aimed.m_82450_() : end;

        // A locked foe takes priority over the block looked at.
        LivingEntity locked = lockedTarget(level, caster, eye, reach);
        if (locked != null) {
            return locked.m_20182_();
        }
        if (aimed.m_6662_() == HitResult.Type.BLOCK) {
            return aimed.m_82450_();
        }

        // The ground search starts 32 above the ray's end, capped one below the build height, and
        // runs down to the lowest height.
        Vec3 from = new Vec3(end.f_82479_, Math.min(level.m_151558_() - 1.0D, end.f_82480_ + 32.0D), end.f_82481_);
        Vec3 to = new Vec3(end.f_82479_, level.m_141937_(), end.f_82481_);
        HitResult ground = level.m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
        // Lifted 0.05 above the surface. A column with no block gives null.
        return ground.m_6662_() == HitResult.Type.BLOCK ? ground.m_82450_().m_82520_(0.0D, 0.05D, 0.0D) : null;
    }

    @Nullable
    private LivingEntity lockedTarget(ServerLevel level, LivingEntity caster, Vec3 eye, Vec3 reach) {
        EntityHitResult hit = ProjectileUtil.m_37304_(
                level,
                caster,
                eye,
                reach,
                caster.m_20191_().m_82369_(reach.m_82546_(eye)).m_82400_(1.0D),
                entity -> entity.m_6087_() && !entity.m_5833_());
        if (hit == null || !(hit.m_82443_() instanceof LivingEntity living)) {
            return null;
        }
        // A non-foe gives null, and aiming falls back to the block or the ground.
        return AstrologyTargets.isFoe(caster, living) ? living : null;
    }
}
