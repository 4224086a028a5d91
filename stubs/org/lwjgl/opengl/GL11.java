// Stand-in for the graphics device's GL 1.1 calls (the host has no GPU or GL context): the
// constants the mod names and the two calls it makes. The stand-in renderer rasterizes nothing, so
// the depth attachment holds its cleared value.
package org.lwjgl.opengl;

import java.util.Arrays;

public final class GL11 {
    public static final int GL_NEAREST = 0x2600;
    public static final int GL_LINEAR = 0x2601;
    public static final int GL_COLOR_BUFFER_BIT = 0x4000;
    public static final int GL_FLOAT = 0x1406;
    public static final int GL_DEPTH_COMPONENT = 0x1902;

    private GL11() {
    }

    /** The depth range draws are mapped into; nothing is rasterized here, so it changes nothing. */
    public static void glDepthRange(double near, double far) {
    }

    /** Reads a block of the frame's depth, which holds its cleared value, 1. */
    public static void glReadPixels(int x, int y, int width, int height, int format, int type, float[] pixels) {
        Arrays.fill(pixels, 0, Math.min(pixels.length, width * height), 1.0F);
    }
}
