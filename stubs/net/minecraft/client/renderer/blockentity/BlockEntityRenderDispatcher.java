// Stand-in for the engine's BlockEntityRenderDispatcher: the renderer per block-entity type.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    private final Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = new HashMap<>();

    /** The renderers made, by type. */
    public Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers() {
        return java.util.Collections.unmodifiableMap(renderers);
    }

    /** Puts the renderer made for a block-entity type. */
    public void register(BlockEntityType<?> type, BlockEntityRenderer<?> renderer) {
        renderers.put(type, renderer);
    }

    /** getRenderer: the renderer registered for the block entity's type, or null. */
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> m_112265_(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.m_58903_());
    }
}
