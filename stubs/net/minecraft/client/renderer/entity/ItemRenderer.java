// Stand-in for the engine's ItemRenderer: finds an item's baked model; items with a renderer of their own are drawn by it, others draw nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemRenderer {
    public ItemRenderer() {
    }

    /** getFoilBuffer: the consumer for the type (the glint pass is not drawn). */
    public static VertexConsumer m_115222_(MultiBufferSource buffers, RenderType type, boolean isItem, boolean foil) {
        // isItem and foil are ignored in this stub; the engine's getFoilBuffer adds a glint
        // consumer when foil is true.
        return buffers.m_6299_(type);
    }

    /** getModel: the item's inventory model from the model manager (the missing model when none). */
    public BakedModel m_174264_(ItemStack stack, Level level, LivingEntity entity, int seed) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (id == null) {
            return Minecraft.m_91087_().m_91304_().m_119409_();
        }
        // Model overrides are not resolved for the stack in this stub, unlike the engine's
        // getModel.
        return Minecraft.m_91087_().m_91304_().m_119422_(new ModelResourceLocation(id, "inventory"));
    }

    /** renderStatic: looks the model up and renders it. */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
                          PoseStack poseStack, MultiBufferSource buffers, Level level, int seed) {
        if (!stack.m_41619_()) {
            m_115143_(stack, context, false, poseStack, buffers, packedLight, packedOverlay,
                m_174264_(stack, level, null, seed));
        }
    }

    /** renderModelLists: writes every quad of the model (all sides and the unculled ones) into the consumer. */
    public void m_115189_(BakedModel model, ItemStack stack, int packedLight, int packedOverlay, PoseStack poseStack,
                          VertexConsumer consumer) {
        RandomSource random = RandomSource.m_216327_();
        PoseStack.Pose pose = poseStack.last();
        for (Direction side : Direction.values()) {
            random.m_188584_(42L);
            for (BakedQuad quad : model.m_213637_(null, side, random)) {
                // Every quad gets white in this stub; the engine colours tinted quads from the
                // item colours.
                consumer.putBulkData(pose, quad, 1.0F, 1.0F, 1.0F, packedLight, packedOverlay);
            }
        }
        random.m_188584_(42L);
        for (BakedQuad quad : model.m_213637_(null, null, random)) {
            consumer.putBulkData(pose, quad, 1.0F, 1.0F, 1.0F, packedLight, packedOverlay);
        }
    }

    /**
     * render: an item with a renderer of its own (the loader's client extensions) is drawn by it,
     * moved to the block's centre as the engine does; any other item draws nothing here.
     */
    public void m_115143_(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack poseStack,
                          MultiBufferSource buffers, int packedLight, int packedOverlay, BakedModel model) {
        if (stack.m_41619_()) {
            return;
        }
        BlockEntityWithoutLevelRenderer custom = net.minecraftforge.client.extensions.common.IClientItemExtensions.of(stack).getCustomRenderer();
        // The model argument is unused and items without a custom renderer draw nothing; the
        // engine draws the baked quads after the model's display transform.
        if (custom != null) {
            poseStack.m_85836_();
            poseStack.m_252880_(-0.5F, -0.5F, -0.5F);
            custom.m_108829_(stack, context, poseStack, buffers, packedLight, packedOverlay);
            poseStack.m_85849_();
        }
    }
}
