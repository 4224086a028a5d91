/*
 * Casting first dismisses every living necromancer of the caster within 48 blocks, along with the
 * confusers it owns. It then spawns one new necromancer near the caster with a limited life,
 * finalizes it, adds it to the level, and plays the summon sound and particles. One necromancer
 * per caster is kept only within that radius, because one farther away is not found and stays.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.ServerParticleUtil;
import com.Polarice3.Goety.utils.SoundUtil;
import com.example.goetyastrology.ModEntityTypes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * The greater confuser: summons a {@link ConfuserNecromancer} as the caster's servant. It raises
 * Celestial Confusers of its own and fights with Repulsion, Attraction and celestial beams. A
 * caster keeps one; casting again sends the old necromancer away together with its confusers.
 * Duration lengthens its life.
 */
public class GreaterConfuserSpell extends AstrologySpell {
    /** How far from the caster an old necromancer is looked for. */
    private static final double SERVANT_SEARCH = 48.0;
    /** How far from a necromancer its confusers are looked for, as the necromancer looks itself. */
    private static final double CONFUSER_SEARCH = 48.0;

    @Override
    public int defaultSoulCost() {
        return 150;
    }

    @Override
    public int defaultCastDuration() {
        return 60;
    }

    @Override
    public int defaultSpellCooldown() {
        return 1200;
    }

    @Override
    public SoundEvent CastingSound() {
        return ModSounds.PREPARE_SUMMON.get();
    }

    /** The necromancer's strength comes from its soul-jar upgrades, so only its life span takes an enchantment. */
    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.DURATION.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        // Every match is dismissed, not just the first, so any extra necromancer left in range
        // goes as well.
        for (ConfuserNecromancer old : level.m_6443_(ConfuserNecromancer.class,
                caster.m_20191_().m_82400_(SERVANT_SEARCH),
                necromancer -> necromancer.m_6084_() && necromancer.getTrueOwner() == caster)) {
            dismiss(level, old);
        }
        ConfuserNecromancer necromancer = new ConfuserNecromancer(ModEntityTypes.CONFUSER_NECROMANCER.get(), level);
        BlockPos spawn = BlockFinder.SummonRadius(caster.m_20183_(), necromancer, level);
        necromancer.setTrueOwner(caster);
        necromancer.m_20035_(spawn, caster.m_146908_(), 0.0F);
        // Duration 0 gives one summon lifespan, duration 2 three.
        necromancer.setLimitedLife(MobUtil.getSummonLifespan(level) * (spellStat.getDuration() + 1));
        necromancer.m_6518_(level, level.m_6436_(spawn), MobSpawnType.MOB_SUMMONED, null, null);
        level.m_7967_(necromancer);
        SoundUtil.playNecromancerSummon(necromancer);
        ServerParticleUtil.summonUndeadParticles(level, necromancer);
        playSound(level, caster, ModSounds.SUMMON_SPELL.get());
    }

    /**
     * Sends a necromancer away without killing it, so no soul jar is made. Its confusers go with
     * it, as they do when it dies.
     */
    private static void dismiss(ServerLevel level, ConfuserNecromancer necromancer) {
        // Confusers are matched by owner alone, with no alive check, and only within 48 blocks of
        // the necromancer; any farther away stay behind.
        for (CelestialConfuser confuser : level.m_6443_(CelestialConfuser.class,
                necromancer.m_20191_().m_82400_(CONFUSER_SEARCH),
                confuser -> confuser.getTrueOwner() == necromancer)) {
            confuser.m_146870_();
        }
        ServerParticleUtil.summonUndeadParticles(level, necromancer);
        necromancer.m_146870_();
    }
}
