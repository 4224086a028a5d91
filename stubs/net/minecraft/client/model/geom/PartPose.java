// Stand-in for the engine's PartPose: a part's offset and rotation.
package net.minecraft.client.model.geom;

public final class PartPose {
    /** ZERO. */
    public static final PartPose f_171404_ = new PartPose(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
    public static final PartPose ZERO = f_171404_;

    /** x. */
    public final float f_171405_;
    /** y. */
    public final float f_171406_;
    /** z. */
    public final float f_171407_;
    /** xRot. */
    public final float f_171408_;
    /** yRot. */
    public final float f_171409_;
    /** zRot. */
    public final float f_171410_;

    private PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
        this.f_171405_ = x;
        this.f_171406_ = y;
        this.f_171407_ = z;
        this.f_171408_ = xRot;
        this.f_171409_ = yRot;
        this.f_171410_ = zRot;
    }

    public static PartPose offset(float x, float y, float z) {
        return offsetAndRotation(x, y, z, 0.0F, 0.0F, 0.0F);
    }

    /** offset. */
    public static PartPose m_171419_(float x, float y, float z) {
        return offset(x, y, z);
    }

    public static PartPose rotation(float xRot, float yRot, float zRot) {
        return offsetAndRotation(0.0F, 0.0F, 0.0F, xRot, yRot, zRot);
    }

    /** rotation. */
    public static PartPose m_171430_(float xRot, float yRot, float zRot) {
        return rotation(xRot, yRot, zRot);
    }

    public static PartPose offsetAndRotation(float x, float y, float z, float xRot, float yRot, float zRot) {
        return new PartPose(x, y, z, xRot, yRot, zRot);
    }

    /** offsetAndRotation. */
    public static PartPose m_171423_(float x, float y, float z, float xRot, float yRot, float zRot) {
        return offsetAndRotation(x, y, z, xRot, yRot, zRot);
    }

    @Override
    public String toString() {
        return "PartPose[" + f_171405_ + ", " + f_171406_ + ", " + f_171407_ + " / " + f_171408_ + ", "
            + f_171409_ + ", " + f_171410_ + "]";
    }
}
