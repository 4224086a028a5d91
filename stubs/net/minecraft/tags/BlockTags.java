// Stand-in for the engine's BlockTags: the block tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /** FIRE. */
    public static final TagKey<Block> f_13076_ = create("fire");
    /** ANVIL. */
    public static final TagKey<Block> f_13033_ = create("anvil");

    private BlockTags() {
    }

    private static TagKey<Block> create(String name) {
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", name));
    }
}
