// Stand-in for the engine's SpellcasterIllager: an illager that casts spells through its two spell goals.
package net.minecraft.world.entity.monster;

import java.util.EnumSet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;

public abstract class SpellcasterIllager extends AbstractIllager {
    /** spellCastingTickCount: ticks left of the spell being cast. */
    protected int f_33719_;
    private IllagerSpell currentSpell = IllagerSpell.NONE;

    /**
     * The cast counter is not saved here; the engine stores and reloads it as SpellTicks.
     */
    protected SpellcasterIllager(EntityType<? extends SpellcasterIllager> type, Level level) {
        super(type, level);
    }

    /** isCastingSpell: on the server while the cast counter runs, on the client while a spell is shown. */
    public boolean m_33736_() {
        return m_9236_().f_46443_ ? currentSpell != IllagerSpell.NONE : f_33719_ > 0;
    }

    /** setIsCastingSpell. */
    public void m_33727_(IllagerSpell spell) {
        // Only sets the field; the engine also writes the spell into synced entity data, which is
        // what the client's isCastingSpell reads.
        this.currentSpell = spell;
    }

    /** customServerAiStep: counts the cast down. */
    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (f_33719_ > 0) {
            f_33719_--;
        }
    }

    /** getCastingSoundEvent: played when a spell goes off. */
    protected abstract SoundEvent m_7894_();

    /** The spells an illager can show itself casting. */
    public enum IllagerSpell {
        NONE,
        /**
         * The engine's enum also has FANGS, WOLOLO, DISAPPEAR and BLINDNESS, each with a particle
         * colour.
         */
        SUMMON_VEX
    }

    /** Holds the caster still and facing its target while a spell is cast. */
    public static class SpellcasterCastingSpellGoal extends Goal {
        private final SpellcasterIllager caster;

        public SpellcasterCastingSpellGoal(SpellcasterIllager caster) {
            this.caster = caster;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return caster.f_33719_ > 0;
        }

        @Override
        public void m_8056_() {
            caster.m_21573_().m_26573_();
        }

        @Override
        public void m_8041_() {
            caster.m_33727_(IllagerSpell.NONE);
        }

        @Override
        public void m_8037_() {
            LivingEntity target = caster.m_5448_();
            if (target != null) {
                caster.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }
        }
    }

    /**
     * Casts a spell at the caster's target: after a warm-up the spell goes off, then the next cast
     * waits the casting interval.
     */
    public abstract static class SpellcasterUseSpellGoal extends Goal {
        private final SpellcasterIllager caster;
        private int warmupDelay;
        private int nextAttackTickCount;

        protected SpellcasterUseSpellGoal(SpellcasterIllager caster) {
            this.caster = caster;
        }

        /** canUse: a living target, no spell under way, and the interval since the last cast over. */
        @Override
        public boolean m_8036_() {
            LivingEntity target = caster.m_5448_();
            if (target == null || !target.m_6084_()) {
                return false;
            }
            return !caster.m_33736_() && caster.f_19797_ >= nextAttackTickCount;
        }

        @Override
        public boolean m_8045_() {
            LivingEntity target = caster.m_5448_();
            return target != null && target.m_6084_() && warmupDelay > 0;
        }

        @Override
        public void m_8056_() {
            warmupDelay = m_186073_(m_8061_());
            caster.f_33719_ = m_8089_();
            nextAttackTickCount = caster.f_19797_ + m_8067_();
            SoundEvent prepare = m_7030_();
            if (prepare != null) {
                caster.m_5496_(prepare, 1.0F, 1.0F);
            }
            caster.m_33727_(m_7269_());
        }

        @Override
        public void m_8037_() {
            warmupDelay--;
            if (warmupDelay == 0) {
                m_8130_();
                caster.m_5496_(caster.m_7894_(), 1.0F, 1.0F);
            }
        }

        /** performSpellCasting. */
        protected abstract void m_8130_();

        /** getCastWarmupTime. */
        protected int m_8061_() {
            return 20;
        }

        /** getCastingTime. */
        protected abstract int m_8089_();

        /** getCastingInterval. */
        protected abstract int m_8067_();

        /** getSpellPrepareSound: may be null. */
        protected abstract SoundEvent m_7030_();

        /** getSpell. */
        protected abstract IllagerSpell m_7269_();
    }
}
