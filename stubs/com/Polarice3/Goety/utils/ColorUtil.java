// Stand-in for the spell framework's ColorUtil: a colour as red, green, blue and alpha in 0..1.
package com.Polarice3.Goety.utils;

public class ColorUtil {
    public final float red;
    public final float green;
    public final float blue;
    public final float alpha;

    public ColorUtil(float red, float green, float blue) {
        this(red, green, blue, 1.0F);
    }

    public ColorUtil(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /** From a 0xRRGGBB colour. */
    public ColorUtil(int rgb) {
        this(((rgb >> 16) & 0xFF) / 255.0F, ((rgb >> 8) & 0xFF) / 255.0F, (rgb & 0xFF) / 255.0F);
    }

    public float red() {
        return red;
    }

    public float green() {
        return green;
    }

    public float blue() {
        return blue;
    }

    public float alpha() {
        return alpha;
    }

    /** As 0xAARRGGBB. */
    public int argb() {
        return (Math.round(alpha * 255) & 0xFF) << 24 | (Math.round(red * 255) & 0xFF) << 16
                | (Math.round(green * 255) & 0xFF) << 8 | (Math.round(blue * 255) & 0xFF);
    }

    @Override
    public String toString() {
        return String.format("ColorUtil[%.2f, %.2f, %.2f, %.2f]", red, green, blue, alpha);
    }
}
