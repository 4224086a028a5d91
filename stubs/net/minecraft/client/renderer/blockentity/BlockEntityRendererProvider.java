// Stand-in for the engine's BlockEntityRendererProvider: makes a block-entity renderer from the shared context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /** What every block-entity renderer is built from. */
    class Context {
        /**
         * This stub's Context holds only three services; the game's Context also supplies the
         * block render dispatcher, the entity render dispatcher and the font.
         */
        private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
        private final ItemRenderer itemRenderer;
        private final EntityModelSet modelSet;

        public Context(BlockEntityRenderDispatcher blockEntityRenderDispatcher, ItemRenderer itemRenderer,
                       EntityModelSet modelSet) {
            this.blockEntityRenderDispatcher = blockEntityRenderDispatcher;
            this.itemRenderer = itemRenderer;
            this.modelSet = modelSet;
        }

        /** getBlockEntityRenderDispatcher. */
        public BlockEntityRenderDispatcher m_173581_() {
            return blockEntityRenderDispatcher;
        }

        /** getItemRenderer. */
        public ItemRenderer m_234447_() {
            return itemRenderer;
        }

        /** getModelSet. */
        public EntityModelSet m_173585_() {
            return modelSet;
        }

        /** bakeLayer. */
        public ModelPart m_173582_(ModelLayerLocation layer) {
            return modelSet.bakeLayer(layer);
        }
    }
}
