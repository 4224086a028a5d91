// Stand-in for the engine's AnimationDefinition: a clip's length, looping flag and channels per part name.
package net.minecraft.client.animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public record AnimationDefinition(float lengthInSeconds, boolean looping, Map<String, List<AnimationChannel>> boneAnimations) {
    /** Collects channels per part name. */
    public static class Builder {
        private final float length;
        private final Map<String, List<AnimationChannel>> animationByBone = new LinkedHashMap<>();
        private boolean looping;

        private Builder(float length) {
            this.length = length;
        }

        public static Builder withLength(float length) {
            return new Builder(length);
        }

        /** withLength. */
        public static Builder m_232275_(float length) {
            return withLength(length);
        }

        public Builder looping() {
            this.looping = true;
            return this;
        }

        /** looping. */
        public Builder m_232274_() {
            return looping();
        }

        public Builder addAnimation(String bone, AnimationChannel channel) {
            animationByBone.computeIfAbsent(bone, key -> new ArrayList<>()).add(channel);
            return this;
        }

        /** addAnimation. */
        public Builder m_232279_(String bone, AnimationChannel channel) {
            return addAnimation(bone, channel);
        }

        public AnimationDefinition build() {
            Map<String, List<AnimationChannel>> copy = new LinkedHashMap<>();
            // The built definition gets its own unmodifiable copy of each part's channel list, so
            // later addAnimation calls on this builder don't reach it; the game's builder hands
            // its own map straight to the definition.
            animationByBone.forEach((bone, channels) -> copy.put(bone, List.copyOf(channels)));
            return new AnimationDefinition(length, looping, copy);
        }

        /** build. */
        public AnimationDefinition m_232282_() {
            return build();
        }
    }
}
