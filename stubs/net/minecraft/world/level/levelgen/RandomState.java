// Stand-in for the engine's RandomState: the seeded noise of a level's generation.
package net.minecraft.world.level.levelgen;

public class RandomState {
    private final long seed;

    public RandomState(long seed) {
        this.seed = seed;
    }

    /** The seed this state was made from. */
    public long seed() {
        return seed;
    }
}
