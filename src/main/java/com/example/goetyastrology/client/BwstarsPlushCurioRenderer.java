/*
 * Curios calls render for a worn bwstars_plush each frame. The renderer checks that the wearer's
 * model is humanoid, then hands its head part to BwstarsPlushRenderer.renderOnHead along with the
 * stack, pose stack, buffers and light. It adds no transform and keeps no state.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/**
 * Draws {@code bwstars_plush} worn in a curio slot, seated on the wearer's head as in the
 * head slot.
 */
public class BwstarsPlushCurioRenderer implements ICurioRenderer {
    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack,
            SlotContext slotContext, PoseStack matrixStack,
            RenderLayerParent<T, M> renderLayerParent, MultiBufferSource renderTypeBuffer,
            int light, float limbSwing, float limbSwingAmount, float partialTicks,
            float ageInTicks, float netHeadYaw, float headPitch) {
        // Only a humanoid body has the head part the plush sits on; other wearers show nothing.
        if (renderLayerParent.m_7200_() instanceof HumanoidModel<?> humanoid) {
            // Only the stack, pose stack, buffers and light go on with the head part. The slot
            // context and every animation value are left unread here.
            BwstarsPlushRenderer.renderOnHead(humanoid.f_102808_, stack, matrixStack,
                    renderTypeBuffer, light);
        }
    }
}
