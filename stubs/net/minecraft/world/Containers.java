// Stand-in for the engine's Containers: drops what a container holds into the level.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Containers {
    /** dropContents: every stack of the container falls out at the block. */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            // Here each stack is removed and passed whole to Block.m_49840_; the engine's
            // Containers spawns its own item entities from randomly sized splits of each stack.
            if (!container.m_8020_(i).m_41619_()) Block.m_49840_(level, pos, container.m_8016_(i));
        }
    }
}
