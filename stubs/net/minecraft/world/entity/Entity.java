// Stand-in for the engine's Entity: only what this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Entity {
    private Level level;

    protected Entity(Level level) {
        this.level = level;
    }

    /** level. */
    public Level m_9236_() {
        return level;
    }
}
