// Stand-in for the engine's PoseStack: a real stack of joml pose and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.addLast(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void pushPose() {
        Pose top = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    /** pushPose. */
    public void m_85836_() {
        pushPose();
    }

    public void popPose() {
        poses.removeLast();
    }

    /** popPose. */
    public void m_85849_() {
        popPose();
    }

    public Pose last() {
        return poses.getLast();
    }

    /** last. */
    public Pose m_85850_() {
        return last();
    }

    public boolean clear() {
        return poses.size() == 1;
    }

    /** clear (true when only the base pose is left). */
    public boolean m_85851_() {
        return clear();
    }

    public void translate(double x, double y, double z) {
        translate((float) x, (float) y, (float) z);
    }

    /** translate(double, double, double). */
    public void m_85837_(double x, double y, double z) {
        translate(x, y, z);
    }

    public void translate(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    /** translate(float, float, float). */
    public void m_252880_(float x, float y, float z) {
        translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        Pose top = poses.getLast();
        top.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0.0F) {
                top.normal.scale(-1.0F);
            }
            return;
        }
        // A zero factor leaves the normal matrix as it was here; the engine has no such check and
        // divides by zero.
        if (x == 0.0F || y == 0.0F || z == 0.0F) {
            return;
        }
        // The normal matrix takes the inverse scale, rescaled so its determinant stays 1.
        float ix = 1.0F / x;
        float iy = 1.0F / y;
        float iz = 1.0F / z;
        // An exact cube root; the engine uses a fast approximate inverse cube root, so results can
        // differ in the last digits.
        float norm = 1.0F / (float) Math.cbrt(ix * iy * iz);
        top.normal.scale(norm * ix, norm * iy, norm * iz);
    }

    /** scale. */
    public void m_85841_(float x, float y, float z) {
        scale(x, y, z);
    }

    public void mulPose(Quaternionf rotation) {
        Pose top = poses.getLast();
        top.pose.rotate(rotation);
        top.normal.rotate(rotation);
    }

    /** mulPose. */
    public void m_252781_(Quaternionf rotation) {
        mulPose(rotation);
    }

    public void rotateAround(Quaternionf rotation, float x, float y, float z) {
        Pose top = poses.getLast();
        top.pose.rotateAround(rotation, x, y, z);
        top.normal.rotate(rotation);
    }

    /** rotateAround. */
    public void m_272245_(Quaternionf rotation, float x, float y, float z) {
        rotateAround(rotation, x, y, z);
    }

    public void setIdentity() {
        Pose top = poses.getLast();
        top.pose.identity();
        top.normal.identity();
    }

    /** setIdentity. */
    public void m_166856_() {
        setIdentity();
    }

    public void mulPoseMatrix(Matrix4f matrix) {
        poses.getLast().pose.mul(matrix);
    }

    /** mulPoseMatrix. */
    public void m_252931_(Matrix4f matrix) {
        mulPoseMatrix(matrix);
    }

    /** One entry of the stack: the pose matrix and its normal matrix. */
    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() {
            return pose;
        }

        /** pose. */
        public Matrix4f m_252922_() {
            return pose;
        }

        public Matrix3f normal() {
            return normal;
        }

        /** normal. */
        public Matrix3f m_252943_() {
            return normal;
        }
    }
}
