// Stand-in for the engine's Raider: a patrolling monster that may take part in raids.
package net.minecraft.world.entity.raid;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.PatrollingMonster;
import net.minecraft.world.level.Level;

public abstract class Raider extends PatrollingMonster {
    /**
     * Nothing in this stub reads the flag, unlike the engine's Raider, which has a getter.
     */
    private boolean canJoinRaid;

    protected Raider(EntityType<? extends Raider> type, Level level) {
        super(type, level);
    }

    /** setCanJoinRaid. */
    public void m_37897_(boolean canJoinRaid) {
        this.canJoinRaid = canJoinRaid;
    }

    /** applyRaidBuffs: what a raid wave gives this raider when it joins. */
    public abstract void m_7895_(int wave, boolean unused);

    /** getCelebrateSound. */
    public abstract SoundEvent m_7930_();
}
