// Stand-in for the engine's StructurePlaceSettings: how a template is placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
    private boolean ignoreEntities;

    /** setIgnoreEntities: whether the template's saved entities are left out. */
    public StructurePlaceSettings m_74392_(boolean ignore) {
        this.ignoreEntities = ignore;
        return this;
    }

    /** isIgnoreEntities. */
    public boolean m_74408_() {
        return ignoreEntities;
    }
}
