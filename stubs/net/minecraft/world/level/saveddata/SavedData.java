// Stand-in for the engine's SavedData: data a level keeps by name and saves when dirty.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    private boolean dirty;

    /** save: writes this data into the tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty: marks the data as changed, so the next save writes it. */
    public void m_77762_() {
        m_77760_(true);
    }

    /** setDirty. */
    public void m_77760_(boolean dirty) {
        this.dirty = dirty;
    }

    /** isDirty. */
    public boolean m_77764_() {
        return dirty;
    }
}
