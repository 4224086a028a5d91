// Stand-in for the engine's BakedQuad: one quad's packed vertex data, tint, face and sprite.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public class BakedQuad {
    /** vertices. */
    protected final int[] f_111292_;
    /** tintIndex. */
    protected final int f_111293_;
    /** direction. */
    protected final Direction f_111294_;
    /** sprite. */
    protected final TextureAtlasSprite f_111295_;
    private final boolean shade;

    public BakedQuad(int[] vertices, int tintIndex, Direction direction, TextureAtlasSprite sprite, boolean shade) {
        this.f_111292_ = vertices;
        this.f_111293_ = tintIndex;
        this.f_111294_ = direction;
        this.f_111295_ = sprite;
        this.shade = shade;
    }

    /** getVertices. */
    public int[] m_111303_() {
        return f_111292_;
    }

    /** isTinted. */
    public boolean m_111304_() {
        return f_111293_ != -1;
    }

    /** getTintIndex. */
    public int m_111305_() {
        return f_111293_;
    }

    /** getDirection. */
    public Direction m_111306_() {
        return f_111294_;
    }

    /** getSprite. */
    public TextureAtlasSprite m_173410_() {
        return f_111295_;
    }

    /** isShade. */
    public boolean m_111307_() {
        return shade;
    }
}
