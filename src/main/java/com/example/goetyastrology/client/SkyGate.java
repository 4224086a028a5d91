package com.example.goetyastrology.client;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.level.material.FogType;

/** Tells the sky renderers when the sky should not be drawn. */
final class SkyGate {
    private SkyGate() {
    }

    /** True while the camera is inside a fluid or other fog-producing medium. */
    static boolean hidden() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Before a level and game renderer exist, the sky is treated as visible.
        if (minecraft.f_91073_ == null || minecraft.f_91063_ == null) {
            return false;
        }
        Camera camera = minecraft.f_91063_.m_109153_();
        return camera.m_167685_() != FogType.NONE;
    }

    /** Also hidden once the moon-gaze eye effect is more than half blended in. */
    static boolean hiddenForGaze() {
        // The sky hides once the gaze blend passes 0.5, even with no fog.
        return hidden() || ClientMoonGaze.eyeBlend() > 0.5F;
    }
}
