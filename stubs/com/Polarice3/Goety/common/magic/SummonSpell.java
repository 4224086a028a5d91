// Stand-in for the spell framework's SummonSpell: the base of spells that summon servants, with
// the steps such a spell takes: keep the caster's summons of this kind under the limit, buff the
// new servant by potency, hand it the caster's target, and the hooks around a summon.
package com.Polarice3.Goety.common.magic;

import com.Polarice3.Goety.api.entities.IOwned;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

public abstract class SummonSpell extends Spell {
    /** Which of the caster's servants count as this spell's summons. */
    public Predicate<LivingEntity> summonPredicate() {
        return living -> true;
    }

    /** How many of this spell's summons a caster may have at once. */
    public int summonLimit() {
        return 8;
    }

    /** Makes room for one more summon: the caster's oldest summons of this kind beyond the limit die. */
    public void commonResult(ServerLevel level, LivingEntity caster) {
        List<LivingEntity> mine = level.m_6443_(LivingEntity.class, caster.m_20191_().m_82400_(64.0D),
                e -> e instanceof IOwned owned && owned.getTrueOwner() == caster && e.m_6084_() && summonPredicate().test(e));
        mine.sort(Comparator.comparingInt((LivingEntity e) -> e.f_19797_));
        for (int i = summonLimit() - 1; i < mine.size(); i++) {
            mine.get(i).m_6469_(level.m_269111_().m_287172_(), Float.MAX_VALUE);
        }
    }

    /** Potency makes the summon stronger (Strength of that level). */
    public void buffSummon(LivingEntity caster, Mob summon, int potency) {
        if (potency > 0) summon.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, potency - 1, false, false));
    }

    /** A wand's soul-sapping upgrade would pass to the summon here; the stand-in wands have none. */
    public void SummonSap(LivingEntity caster, Mob summon) {
    }

    /** The summon takes on the caster's target (a mob's target, or what the caster last hit). */
    public void setTarget(LivingEntity caster, Mob summon) {
        LivingEntity target = caster instanceof Mob mob ? mob.m_5448_() : caster.m_21214_();
        if (target != null && target.m_6084_() && target != summon) summon.m_6710_(target);
    }

    /** Called once the summon is in the level. */
    public void uponSummon(ServerLevel level, LivingEntity caster, ItemStack staff, Mob summon) {
    }

    /** A player's summoning advancement would be granted here; the stand-in has none. */
    public void summonAdvancement(LivingEntity caster, LivingEntity summon) {
    }

    /** Called after the summoning, for the caster. */
    public void SummonDown(LivingEntity caster) {
    }
}
