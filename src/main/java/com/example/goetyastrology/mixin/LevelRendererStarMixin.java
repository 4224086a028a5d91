package com.example.goetyastrology.mixin;

import com.example.goetyastrology.AstrologyConfig;
import com.example.goetyastrology.celestial.LunaticMoon;
import com.example.goetyastrology.celestial.MoonHarvest;
import com.example.goetyastrology.client.ClientMoonGaze;
import com.example.goetyastrology.client.ShaderPackCompat;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Slice;

/**
 * Hides the vanilla stars while the player gazes at the moon, and in the
 * Overworld whenever no shader pack is in use; hides the vanilla moon while
 * the Lunatic Moon or a moon harvest takes it from the sky.
 */
@Mixin(LevelRenderer.class)
public class LevelRendererStarMixin {
    /**
     * Stars are hidden by returning 0 from this call, so the rest of renderSky runs unchanged.
     */
    @WrapOperation(method = "renderSky", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/multiplayer/ClientLevel;getStarBrightness(F)F"))
    private float goety_astrology$suppressVanillaStars(ClientLevel level, float partialTick,
                                                       Operation<Float> original) {
        // The original is always called first, so any other wrapper on this call still runs even
        // when its result is discarded.
        float vanilla = original.call(level, partialTick);
        // Any amount of gaze hides the vanilla stars.
        if (ClientMoonGaze.eyeBlend() > 0) return 0F;
        // In the Overworld without a shader pack the vanilla stars are hidden too, while the mod's
        // own night sky stands in for them.
        if (vanilla > 0F && AstrologyConfig.customNightSky() && level.m_46472_() == Level.f_46428_
                && !ShaderPackCompat.packInUse()) return 0F;
        // Elsewhere, or with a shader pack active and no gaze, the vanilla brightness passes
        // through.
        return vanilla;
    }

    /**
     * Skips the vanilla moon's draw (the first after its texture is bound) while the blood moon
     * stands in for it or a moon harvest has taken it; the batch is let go undrawn.
     */
    @WrapOperation(method = "renderSky", at = @At(value = "INVOKE",
            target = "Lcom/mojang/blaze3d/vertex/BufferUploader;drawWithShader(Lcom/mojang/blaze3d/vertex/BufferBuilder$RenderedBuffer;)V",
            ordinal = 0), slice = @Slice(from = @At(value = "FIELD",
            target = "Lnet/minecraft/client/renderer/LevelRenderer;MOON_LOCATION:Lnet/minecraft/resources/ResourceLocation;")))
    private void goety_astrology$hideVanillaMoon(BufferBuilder.RenderedBuffer buffer, Operation<Void> original) {
        if (LunaticMoon.shouldHideVanillaMoon() || MoonHarvest.isHidden(Minecraft.m_91087_().f_91073_)) {
            buffer.m_231200_();
            return;
        }
        original.call(buffer);
    }
}
