// Stand-in for the spell framework's BlockFinder: finds where a summoned entity can stand.
package com.Polarice3.Goety.utils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class BlockFinder {
    /**
     * A spot within two blocks of the position where the entity's box fits (no block collisions),
     * tried at random a few times; the position itself when none is found.
     */
    public static BlockPos SummonRadius(BlockPos pos, Entity entity, Level level) {
        for (int i = 0; i < 16; i++) {
            BlockPos candidate = pos.m_7918_(level.f_46441_.m_188503_(5) - 2, 0, level.f_46441_.m_188503_(5) - 2);
            double x = candidate.m_123341_() + 0.5D;
            double z = candidate.m_123343_() + 0.5D;
            if (level.m_45756_(entity, entity.m_20191_().m_82386_(x - entity.m_20185_(), candidate.m_123342_() - entity.m_20186_(), z - entity.m_20189_()))) {
                return candidate;
            }
        }
        return pos;
    }
}
