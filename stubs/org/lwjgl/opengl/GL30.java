// Stand-in for the graphics device's GL 3.0 names (the host has no GPU): the framebuffer targets
// the mod names.
package org.lwjgl.opengl;

public final class GL30 {
    public static final int GL_READ_FRAMEBUFFER = 0x8CA8;
    public static final int GL_DRAW_FRAMEBUFFER = 0x8CA9;
    public static final int GL_FRAMEBUFFER = 0x8D40;

    private GL30() {
    }
}
