package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModParticles;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * Starfall: raises a {@link StarfallSigil} over the caster at the start of the cast and
 * commits it when the cast completes.
 */
public class StarfallSpell extends AstrologySpell {

    /** How far ahead the ground mark is searched for, and the closest it may be. */
    private static final double MARK_RANGE = 26.0;
    /**
     * Marks closer than this are pushed out to 6 blocks along the horizontal look.
     */
    private static final double MIN_MARK = 6.0;

    @Override
    public int defaultSoulCost() {
        return 500;
    }

    @Override
    public int defaultCastDuration() {
        // useSpell passes castDuration(...) to the sigil as its opening time, which the sigil
        // clamps to 30..90.
        return 60;
    }

    @Override
    public int defaultSpellCooldown() {
        return 600;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(
                ModEnchantments.POTENCY.get(),
                ModEnchantments.RADIUS.get());
    }

    @Override
    public void useSpell(ServerLevel level, LivingEntity caster, ItemStack stack,
                         int castTime, SpellStat stat) {
        if (castTime > 1) {
            return; // only the first tick of the cast raises the sigil
        }
        // This caster's earlier sigils within 64 blocks are discarded.
        for (StarfallSigil sigil : level.m_45976_(StarfallSigil.class,
                caster.m_20191_().m_82400_(64))) {
            if (sigil.owner(level) == caster) sigil.m_146870_();
        }
        raise(level, caster, this.castDuration(caster, stack));
    }

    /** Build and place a sigil that opens over {@code formTicks}. */
    private StarfallSigil raise(ServerLevel level, LivingEntity caster, int formTicks) {
        // The aim is fixed here, at cast start. The mark SpellResult computes later only places
        // effects.
        Vec3 mark = markUnder(level, caster);
        StarfallSigil sigil = new StarfallSigil(ModEntityTypes.STARFALL_SIGIL.get(), level);
        sigil.configure(caster, caster.m_146908_(), caster.m_20182_(), mark, formTicks);
        level.m_7967_(sigil);
        return sigil;
    }

    /** The sigil being raised for this caster, still opening. */
    @Nullable
    private StarfallSigil forming(ServerLevel level, LivingEntity caster) {
        // Returns this caster's first sigil within 64 blocks that is still opening.
        for (StarfallSigil sigil : level.m_45976_(StarfallSigil.class,
                caster.m_20191_().m_82400_(64))) {
            if (sigil.owner(level) == caster && sigil.getAge() < sigil.formTicks()) {
                return sigil;
            }
        }
        return null;
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack stack,
                            SpellStat stat) {
        Vec3 mark = markUnder(level, caster);

        // Commit the sigil still forming for this caster, or raise a fresh committed one.
        StarfallSigil sigil = this.forming(level, caster);
        if (sigil != null) {
            sigil.commit();
        } else {
            // Reached when the earlier sigil already opened or folded. This caster's nearby sigils
            // are cleared, including one that is mid-rain, and a 40-tick one is raised already
            // committed.
            for (StarfallSigil old : level.m_45976_(StarfallSigil.class,
                    caster.m_20191_().m_82400_(64))) {
                if (old.owner(level) == caster) old.m_146870_();
            }
            sigil = this.raise(level, caster, 40);
            sigil.commit();
        }

        // Glimmer over the mark and sound the cast.
        level.m_8767_(ModParticles.STARLIGHT_GLIMMER.get(),
                mark.f_82479_, mark.f_82480_ + 36, mark.f_82481_, 90, 12, 6, 12, 0.02);
        level.m_6263_(null, mark.f_82479_, mark.f_82480_, mark.f_82481_, SoundEvents.f_12376_,
                SoundSource.PLAYERS, 3.0f, 0.5f);
        level.m_6263_(null, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                SoundEvents.f_11736_, SoundSource.PLAYERS, 2.0f, 0.7f);
        this.playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    /**
     * Where a point-blank star aims: a short way along the look direction, clipped to
     * the terrain. A straight-down cast still means somewhere, not under your feet.
     */
    private static Vec3 markUnder(ServerLevel level, LivingEntity caster) {
        Vec3 look = caster.m_20154_();
        Vec3 horizontal = new Vec3(look.f_82479_, 0, look.f_82481_);
        // Looking straight up or down leaves no horizontal part, so the body yaw supplies the
        // direction.
        if (horizontal.m_82556_() < 1.0E-4) {
            horizontal = new Vec3(-Math.sin(Math.toRadians(caster.m_146908_())), 0,
                    Math.cos(Math.toRadians(caster.m_146908_())));
        }
        horizontal = horizontal.m_82541_();
        Vec3 eye = caster.m_146892_();
        Vec3 hit = rayToGround(level, eye, caster.m_20154_());
        // With no ground hit, the mark goes a full MARK_RANGE (26) out.
        Vec3 mark = hit != null ? hit
                : caster.m_20182_().m_82549_(horizontal.m_82490_(MARK_RANGE));
        // never point it at your own feet
        if (caster.m_20182_().m_82554_(mark) < MIN_MARK) {
            mark = caster.m_20182_().m_82549_(horizontal.m_82490_(MIN_MARK));
        }
        // The mark's height is snapped to the column top, whatever height the ray met.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                BlockPos.m_274561_(mark.f_82479_, caster.m_20186_(), mark.f_82481_).m_123341_(),
                BlockPos.m_274561_(mark.f_82479_, caster.m_20186_(), mark.f_82481_).m_123343_());
        return new Vec3(mark.f_82479_, y, mark.f_82481_);
    }

    /**
     * Where the caster's look meets the ground within MARK_RANGE. {@code null} means it
     * found no ground there, or the look is straight up or down.
     */
    @Nullable
    private static Vec3 rayToGround(ServerLevel level, Vec3 eye, Vec3 look) {
        Vec3 horizontal = new Vec3(look.f_82479_, 0, look.f_82481_);
        if (horizontal.m_82556_() < 1.0E-4) {
            return null; // looking straight up or down
        }
        // run is the horizontal share of the look, e.g. 0.707 at 45° pitch.
        double run = horizontal.m_82553_();
        horizontal = horizontal.m_82541_();
        // Step along the horizontal look and stop where the ray drops to the ground height.
        int steps = 12;
        // Probes every 26 / 12 ≈ 2.17 blocks, so a thin rise between probes can be stepped over.
        for (int i = 1; i <= steps; i++) {
            double d = MARK_RANGE * i / steps;
            Vec3 probe = eye.m_82549_(horizontal.m_82490_(d));
            int ground = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    BlockPos.m_274561_(probe.f_82479_, eye.f_82480_, probe.f_82481_).m_123341_(),
                    BlockPos.m_274561_(probe.f_82479_, eye.f_82480_, probe.f_82481_).m_123343_());
            // the look's rise per block of horizontal travel
            double rayHeight = eye.f_82480_ + look.f_82480_ / Math.max(0.25, run) * d;
            // The first probe at or below ground wins, and its height is the column top.
            if (rayHeight <= ground) {
                return new Vec3(probe.f_82479_, ground, probe.f_82481_);
            }
        }
        return null;
    }
}
