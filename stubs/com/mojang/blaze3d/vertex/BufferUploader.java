// Stand-in for the engine's BufferUploader: takes finished batches, counts them and notes what each
// drew (with which shader or render type, how many vertices), draws nothing.
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.ShaderInstance;

public class BufferUploader {
    private static long batchesDrawn;
    private static long verticesDrawn;
    /** What the batches drew since the last clearDrawn(), in order (the oldest dropped past a cap). */
    private static final List<String> drawn = new ArrayList<>();

    private BufferUploader() {
    }

    public static void drawWithShader(BufferBuilder.RenderedBuffer buffer) {
        draw(buffer);
    }

    /** drawWithShader. */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        drawWithShader(buffer);
    }

    public static void draw(BufferBuilder.RenderedBuffer buffer) {
        ShaderInstance shader = RenderSystem.getShader();
        draw(buffer, "shader " + (shader == null ? "none" : shader.m_173365_()));
    }

    /** Takes a batch that the named render type (or shader) drew. */
    public static void draw(BufferBuilder.RenderedBuffer buffer, String what) {
        batchesDrawn++;
        verticesDrawn += buffer.vertexCount();
        if (drawn.size() >= 100000) drawn.remove(0);
        drawn.add(what + ": " + buffer.vertexCount() + " vertices");
        buffer.release();
    }

    /** What the batches drew since the last clearDrawn(), in order (read by the host). */
    public static List<String> drawn() {
        return java.util.Collections.unmodifiableList(drawn);
    }

    public static void clearDrawn() {
        drawn.clear();
    }

    /** draw. */
    public static void m_231209_(BufferBuilder.RenderedBuffer buffer) {
        draw(buffer);
    }

    /**
     * Does nothing here; the engine unbinds and forgets the last immediate vertex buffer.
     */
    public static void reset() {
    }

    /** reset. */
    public static void m_166835_() {
        reset();
    }

    /** Batches handed over so far (read by the host). */
    public static long batchesDrawn() {
        return batchesDrawn;
    }

    /** Vertices handed over so far (read by the host). */
    public static long verticesDrawn() {
        return verticesDrawn;
    }
}
