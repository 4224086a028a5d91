package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.items.magic.DarkWand;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.AstralMoteOptions;
import com.example.goetyastrology.ModItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Astrology Starlight — a straight beam fired down the caster's gaze.
 * <ul>
 *   <li><b>Caster holding the Starcaller staff:</b> three beams start side by side just ahead of the
 *       eye and all converge on the point the caster is aiming at. Each stops at terrain and strikes
 *       every foe down its line.</li>
 *   <li><b>Otherwise:</b> one beam along the exact view vector, stopped by terrain, striking every foe
 *       down its line in order, the further ones weaker.</li>
 * </ul>
 */
public class StarlightSpell extends Spell {

    /** Straight-beam base damage. */
    protected static final float BASE_DAMAGE = 2.0F;
    /** Default reach, in blocks, before any Range upgrades. */
    protected static final int BASE_RANGE = 40;
    /** How much each Range upgrade extends the beam. */
    protected static final int RANGE_PER_LEVEL = 3;
    /** Bonus damage per level of Potency. */
    protected static final float DAMAGE_PER_POTENCY = 1.0F;
    /** Bounding-box inflation so foes near the line are still caught. */
    protected static final double AIM_INFLATE = 0.3;
    /** Sideways offset of the staff's flank beams from the centre beam. */
    private static final double FLANK_OFFSET = 0.7;
    /** How far ahead of the eye the staff's beams start. */
    private static final double FORWARD_OFFSET = 0.8;

    public int defaultSoulCost() {
        return 18;
    }

    @Override
    public int soulCost(LivingEntity caster, ItemStack stack) {
        // Goety's base cost is computed first, then reduced by the caster's Astrology discount.
        return AstrologyStats.discountedSoulCost(caster, super.soulCost(caster, stack));
    }

    public int defaultCastDuration() {
        return 0;
    }

    public int defaultSpellCooldown() {
        return 24;
    }

    @Override
    public int castDuration(LivingEntity caster, ItemStack stack) {
        // The cast time is scaled by the caster's multiplier and truncated, then floored at 0. For
        // example, 10 * 0.75 = 7.5 gives 7.
        return Math.max(0, (int) (super.castDuration(caster, stack) * AstrologyStats.castSpeedMultiplier(caster)));
    }

    @Override
    public int spellCooldown(LivingEntity caster) {
        // The cooldown is truncated the same way. For example, the default 24 * 0.75 = 18.
        return Math.max(0, (int) (super.spellCooldown(caster) * AstrologyStats.cooldownMultiplier(caster)));
    }

    @Override
    public SpellType getSpellType() {
        return ModSpellTypes.STARCALLING;
    }

    public void useParticle(Level level, LivingEntity caster, ItemStack stack) {
        AstrologyChargeParticles.emit(level, caster, stack);
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack stack, SpellStat spellStat) {
        // Reach is 40 plus 3 per Range level. For example, Range 2 gives 46 blocks.
        int range = beamRange(spellStat);
        float damage = beamDamage(caster, spellStat);
        Vec3 eye = caster.m_146892_();
        // The look vector is normalized so that the range is counted in blocks.
        Vec3 look = caster.m_20154_().m_82541_();
        boolean astrologyWand = firedFromAstrologyWand(caster, stack);

        if (firedFromStaff(caster)) {
            // Three beams start side by side ahead of the eye and all converge on the aim point.
            // Each stops at terrain and strikes the foes down its line.
            Vec3 aimPoint = clipToBlock(level, caster, eye, look, range);
            // This is a horizontal vector perpendicular to the gaze, built from its x and z.
            Vec3 right = new Vec3(-look.f_82481_, 0.0D, look.f_82479_);
            // Looking straight up or down makes that vector zero, so +X is used instead.
            right = right.m_82556_() < 1.0E-6D ? new Vec3(1.0D, 0.0D, 0.0D) : right.m_82541_();
            Vec3 base = eye.m_82549_(look.m_82490_(FORWARD_OFFSET));
            // The order is centre, then one flank, then the other, each 0.7 blocks off the centre.
            Vec3[] starts = {
                    base,
                    base.m_82549_(right.m_82490_(-FLANK_OFFSET)),
                    base.m_82549_(right.m_82490_(FLANK_OFFSET))
            };
            for (Vec3 start : starts) {
                // All three beams share one aim point but each clips and damages on its own. A foe
                // on more than one line can take up to three hits.
                fireBeam(level, caster, start, aimPoint, range, damage, astrologyWand);
            }
        } else {
            // One beam along the exact gaze, piercing foes down its line.
            Vec3 hitEnd = clipToBlock(level, caster, eye, look, range);
            // Damage is dealt along the clipped segment before the visuals spawn, so foes behind
            // terrain are spared.
            pierceFoes(level, caster, eye, hitEnd, damage);
            spawnBeam(level, eye, hitEnd, astrologyWand);
        }

        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    /** Whether {@code caster} holds the Starcaller staff in either hand — the three-beam cast. */
    protected static boolean firedFromStaff(LivingEntity caster) {
        // Either hand counts, so the three-beam cast is used whichever hand holds the staff.
        return caster.m_21205_().m_150930_(ModItems.STARCALLER_STAFF.get())
                || caster.m_21206_().m_150930_(ModItems.STARCALLER_STAFF.get());
    }

    /** Whether the cast comes from an Astrology wand — the coloured beam. */
    protected static boolean firedFromAstrologyWand(LivingEntity caster, ItemStack stack) {
        // The cast stack, the main hand and the off hand are each checked.
        return isAstrologyWand(stack) || isAstrologyWand(caster.m_21205_()) || isAstrologyWand(caster.m_21206_());
    }

    private static boolean isAstrologyWand(ItemStack stack) {
        if (stack.m_41720_() instanceof DarkWand wand) {
            if (wand.getSpellType() == ModSpellTypes.STARCALLING) {
                return true;
            }
            // A wand with no school list counts as not Astrology.
            List<SpellType> schools = wand.getSpellTypes();
            return schools != null && schools.contains(ModSpellTypes.STARCALLING);
        }
        return false;
    }

    /**
     * Fire one straight beam from {@code start} towards {@code aimPoint}, up to {@code range} blocks,
     * stopped by terrain and striking every foe down its line (see {@link #pierceFoes}).
     */
    protected void fireBeam(ServerLevel level, LivingEntity caster, Vec3 start, Vec3 aimPoint, int range,
                            float damage, boolean astrologyWand) {
        // This overload never pierces, so terrain always stops the beam.
        fireBeam(level, caster, start, aimPoint, range, damage, astrologyWand, false);
    }

    /**
     * @param pierces whether the beam passes through terrain to the end of its reach;
     *                false: the beam stops at the first solid block.
     */
    protected void fireBeam(ServerLevel level, LivingEntity caster, Vec3 start, Vec3 aimPoint, int range,
                            float damage, boolean astrologyWand, boolean pierces) {
        Vec3 dir = aimPoint.m_82546_(start);
        // If the start coincides with the aim point, the beam falls back to the caster's gaze. The
        // beam's length is the range measured from its own start, not the distance to the aim
        // point.
        dir = dir.m_82556_() < 1.0E-6D ? caster.m_20154_().m_82541_() : dir.m_82541_();
        // A piercing beam runs the full range and skips terrain entirely.
        Vec3 hitEnd = pierces ? start.m_82549_(dir.m_82490_(range)) : clipToBlock(level, caster, start, dir, range);
        pierceFoes(level, caster, start, hitEnd, damage);
        spawnBeam(level, start, hitEnd, astrologyWand);
    }

    /** Strike every foe on the line {@code start}->{@code end}, nearest first, each one a point
     *  weaker than the one before. */
    protected static void pierceFoes(ServerLevel level, LivingEntity caster, Vec3 start, Vec3 end, float damage) {
        // This is a broad pass over the whole segment's box. Each candidate is then tested against
        // the line itself below.
        AABB span = new AABB(start, end).m_82400_(AIM_INFLATE);
        List<LivingEntity> foes = PartHitSupport.collect(level, span,
                e -> e.m_6087_() && e.m_6084_() && AstrologyTargets.isFoe(caster, e));
        if (foes.isEmpty()) {
            return;
        }
        Vec3 dir = end.m_82546_(start);
        // The squared length divides the projection below, which turns it into a 0..1 position
        // along the segment.
        double lenSq = dir.m_82556_();
        List<LivingEntity> onLine = new ArrayList<>();
        for (LivingEntity foe : foes) {
            // A foe counts only if its hitbox, grown by 0.3, actually crosses the segment.
            if (foe.m_20191_().m_82400_(AIM_INFLATE).m_82371_(start, end).isPresent()) {
                onLine.add(foe);
            }
        }
        // Walk the line from the caster, so the beam meets foes in the order they stand.
        onLine.sort(Comparator.comparingDouble(target ->
                lenSq < 1.0E-6D ? target.m_20238_(start)
                        : target.m_20182_().m_82546_(start).m_82526_(dir) / lenSq));
        // Each foe further down the line takes one point less. Invulnerability frames are cleared
        // so every hit lands.
        int pierced = 0;
        for (LivingEntity foe : onLine) {
            // With damage 5, foes take 5, 4, 3, 2, 1, and every later foe takes 0. A zero hit is
            // still applied.
            float dealt = Math.max(0.0F, damage - pierced);
            foe.f_19802_ = 0;
            applyBeamHit(level, caster, foe, dealt);
            // Every foe in the list advances the falloff, whether or not its hit did anything.
            pierced++;
        }
    }

    /** Deal one beam hit of starlight damage, never negative. */
    protected static void applyBeamHit(ServerLevel level, LivingEntity caster, LivingEntity target, float damage) {
        target.m_6469_(ModDamageTypes.starlight(level, caster), Math.max(0.0F, damage));
    }

    // =====================================================================================
    // Beam tracing & FX
    // =====================================================================================

    /**
     * March from {@code from} along {@code dir} in quarter-block steps and return the first sampled
     * point inside a non-air block with a full collision shape, or the far end at {@code range} if
     * there is none.
     */
    protected static Vec3 clipToBlock(ServerLevel level, LivingEntity caster, Vec3 from, Vec3 dir, int range) {
        // This is the end point used when no blocking block is found.
        Vec3 far = from.m_82549_(dir.m_82490_(range));
        // Sampling is four per block. A 40-block range gives 160 steps and 161 samples. The floor
        // of 1 avoids dividing by zero at range 0.
        int steps = Math.max(1, (int) (range * 4.0D));
        Vec3 step = far.m_82546_(from).m_82490_(1.0D / steps);
        Vec3 point = from;
        // The loop runs to steps inclusive, so the far point itself is tested too.
        for (int i = 0; i <= steps; i++) {
            BlockPos pos = BlockPos.m_274446_(point);
            BlockState state = level.m_8055_(pos);
            // Only non-air blocks with a full collision shape stop the beam. The returned point
            // lies inside the block and can be up to a quarter block past its face.
            if (!state.m_60795_() && state.m_60838_(level, pos)) {
                return point;
            }
            point = point.m_82549_(step);
        }
        return far;
    }

    protected int beamRange(SpellStat stat) {
        return BASE_RANGE + RANGE_PER_LEVEL * stat.getRange();
    }

    protected float beamDamage(LivingEntity caster, SpellStat stat) {
        // Damage is 2, plus 1 per Potency level, plus 1 per point of the caster's potency stat.
        // Potency 2 with a stat of 1 gives 5.
        return BASE_DAMAGE + DAMAGE_PER_POTENCY * stat.getPotency()
                + DAMAGE_PER_POTENCY * (float) AstrologyStats.potency(caster);
    }

    /** How far below the beam's start the drawn shaft begins. */
    private static final double BEAM_VISUAL_DROP = 0.14D;
    /** Furthest the drawn shaft begins ahead of the beam's start. */
    private static final double BEAM_VISUAL_FORWARD = 0.90D;

    protected static void spawnBeam(ServerLevel level, Vec3 start, Vec3 end, boolean astrologyWand) {
        Vec3 toEnd = end.m_82546_(start);
        double reach = toEnd.m_82553_();
        // A zero-length beam gets an arbitrary +Z direction so that the offset math below stays
        // finite.
        Vec3 dir = reach < 1.0E-4D ? new Vec3(0.0D, 0.0D, 1.0D) : toEnd.m_82490_(1.0D / reach);
        // The drawn shaft starts a little ahead of the beam's start and slightly lower.
        double forward = Math.min(BEAM_VISUAL_FORWARD, reach * 0.35D);
        Vec3 visualStart = start.m_82549_(dir.m_82490_(forward)).m_82492_(0.0D, BEAM_VISUAL_DROP, 0.0D);
        // The shaft itself is a StarlightBeamEntity; the particles below only trace it.
        StarlightBeamEntity.spawn(level, visualStart, end, astrologyWand);
        ParticleOptions mote = astrologyWand ? VIOLET_MOTE : WHITE_MOTE;
        Vec3 delta = end.m_82546_(visualStart);
        double length = delta.m_82553_();
        // Sparse motes along the shaft and a small burst at its end.
        int steps = Math.min(28, Math.max(1, (int) (length * 0.7D)));
        Vec3 step = delta.m_82490_(1.0D / steps);
        Vec3 point = visualStart;
        for (int i = 0; i <= steps; i++) {
            level.m_8767_(mote, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.03D, 0.03D, 0.03D, 0.0D);
            point = point.m_82549_(step);
        }
        level.m_8767_(mote, end.f_82479_, end.f_82480_, end.f_82481_, 6, 0.15D, 0.15D, 0.15D, 0.02D);
    }

    /** The mote a beam line is built from, for a {@link StarlightBeamEntity} tint. */
    protected static ParticleOptions moteFor(int tint, boolean colored) {
        // Tint 3 always uses the phase mote, whatever the colour flag says.
        if (tint == StarlightBeamEntity.TINT_PHASE) {
            return PHASE_MOTE;
        }
        return colored ? VIOLET_MOTE : WHITE_MOTE;
    }

    /** Heavy beam with an explicit tint, lifetime and girth — also a {@link StarlightBeamEntity},
     *  traced by denser motes and a larger burst at its end than {@link #spawnBeam}. */
    protected static void spawnHeavyBeam(ServerLevel level, Vec3 start, Vec3 end, int tint, int life,
                                         float girth, ParticleOptions mote) {
        Vec3 toEnd = end.m_82546_(start);
        double reach = toEnd.m_82553_();
        Vec3 dir = reach < 1.0E-4D ? new Vec3(0.0D, 0.0D, 1.0D) : toEnd.m_82490_(1.0D / reach);
        double forward = Math.min(BEAM_VISUAL_FORWARD, reach * 0.35D);
        Vec3 visualStart = start.m_82549_(dir.m_82490_(forward)).m_82492_(0.0D, BEAM_VISUAL_DROP, 0.0D);
        StarlightBeamEntity.launch(level, visualStart, end, tint, life, girth);
        Vec3 delta = end.m_82546_(visualStart);
        // This matches spawnBeam but allows up to 64 steps and draws a wider spread.
        int steps = Math.min(64, Math.max(1, (int) (delta.m_82553_() * 0.7D)));
        Vec3 step = delta.m_82490_(1.0D / steps);
        Vec3 point = visualStart;
        for (int i = 0; i <= steps; i++) {
            level.m_8767_(mote, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.05D, 0.05D, 0.05D, 0.0D);
            point = point.m_82549_(step);
        }
        level.m_8767_(mote, end.f_82479_, end.f_82480_, end.f_82481_, 10, 0.2D, 0.2D, 0.2D, 0.03D);
    }

    /** Violet mote, for beams cast from an Astrology wand. */
    private static final ParticleOptions VIOLET_MOTE =
            new AstralMoteOptions(new org.joml.Vector3f(0.86F, 0.62F, 1.00F), 0.8F);
    /** Near-white mote, for other beams. */
    private static final ParticleOptions WHITE_MOTE =
            new AstralMoteOptions(new org.joml.Vector3f(1.00F, 0.98F, 0.94F), 0.7F);
    /** Blue-violet mote for the phase tint. */
    private static final ParticleOptions PHASE_MOTE =
            new AstralMoteOptions(new org.joml.Vector3f(0.46F, 0.34F, 1.00F), 0.95F);

    public List<SpellType> getSpellTypes() {
        return List.of(ModSpellTypes.STARCALLING);
    }

    // Range lengthens the beam and Potency strengthens it.
    public List<Enchantment> acceptedEnchantments() {
        // These are the only two enchantments the spell reads, through beamRange and beamDamage.
        return List.of(ModEnchantments.RANGE.get(), ModEnchantments.POTENCY.get());
    }
}
