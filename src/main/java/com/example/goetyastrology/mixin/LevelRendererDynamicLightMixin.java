/*
 * Hooks the static light lookup the level renderer makes for each block. When ClientDynamicLights
 * reports a higher value at that position, that value replaces the block-light half of the packed
 * result.
 */
package com.example.goetyastrology.mixin;

import com.example.goetyastrology.client.ClientDynamicLights;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Folds the client's dynamic lights (a quasar's glow) into the light the level renderer samples
 * for a block, so what stands around such a light is drawn lit by it.
 */
@Mixin(LevelRenderer.class)
public class LevelRendererDynamicLightMixin {
    /**
     * The brighter of the block light and the dynamic light wins; the sky light is left as it was.
     */
    @Inject(method = "getLightColor(Lnet/minecraft/world/level/BlockAndTintGetter;Lnet/minecraft/core/BlockPos;)I",
            at = @At("RETURN"), cancellable = true)
    private static void astrology$dynamicLight(BlockAndTintGetter level, BlockPos pos, CallbackInfoReturnable<Integer> cir) {
        int packed = cir.getReturnValue();
        int dynamic = ClientDynamicLights.blockLightAt(level, pos);
        // E.g. block light 7 beside a dynamic light of 12 returns 12 with the block's own sky
        // value, while block light 14 leaves the result untouched.
        if (dynamic > LightTexture.m_109883_(packed)) {
            // Replacing the return value is allowed only because the injection is marked
            // cancellable.
            cir.setReturnValue(LightTexture.m_109885_(dynamic, LightTexture.m_109894_(packed)));
        }
    }
}
