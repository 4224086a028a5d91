// Stand-in for the engine's Keyframe: a time, a target vector and how to ease into this key.
package net.minecraft.client.animation;

import org.joml.Vector3f;

public record Keyframe(float timestamp, Vector3f target, AnimationChannel.Interpolation interpolation) {
}
