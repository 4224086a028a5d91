// Stand-in for the engine's AnimationChannel: one target (position, rotation or scale) and its keyframes.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

public record AnimationChannel(Target target, Keyframe... keyframes) {
    /** Applies an interpolated vector to a part. */
    public interface Target {
        void apply(ModelPart part, Vector3f value);
    }

    /** Computes the vector between keyframe {@code from} and keyframe {@code to} at {@code alpha}. */
    public interface Interpolation {
        Vector3f apply(Vector3f dest, float alpha, Keyframe[] keyframes, int from, int to, float scale);
    }

    /** The three targets a channel can drive. */
    public static final class Targets {
        public static final Target POSITION = ModelPart::offsetPos;
        public static final Target ROTATION = ModelPart::offsetRotation;
        public static final Target SCALE = ModelPart::offsetScale;

        /** POSITION. */
        public static final Target f_232250_ = POSITION;
        /** ROTATION. */
        public static final Target f_232251_ = ROTATION;
        /** SCALE. */
        public static final Target f_232252_ = SCALE;

        private Targets() {
        }
    }

    /** Linear and Catmull-Rom easing between keyframes. */
    public static final class Interpolations {
        public static final Interpolation LINEAR = (dest, alpha, keys, from, to, scale) -> {
            Vector3f a = keys[from].target();
            Vector3f b = keys[to].target();
            return dest.set(a.x() + (b.x() - a.x()) * alpha, a.y() + (b.y() - a.y()) * alpha,
                a.z() + (b.z() - a.z()) * alpha).mul(scale);
        };

        public static final Interpolation CATMULLROM = (dest, alpha, keys, from, to, scale) -> {
            Vector3f p0 = keys[Math.max(0, from - 1)].target();
            Vector3f p1 = keys[from].target();
            Vector3f p2 = keys[to].target();
            Vector3f p3 = keys[Math.min(keys.length - 1, to + 1)].target();
            return dest.set(spline(alpha, p0.x(), p1.x(), p2.x(), p3.x()),
                spline(alpha, p0.y(), p1.y(), p2.y(), p3.y()),
                spline(alpha, p0.z(), p1.z(), p2.z(), p3.z())).mul(scale);
        };

        /** LINEAR. */
        public static final Interpolation f_232229_ = LINEAR;
        /** CATMULLROM. */
        public static final Interpolation f_232230_ = CATMULLROM;

        private Interpolations() {
        }

        /** Uniform Catmull-Rom spline through p1 (t = 0) and p2 (t = 1). */
        private static float spline(float t, float p0, float p1, float p2, float p3) {
            float t2 = t * t;
            float t3 = t2 * t;
            return 0.5F * (2.0F * p1 + (p2 - p0) * t + (2.0F * p0 - 5.0F * p1 + 4.0F * p2 - p3) * t2
                + (3.0F * p1 - p0 - 3.0F * p2 + p3) * t3);
        }
    }
}
