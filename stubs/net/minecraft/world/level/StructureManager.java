// Stand-in for the engine's StructureManager: the structures of a level, as generation sees them.
// The structures' starts are kept by the level's chunk cache, so it only names the level it serves.
package net.minecraft.world.level;

public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) {
        this.level = level;
    }

    /** The level the structures belong to. */
    public LevelAccessor level() {
        return level;
    }
}
