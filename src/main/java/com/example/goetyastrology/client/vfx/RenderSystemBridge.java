package com.example.goetyastrology.client.vfx;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.ShaderInstance;

/**
 * Small Java helper that binds a shader through RenderSystem's supplier-based {@code setShader}.
 */
final class RenderSystemBridge {
    private RenderSystemBridge() {}

    /**
     * RenderSystem.setShader takes a supplier, so the instance is wrapped in a lambda that returns
     * it.
     */
    static void setShader(ShaderInstance shader) {
        RenderSystem.setShader(() -> shader);
    }
}
