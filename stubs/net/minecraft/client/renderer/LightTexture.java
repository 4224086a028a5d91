// Stand-in for the engine's LightTexture: packing of block and sky light into one int.
package net.minecraft.client.renderer;

/**
 * Packs and reads light as the engine does: pack(15, 15) = 240 | 15728640 = 15728880, the
 * FULL_BRIGHT value.
 */
public class LightTexture {
    public static final int FULL_BRIGHT = 15728880;
    /** FULL_BRIGHT. */
    public static final int f_173040_ = FULL_BRIGHT;
    public static final int FULL_SKY = 15728640;
    public static final int FULL_BLOCK = 240;

    private LightTexture() {
    }

    /** pack. */
    public static int m_109885_(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    public static int pack(int blockLight, int skyLight) {
        return m_109885_(blockLight, skyLight);
    }

    /** block. */
    public static int m_109883_(int packed) {
        return packed >> 4 & 0xFFFF;
    }

    /** sky. */
    public static int m_109894_(int packed) {
        return packed >> 20 & 0xFFFF;
    }
}
