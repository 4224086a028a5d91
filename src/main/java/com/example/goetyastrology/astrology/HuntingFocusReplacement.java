/*
 * Swaps the Hunting spell for a version that summons Sirius wolves, but only when the caster holds
 * a StarlightStaffItem in either hand. The three handlers apply the same swap to the start,
 * casting and cast events, so every phase of one cast sees the same spell. The replacement is one
 * shared StarcallingHuntingSpell. Each non-shift cast spawns one Sirius wolf. Shift-casting runs
 * the inherited Hunting result.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.api.magic.ISpell;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.events.spell.CastMagicEvent;
import com.Polarice3.Goety.common.events.spell.CastingMagicEvent;
import com.Polarice3.Goety.common.events.spell.StartMagicEvent;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.common.magic.spells.wild.HuntingSpell;
import com.Polarice3.Goety.utils.BlockFinder;
import com.Polarice3.Goety.utils.ColorUtil;
import com.Polarice3.Goety.utils.MobUtil;
import com.Polarice3.Goety.utils.SoundUtil;
import com.Polarice3.Goety.utils.WandUtil;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.StarlightStaffItem;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Hunting cast while holding a starlight staff becomes {@link StarcallingHuntingSpell}, which summons Sirius wolves.
 * Other wielders keep vanilla Hunting.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class HuntingFocusReplacement {
    /**
     * Only the static event handlers are used.
     */
    private HuntingFocusReplacement() {}

    /**
     * All three events go through replace so the spell seen at start, during casting and at cast
     * stays the same.
     */
    @SubscribeEvent
    public static void onCast(CastMagicEvent event) {
        event.setSpell(replace(event.getEntity(), event.getSpell()));
    }

    @SubscribeEvent
    public static void onStart(StartMagicEvent event) {
        event.setSpell(replace(event.getEntity(), event.getSpell()));
    }

    @SubscribeEvent
    public static void onCasting(CastingMagicEvent event) {
        event.setSpell(replace(event.getEntity(), event.getSpell()));
    }

    /**
     * The replacement is itself a HuntingSpell, so replacing it again returns the same INSTANCE.
     */
    private static ISpell replace(LivingEntity caster, ISpell spell) {
        if (spell instanceof HuntingSpell && wandIsStarcaller(caster)) {
            return StarcallingHuntingSpell.INSTANCE;
        }
        return spell;
    }

    private static boolean wandIsStarcaller(LivingEntity caster) {
        return caster.m_21205_().m_41720_() instanceof StarlightStaffItem
                || caster.m_21206_().m_41720_() instanceof StarlightStaffItem;
    }

    /** Hunting that summons Sirius wolves, cast from a starlight staff. */
    static final class StarcallingHuntingSpell extends HuntingSpell {
        /**
         * Paired with summonPredicate, which matches only SiriusWolf entities.
         */
        private static final int SUMMON_LIMIT = 3;
        /**
         * One instance is shared by every caster, so it must hold no per-cast state.
         */
        static final StarcallingHuntingSpell INSTANCE = new StarcallingHuntingSpell();

        private StarcallingHuntingSpell() {}

        public ColorUtil particleColors(LivingEntity caster) {
            return AstrologySpell.chargeColour();
        }

        public Predicate<LivingEntity> summonPredicate() {
            return living -> living instanceof SiriusWolf;
        }

        public int summonLimit() {
            return SUMMON_LIMIT;
        }

        @Override
        public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack stack, SpellStat spellStat) {
            // Shift-casting keeps vanilla Hunting.
            if (isShifting(caster)) {
                super.SpellResult(level, caster, stack, spellStat);
                return;
            }
            this.commonResult(level, caster);
            // Enchanted-focus levels are added on top of the spell's own potency and duration.
            int potency = spellStat.getPotency();
            int duration = spellStat.getDuration();
            if (WandUtil.enchantedFocus(caster)) {
                potency += WandUtil.getPotencyLevel(caster);
                duration += WandUtil.getLevels(ModEnchantments.DURATION.get(), caster);
            }
            SiriusWolf wolf = new SiriusWolf(ModEntityTypes.SIRIUS_WOLF.get(), level);
            // The spawn position is found near the caster for this wolf, then moved down to the
            // ground after placement.
            BlockPos spawn = BlockFinder.SummonRadius(caster.m_20183_(), wolf, level);
            wolf.setTrueOwner(caster);
            wolf.m_20035_(spawn, 0.0F, 0.0F);
            MobUtil.moveDownToGround(wolf);
            // The lifespan scales with duration + 1: duration 0 gives one lifespan unit, duration
            // 2 gives three.
            wolf.setLimitedLife(MobUtil.getSummonLifespan(level) * (duration + 1));
            wolf.m_21530_();
            wolf.m_6518_(level, level.m_6436_(spawn), MobSpawnType.MOB_SUMMONED, null, null);
            // Owner, buffs, sap and target are set before the wolf is added to the level.
            this.buffSummon(caster, wolf, potency);
            this.SummonSap(caster, wolf);
            this.setTarget(caster, wolf);
            level.m_7967_(wolf);
            // The advancement, the summon-down effect and the sound run only after the wolf is in
            // the level.
            this.uponSummon(level, caster, stack, wolf);
            this.summonAdvancement(caster, wolf);
            this.SummonDown(caster);
            SoundUtil.playNecromancerSummon(caster);
        }
    }
}
