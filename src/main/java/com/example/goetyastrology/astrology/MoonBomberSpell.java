/*
 * Casting first clears room among the caster's existing bombers, then builds a new one and makes
 * the caster its true owner. It is placed on the ground near the caster with a lifetime scaled by
 * Duration, finalized as a summoned spawn and added to the level. The limit is kept only at cast
 * time, by sending off the longest-lived bombers found near the caster.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.example.goetyastrology.ModEntityTypes;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Summons a {@link MoonBomber} servant on the ground beside the caster. A caster keeps at most
 * {@value #SUMMON_LIMIT}; the oldest leaves to make room. Duration lengthens the servant's life.
 */
public class MoonBomberSpell extends AstrologySpell {
    /**
     * The limit includes the bomber about to be made, so makeRoom leaves at most two.
     */
    private static final int SUMMON_LIMIT = 3;
    /** How far from the caster its bombers are counted. */
    private static final double SERVANT_SEARCH = 48.0;

    @Override
    public int defaultSoulCost() {
        return 24;
    }

    @Override
    public int defaultCastDuration() {
        return 30;
    }

    @Override
    public int defaultSpellCooldown() {
        return 200;
    }

    @Override
    public SoundEvent CastingSound() {
        return ModSounds.PREPARE_SUMMON.get();
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.DURATION.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        // Runs before the new bomber exists, so the search never counts or removes it.
        makeRoom(level, caster);
        MoonBomber bomber = new MoonBomber(ModEntityTypes.MOON_BOMBER.get(), level);
        BlockPos spawn = BlockFinder.SummonRadius(caster.m_20183_(), bomber, level);
        bomber.setTrueOwner(caster);
        bomber.m_20035_(spawn, caster.m_146908_(), 0.0F);
        // It walks, so it is set down on the ground below the chosen spot.
        MobUtil.moveDownToGround(bomber);
        // Duration 0 gives one summon lifespan, duration 2 three.
        bomber.setLimitedLife(MobUtil.getSummonLifespan(level) * (spellStat.getDuration() + 1));
        // MOB_SUMMONED is not one of the reasons that mark a bomber wild, so cast bombers stay
        // unwild.
        bomber.m_6518_(level, level.m_6436_(spawn), MobSpawnType.MOB_SUMMONED, null, null);
        level.m_7967_(bomber);
        ServerParticleUtil.summonUndeadParticles(level, bomber);
        playSound(level, caster, ModSounds.SUMMON_SPELL.get());
    }

    /** Sends the caster's oldest bombers away until one more fits under the limit. */
    private static void makeRoom(ServerLevel level, LivingEntity caster) {
        // Only living bombers whose true owner is this very caster and that lie within 48 blocks
        // are counted; ones farther off are neither counted nor sent away.
        List<MoonBomber> mine = level.m_6443_(MoonBomber.class, caster.m_20191_().m_82400_(SERVANT_SEARCH),
                bomber -> bomber.m_6084_() && bomber.getTrueOwner() == caster);
        // Oldest first: the bomber that has ticked longest leads.
        mine.sort(Comparator.comparingInt((MoonBomber bomber) -> bomber.f_19797_).reversed());
        // With 4 found, i runs 0 and 1, sending off the two oldest and leaving 2 before the new
        // one; with 2 or fewer the bound mine.size() - 3 is below 0 and nothing is removed.
        for (int i = 0; i <= mine.size() - SUMMON_LIMIT; i++) {
            ServerParticleUtil.summonUndeadParticles(level, mine.get(i));
            mine.get(i).m_146870_();
        }
    }
}
