// Stand-in for the engine's Tesselator: one shared builder; end() hands its batch to the uploader.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator(0x200000);

    private final BufferBuilder builder;

    public Tesselator(int capacity) {
        this.builder = new BufferBuilder(capacity);
    }

    public Tesselator() {
        this(0x200000);
    }

    public static Tesselator getInstance() {
        return INSTANCE;
    }

    /** getInstance. */
    public static Tesselator m_85913_() {
        return getInstance();
    }

    public BufferBuilder getBuilder() {
        return builder;
    }

    /** getBuilder. */
    public BufferBuilder m_85915_() {
        return getBuilder();
    }

    public void end() {
        BufferUploader.drawWithShader(builder.end());
    }

    /** end. */
    public void m_85914_() {
        end();
    }
}
