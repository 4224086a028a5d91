// Stand-in for the loader's IClientItemExtensions: an item's client-side rendering hooks.
package net.minecraftforge.client.extensions.common;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    /** The extensions of an item that gives none. */
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    /** The extensions an item gave when the client asked it once (initializeClient), or DEFAULT. */
    static IClientItemExtensions of(ItemStack stack) {
        // Here initializeClient runs on the first lookup and its result is cached per item; in
        // Forge the item asks once when it is constructed and keeps the result itself.
        return Cache.BY_ITEM.computeIfAbsent(stack.m_41720_(), item -> {
            IClientItemExtensions[] given = {DEFAULT};
            item.initializeClient(extensions -> given[0] = extensions);
            return given[0];
        });
    }

    /** The extensions asked of each item. */
    final class Cache {
        private static final java.util.Map<net.minecraft.world.item.Item, IClientItemExtensions> BY_ITEM = new java.util.concurrent.ConcurrentHashMap<>();

        private Cache() {
        }
    }

    /** The arm pose while held; null leaves the engine's own pose. */
    default HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
        return null;
    }

    /** Moves the held item in first person; true when it replaced the engine's transform. */
    default boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm,
            ItemStack itemInHand, float partialTick, float equipProcess, float swingProcess) {
        return false;
    }

    /** The model worn armour is drawn with; the original by default. */
    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> original) {
        return original;
    }

    /** The item's own renderer; null when it has none. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        // Null in this stub, unlike Forge, whose default returns the engine's shared block-entity
        // item renderer.
        return null;
    }
}
