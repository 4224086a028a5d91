// Stand-in for the engine's LevelRenderer: the client level it draws and the sky pass's star brightness.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;

import org.joml.Matrix4f;

public class LevelRenderer {
    private ClientLevel level;
    private float lastStarBrightness;

    /** setLevel. */
    public void m_109701_(ClientLevel level) {
        this.level = level;
    }

    /** The sky pass: reads the level's star brightness (drawing nothing). */
    public void renderSky(PoseStack poseStack, Matrix4f projection, float partialTick) {
        lastStarBrightness = level == null ? 0.0F : level.getStarBrightness(partialTick);
    }

    /** setBlocksDirty: marks a box of blocks for a redraw (nothing is cached here, so nothing to redo). */
    public void m_109494_(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
    }

    /** The star brightness the last sky pass used. */
    public float lastStarBrightness() {
        return lastStarBrightness;
    }
}
