// Stand-in for the engine's Vindicator: an axe-wielding illager of raids and illager assaults; it goes for the target
// it is given (a melee attacker here, no weapons or spells of its own).
package net.minecraft.world.entity.monster;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.level.Level;

public class Vindicator extends AbstractIllager {
    public Vindicator(EntityType<? extends Vindicator> type, Level level) {
        super(type, level);
    }

    /** registerGoals. */
    @Override
    protected void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, true));
    }

    /** applyRaidBuffs: nothing in the stand-in. */
    @Override
    public void m_7895_(int wave, boolean unused) {
    }

    /** getCelebrateSound: none in the stand-in. */
    @Override
    public SoundEvent m_7930_() {
        return null;
    }
}
