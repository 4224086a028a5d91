// Stand-in for the engine's Window: a framebuffer size and the GUI scale derived from it (no real window).
package com.mojang.blaze3d.platform;

public final class Window {
    private int width;
    private int height;
    private double guiScale;
    private int guiScaledWidth;
    private int guiScaledHeight;

    /** A 1280x720 window with the automatic GUI scale. */
    public Window() {
        this(1280, 720);
    }

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
        m_85378_(m_85385_(0, false));
    }

    /** getWidth (framebuffer pixels). */
    public int m_85441_() {
        return width;
    }

    /** getHeight (framebuffer pixels). */
    public int m_85442_() {
        return height;
    }

    /** getScreenWidth. */
    public int m_85443_() {
        // Gives the framebuffer width, as the next method gives its height; the engine's screen
        // size is in window coordinates and can differ from it on high-density displays.
        return width;
    }

    /** getScreenHeight. */
    public int m_85444_() {
        return height;
    }

    /** getGuiScaledWidth. */
    public int m_85445_() {
        return guiScaledWidth;
    }

    /** getGuiScaledHeight. */
    public int m_85446_() {
        return guiScaledHeight;
    }

    /** getGuiScale. */
    public double m_85449_() {
        return guiScale;
    }

    /** calculateScale: the wanted scale, or the largest that keeps at least 320x240 GUI pixels when 0. */
    public int m_85385_(int wanted, boolean forceUnicode) {
        int scale = 1;
        while (scale != wanted && scale < width && scale < height
            && width / (scale + 1) >= 320 && height / (scale + 1) >= 240) {
            scale++;
        }
        if (forceUnicode && scale % 2 != 0) {
            scale++;
        }
        return scale;
    }

    /** setGuiScale. */
    public void m_85378_(double scale) {
        this.guiScale = scale;
        int w = (int) (width / scale);
        this.guiScaledWidth = width / scale > w ? w + 1 : w;
        int h = (int) (height / scale);
        this.guiScaledHeight = height / scale > h ? h + 1 : h;
    }

    /** Resizes the framebuffer and recomputes the GUI size at the current scale. */
    public void resize(int newWidth, int newHeight) {
        this.width = newWidth;
        this.height = newHeight;
        m_85378_(guiScale);
    }
}
