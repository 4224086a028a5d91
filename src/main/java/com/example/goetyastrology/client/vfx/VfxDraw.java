/*
 * Each quad call binds the shader, lets the caller's callback write uniforms, fills one
 * four-vertex buffer and uploads it at once, so nothing is batched between calls. Every vertex is
 * opaque white, leaving the colour to the shader, and the UVs tell it where a pixel lies inside
 * the rectangle.
 */
package com.example.goetyastrology.client.vfx;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

/**
 * One immediate shader quad over a screen rectangle, for the GUI effects. Blend, cull and depth
 * state are the caller's.
 */
public final class VfxDraw {
    /**
     * Static helpers only; never instantiated.
     */
    private VfxDraw() {}

    /**
     * Binds {@code shader}, lets {@code uniforms} set it up, and draws a white POSITION_COLOR_TEX
     * quad from (x0, y0) to (x1, y1) at depth {@code z}, with UV 0..1 across it (V = 1 at y1).
     */
    public static void quad(Matrix4f pose, ShaderInstance shader, float x0, float y0, float x1, float y1,
                            float z, Consumer<ShaderInstance> uniforms) {
        RenderSystemBridge.setShader(shader);
        // Uniforms are set after binding and before the upload, which applies them.
        uniforms.accept(shader);
        // The buffer comes from the Tesselator rather than a caller's MultiBufferSource, so this
        // quad is drawn right away instead of with batched geometry.
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        // The vertices below supply position, colour and UV in that order, matching this format.
        buffer.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
        // Same winding and UVs as the hand-written panel quads: bottom-left, bottom-right,
        // top-right, top-left.
        buffer.m_252986_(pose, x0, y1, z).m_85950_(1f, 1f, 1f, 1f).m_7421_(0f, 1f).m_5752_();
        buffer.m_252986_(pose, x1, y1, z).m_85950_(1f, 1f, 1f, 1f).m_7421_(1f, 1f).m_5752_();
        buffer.m_252986_(pose, x1, y0, z).m_85950_(1f, 1f, 1f, 1f).m_7421_(1f, 0f).m_5752_();
        buffer.m_252986_(pose, x0, y0, z).m_85950_(1f, 1f, 1f, 1f).m_7421_(0f, 0f).m_5752_();
        // Ending the builder and uploading draws the quad immediately with the shader bound above.
        BufferUploader.m_231202_(buffer.m_231175_());
    }
}
