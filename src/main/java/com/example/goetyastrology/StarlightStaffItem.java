/*
 * Gives a Goety dark staff a custom item renderer while keeping the parent staff's other
 * client-side behaviour. The constructor passes every argument to DarkStaff unchanged, and
 * getStaffLevel reports a fixed level of 1. initializeClient first asks the parent for its client
 * extension, then registers a new extension that swaps in its own renderer. That extension hands
 * arm pose and hand transform back to the parent's extension when one was captured.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.items.magic.DarkStaff;
import com.example.goetyastrology.client.StarlightStaffRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * A Goety dark staff with the starlight look. Casting is inherited from {@link DarkStaff}.
 */
public class StarlightStaffItem extends DarkStaff {

    /** Extra spell power the staff grants. */
    public static final double POTENCY_BONUS = 2.0;

    public StarlightStaffItem(Properties properties, double attackDamage, double attackSpeed, SpellType spellType) {
        super(properties, attackDamage, attackSpeed, spellType);
    }

    /** Fixed staff level for this tier. */
    public int getStaffLevel() {
        return 1;
    }

    /**
     * Renders through {@link StarlightStaffRenderer}. The arm pose and hand transform are taken
     * from the parent's client extensions when there are any, otherwise from the
     * {@code IClientItemExtensions} defaults.
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // A one-slot array holds the parent's extension because a lambda can only assign into an
        // effectively final holder; if the parent calls the consumer more than once, the last
        // value wins.
        IClientItemExtensions[] base = new IClientItemExtensions[1];
        super.initializeClient(ext -> base[0] = ext);
        // This stays null when the parent's initializeClient never calls the consumer, and both
        // delegating methods below check for that.
        final IClientItemExtensions parent = base[0];
        consumer.accept(new IClientItemExtensions() {
            // The renderer is built on the first getCustomRenderer call and then reused, so each
            // registered extension owns at most one.
            private StarlightStaffRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new StarlightStaffRenderer();
                return renderer;
            }

            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
                // A captured parent extension decides the pose; otherwise the
                // IClientItemExtensions default does.
                return parent != null
                        ? parent.getArmPose(entity, hand, stack)
                        : IClientItemExtensions.super.getArmPose(entity, hand, stack);
            }

            @Override
            public boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm,
                                                   ItemStack itemInHand, float partialTicks,
                                                   float equipProcess, float swingProcess) {
                // The boolean returned here is whatever the parent or the interface default
                // returns, passed on unchanged.
                if (parent != null) {
                    return parent.applyForgeHandTransform(poseStack, player, arm, itemInHand,
                            partialTicks, equipProcess, swingProcess);
                }
                return IClientItemExtensions.super.applyForgeHandTransform(poseStack, player, arm,
                        itemInHand, partialTicks, equipProcess, swingProcess);
            }
        });
    }
}
