/*
 * Brackets every GUI item draw with LunaticHaloAura's frame calls. At the head of renderItem,
 * beginFrame runs for a halo stack, and at each return endFrame closes it with the same stack and
 * position. The two hooks decide separately through LunaticHaloAura.active, so that check must
 * answer the same way at both ends of one draw.
 */
package com.example.goetyastrology.mixin;

import com.example.goetyastrology.client.LunaticHaloAura;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Wraps the GUI's item draw for a Lunatic Halo: its aura goes down before the item, its tear bands
 * over it.
 */
@Mixin(GuiGraphics.class)
public class GuiGraphicsHaloAuraMixin {
    @Inject(method = "renderItem(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/level/Level;Lnet/minecraft/world/item/ItemStack;IIII)V",
            at = @At("HEAD"))
    private void astrology$auraBegin(LivingEntity entity, Level level, ItemStack stack, int x, int y, int seed,
                                     int guiOffset, CallbackInfo ci) {
        // The double cast gets past the compiler; at run time this mixin's code lives inside
        // GuiGraphics.
        if (LunaticHaloAura.active(stack)) LunaticHaloAura.beginFrame((GuiGraphics) (Object) this, stack, x, y);
    }

    /** Pops the pose beginFrame pushed, so it is gated the same way. */
    @Inject(method = "renderItem(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/world/level/Level;Lnet/minecraft/world/item/ItemStack;IIII)V",
            at = @At("RETURN"))
    private void astrology$auraEnd(LivingEntity entity, Level level, ItemStack stack, int x, int y, int seed,
                                   int guiOffset, CallbackInfo ci) {
        // A RETURN injection runs before every return in renderItem, early ones included, so each
        // begin still meets its end.
        if (LunaticHaloAura.active(stack)) LunaticHaloAura.endFrame((GuiGraphics) (Object) this, stack, x, y);
    }
}
