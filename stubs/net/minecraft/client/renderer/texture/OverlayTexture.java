// Stand-in for the engine's OverlayTexture: packs the white-flash and red-hurt overlay coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** NO_OVERLAY. */
    public static final int f_118083_ = m_118093_(0, 10);
    public static final int NO_OVERLAY = f_118083_;

    private OverlayTexture() {
    }

    /** u: the white-flash column for a progress in 0..1. */
    public static int m_118088_(float whiteProgress) {
        return (int) (whiteProgress * 15.0F);
    }

    /** v: the row for hurt (red) or not. */
    public static int m_118096_(boolean hurt) {
        return hurt ? 3 : 10;
    }

    /** pack(u, v). */
    public static int m_118093_(int u, int v) {
        return u | v << 16;
    }

    /** pack(whiteProgress, hurt). */
    public static int m_118090_(float whiteProgress, boolean hurt) {
        return m_118093_(m_118088_(whiteProgress), m_118096_(hurt));
    }
}
