// Stand-in for the engine's GlStateManager: no GL calls; keeps the bound framebuffer and blend factors.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private static int readFramebuffer;
    private static int drawFramebuffer;
    /**
     * Starts at SRC_ALPHA, ONE_MINUS_SRC_ALPHA, ONE, ZERO; OpenGL's initial blend state, which the
     * engine's cache follows, is ONE, ZERO, ONE, ZERO.
     */
    private static final int[] BLEND = {770, 771, 1, 0};

    private GlStateManager() {
    }

    /** Binds a framebuffer id to GL_READ_FRAMEBUFFER (0x8CA8), GL_DRAW_FRAMEBUFFER (0x8CA9) or both. */
    public static void _glBindFramebuffer(int target, int framebuffer) {
        if (target == 0x8CA8) {
            readFramebuffer = framebuffer;
        } else if (target == 0x8CA9) {
            drawFramebuffer = framebuffer;
        } else {
            readFramebuffer = framebuffer;
            drawFramebuffer = framebuffer;
        }
    }

    /**
     * Does nothing here; the engine copies the given rectangle from the read framebuffer to the
     * draw framebuffer.
     */
    public static void _glBlitFrameBuffer(int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0,
                                          int dstX1, int dstY1, int mask, int filter) {
    }

    /** The framebuffer bound for drawing. */
    public static int getBoundFramebuffer() {
        return drawFramebuffer;
    }

    /** The framebuffer bound for reading. */
    public static int getReadFramebuffer() {
        return readFramebuffer;
    }

    public static void _blendFunc(int source, int dest) {
        _blendFuncSeparate(source, dest, source, dest);
    }

    public static void _blendFuncSeparate(int sourceRgb, int destRgb, int sourceAlpha, int destAlpha) {
        BLEND[0] = sourceRgb;
        BLEND[1] = destRgb;
        BLEND[2] = sourceAlpha;
        BLEND[3] = destAlpha;
    }

    /** The four blend factors last set (source rgb, dest rgb, source alpha, dest alpha). */
    public static int[] blendFactors() {
        return BLEND.clone();
    }

    /** Source blend factors with their GL values. */
    public enum SourceFactor {
        CONSTANT_ALPHA(32771),
        CONSTANT_COLOR(32769),
        DST_ALPHA(772),
        DST_COLOR(774),
        ONE(1),
        ONE_MINUS_CONSTANT_ALPHA(32772),
        ONE_MINUS_CONSTANT_COLOR(32770),
        ONE_MINUS_DST_ALPHA(773),
        ONE_MINUS_DST_COLOR(775),
        ONE_MINUS_SRC_ALPHA(771),
        ONE_MINUS_SRC_COLOR(769),
        SRC_ALPHA(770),
        SRC_ALPHA_SATURATE(776),
        SRC_COLOR(768),
        ZERO(0);

        public final int value;

        SourceFactor(int value) {
            this.value = value;
        }
    }

    /** Destination blend factors with their GL values. */
    public enum DestFactor {
        CONSTANT_ALPHA(32771),
        CONSTANT_COLOR(32769),
        DST_ALPHA(772),
        DST_COLOR(774),
        ONE(1),
        ONE_MINUS_CONSTANT_ALPHA(32772),
        ONE_MINUS_CONSTANT_COLOR(32770),
        ONE_MINUS_DST_ALPHA(773),
        ONE_MINUS_DST_COLOR(775),
        ONE_MINUS_SRC_ALPHA(771),
        ONE_MINUS_SRC_COLOR(769),
        SRC_ALPHA(770),
        SRC_COLOR(768),
        ZERO(0);

        public final int value;

        DestFactor(int value) {
            this.value = value;
        }
    }
}
