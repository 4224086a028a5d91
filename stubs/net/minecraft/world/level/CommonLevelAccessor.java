// Stand-in for the engine's CommonLevelAccessor: reader, writer and entity searches together.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public interface CommonLevelAccessor extends EntityGetter, LevelReader, LevelWriter {
    /** isUnobstructed: entities can be in the way here, so the entity search answers. */
    @Override
    default boolean m_45784_(Entity entity) {
        return EntityGetter.super.m_45784_(entity);
    }
}
