// Stand-in for Curios' ICurioRenderer: draws a worn curio on its wearer. HumanoidRender draws a
// humanoid model posed like the wearer, with its texture (and the enchantment glint).
package top.theillusivec4.curios.api.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

public interface ICurioRenderer {
    <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext slotContext, PoseStack matrixStack,
            RenderLayerParent<T, M> renderLayerParent, MultiBufferSource renderTypeBuffer, int light, float limbSwing,
            float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch);

    interface HumanoidRender extends ICurioRenderer {
        HumanoidModel<LivingEntity> getModel(ItemStack stack, SlotContext slotContext);

        ResourceLocation getModelTexture(ItemStack stack, SlotContext slotContext);

        /** Poses the model like the wearer's own humanoid model (or animates it from the limb values). */
        default void prepareModel(ItemStack stack, SlotContext slotContext, PoseStack poseStack,
                RenderLayerParent<LivingEntity, EntityModel<LivingEntity>> renderLayerParent, float limbSwing, float limbSwingAmount,
                float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
            HumanoidModel<LivingEntity> model = getModel(stack, slotContext);
            if (renderLayerParent.m_7200_() instanceof HumanoidModel<LivingEntity> parent) {
                parent.m_102872_(model);
            } else {
                model.m_6839_(slotContext.entity(), limbSwing, limbSwingAmount, partialTicks);
                model.m_6973_(slotContext.entity(), limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
            }
        }

        /** Draws the model with its texture, glinting when the stack is enchanted. */
        default void renderModel(ItemStack stack, SlotContext slotContext, PoseStack poseStack,
                RenderLayerParent<LivingEntity, EntityModel<LivingEntity>> renderLayerParent, MultiBufferSource multiBufferSource,
                int light) {
            VertexConsumer consumer = ItemRenderer.m_115222_(multiBufferSource, RenderType.m_110473_(getModelTexture(stack, slotContext)),
                    false, stack.m_41790_());
            getModel(stack, slotContext).m_7695_(poseStack, consumer, light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        }

        @Override
        @SuppressWarnings("unchecked")
        default <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext slotContext,
                PoseStack matrixStack, RenderLayerParent<T, M> renderLayerParent, MultiBufferSource renderTypeBuffer, int light,
                float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
            RenderLayerParent<LivingEntity, EntityModel<LivingEntity>> parent = (RenderLayerParent<LivingEntity, EntityModel<LivingEntity>>) (Object) renderLayerParent;
            prepareModel(stack, slotContext, matrixStack, parent, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);
            renderModel(stack, slotContext, matrixStack, parent, renderTypeBuffer, light);
        }
    }
}
