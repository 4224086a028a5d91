// Stand-in for the engine's BufferUploader: takes finished batches, counts them, draws nothing.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    private static long batchesDrawn;
    private static long verticesDrawn;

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
        batchesDrawn++;
        verticesDrawn += buffer.vertexCount();
        buffer.release();
    }

    /** draw. */
    public static void m_231209_(BufferBuilder.RenderedBuffer buffer) {
        draw(buffer);
    }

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
