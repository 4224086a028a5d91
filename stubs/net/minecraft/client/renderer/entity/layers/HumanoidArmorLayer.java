// Stand-in for the engine's HumanoidArmorLayer: the worn armour drawn over a humanoid, each piece
// through the model its item's client extensions give (the loader's getHumanoidArmorModel), else
// the plain inner (legs) or outer model, posed like the wearer and textured by its material.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD};
    private final HumanoidModel<T> innerModel = plain(0.5F);
    private final HumanoidModel<T> outerModel = plain(1.0F);

    public HumanoidArmorLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    private static <T extends LivingEntity> HumanoidModel<T> plain(float grow) {
        return new HumanoidModel<>(LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(grow), 0.0F), 64, 32).bakeRoot());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, T entity, float limbSwing,
            float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        for (EquipmentSlot slot : SLOTS) {
            ItemStack stack = entity.m_6844_(slot);
            if (!(stack.m_41720_() instanceof ArmorItem armor) || armor.m_40402_() != slot) continue;
            HumanoidModel<T> base = slot == EquipmentSlot.LEGS ? innerModel : outerModel;
            HumanoidModel<T> model = (HumanoidModel<T>) IClientItemExtensions.of(stack).getHumanoidArmorModel(entity, stack, slot, base);
            m_117386_().m_102872_(model);
            // A material named "<namespace>:<name>" takes its texture from that namespace.
            String name = armor.m_40401_().m_6082_();
            int colon = name.indexOf(':');
            // The item is not asked for its own texture in this stub; the engine lets the item
            // override this path.
            ResourceLocation texture = new ResourceLocation(colon < 0 ? "minecraft" : name.substring(0, colon), "textures/models/armor/"
                    + name.substring(colon + 1) + "_layer_" + (slot == EquipmentSlot.LEGS ? 2 : 1) + ".png");
            // Every part of the model is drawn for each slot in this stub; the engine shows only
            // the slot's parts and adds dye colour, trims and glint.
            model.m_7695_(poseStack, buffers.m_6299_(RenderType.m_110431_(texture)), packedLight, OverlayTexture.f_118083_,
                    1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
