// Stand-in for the spell framework's HuntingSpell: a wild spell that summons a black wolf to
// hunt for the caster.
package com.Polarice3.Goety.common.magic.spells.wild;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.ally.BlackWolf;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.SummonSpell;
import com.Polarice3.Goety.init.ModSounds;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.MobUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;

public class HuntingSpell extends SummonSpell {
    @Override
    public int defaultSoulCost() {
        return 10;
    }

    @Override
    public int defaultCastDuration() {
        return 20;
    }

    @Override
    public int defaultSpellCooldown() {
        return 200;
    }

    @Override
    public SpellType getSpellType() {
        return SpellType.WILD;
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        this.commonResult(level, caster);
        BlackWolf wolf = ModEntityType.BLACK_WOLF.get().m_20615_(level);
        if (wolf == null) return;
        BlockPos spawn = BlockFinder.SummonRadius(caster.m_20183_(), wolf, level);
        wolf.setTrueOwner(caster);
        wolf.m_20035_(spawn, 0.0F, 0.0F);
        MobUtil.moveDownToGround(wolf);
        wolf.setLimitedLife(MobUtil.getSummonLifespan(level) * (spellStat.getDuration() + 1));
        wolf.m_6518_(level, level.m_6436_(spawn), MobSpawnType.MOB_SUMMONED, null, null);
        this.buffSummon(caster, wolf, spellStat.getPotency());
        this.SummonSap(caster, wolf);
        this.setTarget(caster, wolf);
        level.m_7967_(wolf);
        this.uponSummon(level, caster, staff, wolf);
        this.summonAdvancement(caster, wolf);
        this.SummonDown(caster);
        this.playSound(level, caster, ModSounds.SUMMON_SPELL.get());
    }
}
