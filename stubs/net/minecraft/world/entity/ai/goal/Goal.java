// Stand-in for the engine's Goal: one behaviour a mob's goal selector starts, ticks and stops.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** canUse: whether the goal may start now. */
    public abstract boolean m_8036_();

    /** canContinueToUse: whether a running goal keeps running; by default the start test. */
    public boolean m_8045_() {
        return m_8036_();
    }

    /** isInterruptable: whether a goal of better priority may take over its flags. */
    public boolean m_6767_() {
        return true;
    }

    /** start. */
    public void m_8056_() {
    }

    /** stop. */
    public void m_8041_() {
    }

    /** requiresUpdateEveryTick. */
    public boolean m_183429_() {
        return false;
    }

    /** tick: runs every tick while the goal runs. */
    public void m_8037_() {
    }

    /** setFlags: the controls (move, look, jump, target) this goal holds while running. */
    public void m_7021_(EnumSet<Flag> newFlags) {
        flags.clear();
        flags.addAll(newFlags);
    }

    /** getFlags. */
    public EnumSet<Flag> m_7684_() {
        return flags;
    }

    /** adjustedTickDelay: goals here are ticked every tick, so the delay is unchanged. */
    protected int m_186073_(int ticks) {
        // The game halves the delay, rounding up, for goals not ticked every tick; this stub
        // always returns it unchanged.
        return ticks;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    /** A control a goal can hold; two running goals never hold the same one. */
    public enum Flag {
        MOVE,
        LOOK,
        JUMP,
        TARGET
    }
}
