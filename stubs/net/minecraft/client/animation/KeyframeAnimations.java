// Stand-in for the engine's KeyframeAnimations: samples a clip at a time and adds it onto model parts.
package net.minecraft.client.animation;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

public class KeyframeAnimations {
    private KeyframeAnimations() {
    }

    /**
     * Adds the clip's pose at {@code elapsedMillis} onto the model's parts, each channel's vector
     * multiplied by {@code scale}. Looping clips wrap around their length; one-shot clips hold
     * their last pose once past it.
     */
    public static void animate(HierarchicalModel<?> model, AnimationDefinition definition, long elapsedMillis,
                               float scale, Vector3f cache) {
        float seconds = elapsedSeconds(definition, elapsedMillis);
        for (Map.Entry<String, List<AnimationChannel>> bone : definition.boneAnimations().entrySet()) {
            ModelPart part = model.getAnyDescendantWithName(bone.getKey()).orElse(null);
            if (part == null) {
                continue;
            }
            for (AnimationChannel channel : bone.getValue()) {
                Keyframe[] keys = channel.keyframes();
                if (keys.length == 0) {
                    continue;
                }
                int from = 0;
                for (int i = 0; i < keys.length; i++) {
                    if (keys[i].timestamp() <= seconds) {
                        from = i;
                    }
                }
                int to = Math.min(keys.length - 1, from + 1);
                float span = keys[to].timestamp() - keys[from].timestamp();
                float alpha = span > 0.0F ? (seconds - keys[from].timestamp()) / span : 0.0F;
                alpha = Math.max(0.0F, Math.min(1.0F, alpha));
                keys[to].interpolation().apply(cache, alpha, keys, from, to, scale);
                channel.target().apply(part, cache);
            }
        }
    }

    /** animate. */
    public static void m_232319_(HierarchicalModel<?> model, AnimationDefinition definition, long elapsedMillis,
                                 float scale, Vector3f cache) {
        animate(model, definition, elapsedMillis, scale, cache);
    }

    private static float elapsedSeconds(AnimationDefinition definition, long elapsedMillis) {
        float seconds = elapsedMillis / 1000.0F;
        float length = definition.lengthInSeconds();
        if (length <= 0.0F) {
            return 0.0F;
        }
        // Clamps one-shot clips to their length and gives 0 for a non-positive length. The engine
        // returns the raw seconds for one-shot clips.
        return definition.looping() ? seconds % length : Math.min(seconds, length);
    }

    /** A position key; model y points down, so y is flipped. */
    public static Vector3f posVec(float x, float y, float z) {
        return new Vector3f(x, -y, z);
    }

    /** posVec. */
    public static Vector3f m_253126_(float x, float y, float z) {
        return posVec(x, y, z);
    }

    /** A rotation key given in degrees, stored in radians. */
    public static Vector3f degreeVec(float x, float y, float z) {
        return new Vector3f((float) Math.toRadians(x), (float) Math.toRadians(y), (float) Math.toRadians(z));
    }

    /** degreeVec. */
    public static Vector3f m_253186_(float x, float y, float z) {
        return degreeVec(x, y, z);
    }

    /** A scale key, stored as the change from 1. */
    public static Vector3f scaleVec(double x, double y, double z) {
        return new Vector3f((float) (x - 1.0D), (float) (y - 1.0D), (float) (z - 1.0D));
    }

    /** scaleVec. */
    public static Vector3f m_253004_(double x, double y, double z) {
        return scaleVec(x, y, z);
    }
}
