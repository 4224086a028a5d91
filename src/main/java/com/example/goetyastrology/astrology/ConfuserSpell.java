/*
 * Casting first clears room among the caster's living confusers nearby. It then builds a new
 * CelestialConfuser, places it near the caster facing the caster's yaw, sets its owner and summon
 * life, finalizes it and adds it to the level. makeRoom has to run before the spawn: if it ran
 * after, with 3 old confusers the count would be 4 and two would leave instead of one.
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
 * Summons a {@link CelestialConfuser} servant whose aspect follows the sky at the moment of the
 * cast: Eclipse during an eclipse, Lunatic Moon under a lunatic moon, Starlight otherwise (the
 * same reading the focus icon shows). A caster keeps at most {@value #SUMMON_LIMIT}; the oldest
 * leaves to make room. Duration lengthens the servant's life.
 */
public class ConfuserSpell extends AstrologySpell {
    /**
     * The limit is counted only among confusers within SERVANT_SEARCH, so one farther away is
     * neither counted nor sent away.
     */
    private static final int SUMMON_LIMIT = 3;
    /** How far from the caster its confusers are counted, as the necromancer counts its own. */
    private static final double SERVANT_SEARCH = 48.0;

    @Override
    public int defaultSoulCost() {
        return 30;
    }

    @Override
    public int defaultCastDuration() {
        return 40;
    }

    @Override
    public int defaultSpellCooldown() {
        return 200;
    }

    @Override
    public SoundEvent CastingSound() {
        return ModSounds.PREPARE_SUMMON.get();
    }

    /** The beams' damage is fixed by aspect, so only the life span takes an enchantment. */
    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.DURATION.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        makeRoom(level, caster);
        CelestialConfuser confuser = new CelestialConfuser(ModEntityTypes.CELESTIAL_CONFUSER.get(), level);
        // BlockFinder.SummonRadius picks the spot around the caster's block position, and the
        // confuser is then moved there with the caster's yaw and zero pitch.
        BlockPos spawn = BlockFinder.SummonRadius(caster.m_20183_(), confuser, level);
        confuser.setTrueOwner(caster);
        confuser.m_20035_(spawn, caster.m_146908_(), 0.0F);
        // Duration 0 gives one summon lifespan, duration 2 three. The confuser counts this down
        // itself and leaves when it runs out.
        confuser.setSummonLife(MobUtil.getSummonLifespan(level) * (spellStat.getDuration() + 1));
        // Finalizing stamps the aspect from the current sky; a summoned confuser stays tame.
        confuser.m_6518_(level, level.m_6436_(spawn), MobSpawnType.MOB_SUMMONED, null, null);
        level.m_7967_(confuser);
        ServerParticleUtil.summonUndeadParticles(level, confuser);
        playSound(level, caster, ModSounds.SUMMON_SPELL.get());
    }

    /** Sends the caster's oldest confusers away until one more fits under the limit. */
    private static void makeRoom(ServerLevel level, LivingEntity caster) {
        // Only living confusers whose true owner is this very caster object are gathered.
        List<CelestialConfuser> mine = level.m_6443_(CelestialConfuser.class,
                caster.m_20191_().m_82400_(SERVANT_SEARCH),
                confuser -> confuser.m_6084_() && confuser.getTrueOwner() == caster);
        // Oldest first: the confuser that has ticked longest leads.
        mine.sort(Comparator.comparingInt((CelestialConfuser confuser) -> confuser.f_19797_).reversed());
        // The loop removes size - 2 confusers: with 3 found only index 0 leaves, and with 5 found
        // three leave; either way 2 remain for the new one to make 3, and with fewer than 3
        // nothing is removed.
        for (int i = 0; i <= mine.size() - SUMMON_LIMIT; i++) {
            // Leaves the way an expired confuser does.
            ServerParticleUtil.summonUndeadParticles(level, mine.get(i));
            mine.get(i).m_146870_();
        }
    }
}
