// Stand-in for the engine's StructureManager: the structures of a level, as generation sees them.
// Nothing in the stand-in world is generated, so it only names the level it serves.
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
