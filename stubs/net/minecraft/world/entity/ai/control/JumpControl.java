// Stand-in for the engine's JumpControl: makes a mob jump on the tick after a jump was asked for.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl {
    private final Mob mob;
    protected boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    /** jump: asks for a jump. */
    public void m_24901_() {
        this.jump = true;
    }

    /** tick: passes the wish to jump on to the mob. */
    public void m_8124_() {
        mob.m_6862_(jump);
        jump = false;
    }
}
