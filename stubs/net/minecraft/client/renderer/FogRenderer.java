// Stand-in for the engine's FogRenderer: the fog modes.
package net.minecraft.client.renderer;

public class FogRenderer {
    private FogRenderer() {
    }

    /** Which fog is being set up. */
    public enum FogMode {
        FOG_SKY,
        FOG_TERRAIN
    }
}
