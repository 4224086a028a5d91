/*
 * Exposes GameRenderer's static rendertypeTextShader field as a static getter and setter through
 * Mixin accessors, so the glyph material pass can read the engine's text shader and put another in
 * its place. Both accessors name the same field, and nothing here keeps the previous value, so a
 * caller that swaps the shader must read it first to restore it.
 */
package com.example.goetyastrology.mixin;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ShaderInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The engine's static rendertype-text shader slot, read and swapped by the glyph material pass. */
@Mixin(GameRenderer.class)
public interface GameRendererAccessor {
    /**
     * Static accessor for the static slot. Mixin replaces the body, so reaching the throw means
     * the accessor was not applied.
     */
    @Accessor("rendertypeTextShader")
    static ShaderInstance getAstralRendertypeTextShader() {
        throw new AssertionError();
    }

    /** Every text render type reads the slot when it draws, so whatever is put here draws the text. */
    @Accessor("rendertypeTextShader")
    static void setAstralRendertypeTextShader(ShaderInstance shader) {
        throw new AssertionError();
    }
}
