// Stand-in for the engine's CubeDeformation: how far a cube grows on each axis.
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    public static final CubeDeformation NONE = new CubeDeformation(0.0F);
    /** NONE. */
    public static final CubeDeformation f_171458_ = NONE;

    final float growX;
    final float growY;
    final float growZ;

    public CubeDeformation(float growX, float growY, float growZ) {
        this.growX = growX;
        this.growY = growY;
        this.growZ = growZ;
    }

    public CubeDeformation(float grow) {
        this(grow, grow, grow);
    }

    public CubeDeformation extend(float grow) {
        return new CubeDeformation(growX + grow, growY + grow, growZ + grow);
    }

    /** extend(float). */
    public CubeDeformation m_171469_(float grow) {
        return extend(grow);
    }

    public CubeDeformation extend(float x, float y, float z) {
        return new CubeDeformation(growX + x, growY + y, growZ + z);
    }

    /** extend(float, float, float). */
    public CubeDeformation m_171471_(float x, float y, float z) {
        return extend(x, y, z);
    }
}
