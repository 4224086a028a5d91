// Stand-in for the engine's BufferBuilder: accepts vertices and counts them per batch (no GPU data).
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    private final int capacity;
    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private int vertices;
    private boolean defaultColorSet;

    public BufferBuilder(int capacity) {
        this.capacity = capacity;
    }

    public int capacity() {
        return capacity;
    }

    public void begin(VertexFormat.Mode mode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        this.building = true;
        this.mode = mode;
        this.format = format;
        this.vertices = 0;
    }

    /** begin. */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        begin(mode, format);
    }

    public boolean building() {
        return building;
    }

    /** building. */
    public boolean m_85732_() {
        return building();
    }

    public RenderedBuffer end() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        RenderedBuffer done = new RenderedBuffer(mode, format, vertices);
        building = false;
        vertices = 0;
        return done;
    }

    /** end. */
    public RenderedBuffer m_231175_() {
        return end();
    }

    /** Ends the batch; null when it holds no vertex. */
    public RenderedBuffer endOrDiscardIfEmpty() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        if (vertices == 0) {
            building = false;
            return null;
        }
        return end();
    }

    /** endOrDiscardIfEmpty. */
    public RenderedBuffer m_231168_() {
        return endOrDiscardIfEmpty();
    }

    public void clear() {
        building = false;
        vertices = 0;
    }

    /** clear. */
    public void m_85729_() {
        clear();
    }

    /** Vertices written to the current batch. */
    public int vertexCount() {
        return vertices;
    }

    @Override
    public VertexConsumer vertex(double x, double y, double z) {
        // This and the other attribute calls keep nothing and return this; the engine writes each
        // value into the vertex data, so only the count from endVertex is kept.
        return this;
    }

    @Override
    public VertexConsumer color(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public VertexConsumer uv(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer overlayCoords(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer uv2(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer normal(float x, float y, float z) {
        return this;
    }

    @Override
    public void endVertex() {
        vertices++;
    }

    @Override
    public void defaultColor(int red, int green, int blue, int alpha) {
        // Only the flag is kept; the engine also stores the colour and writes it into later
        // vertices.
        defaultColorSet = true;
    }

    @Override
    public void unsetDefaultColor() {
        defaultColorSet = false;
    }

    /** A finished batch: its mode, format and vertex count. */
    public static final class RenderedBuffer {
        private final VertexFormat.Mode mode;
        private final VertexFormat format;
        private final int vertexCount;
        private boolean released;

        RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, int vertexCount) {
            this.mode = mode;
            this.format = format;
            this.vertexCount = vertexCount;
        }

        public VertexFormat.Mode mode() {
            return mode;
        }

        public VertexFormat format() {
            return format;
        }

        public int vertexCount() {
            return vertexCount;
        }

        public boolean isEmpty() {
            return vertexCount == 0;
        }

        /** isEmpty. */
        public boolean m_231199_() {
            return isEmpty();
        }

        public void release() {
            released = true;
        }

        /** release. */
        public void m_231200_() {
            release();
        }

        public boolean released() {
            return released;
        }
    }
}
