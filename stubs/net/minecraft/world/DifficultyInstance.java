// Stand-in for the engine's DifficultyInstance: the difficulty that applies at a spot when a mob
// spawns. Regional scaling (level age, inhabited time, moon) is not modelled: the effective value
// is the setting's id.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty base;

    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
        this.base = base;
    }

    /** getDifficulty. */
    public Difficulty m_19048_() {
        return base;
    }

    /** getEffectiveDifficulty. */
    public float m_19056_() {
        return base.m_19028_();
    }
}
