// Stand-in for the engine's Options (client settings): only what this mod calls.
package net.minecraft.client;

public class Options {
    /** hideGui. */
    public boolean f_92062_;
    private int renderDistance = 12;
    private final OptionInstance<Integer> fov = new OptionInstance<>(70);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    /** getEffectiveRenderDistance, in chunks. */
    public int m_193772_() {
        return renderDistance;
    }

    public void setRenderDistance(int chunks) {
        this.renderDistance = chunks;
    }

    /** fov, in degrees. */
    public OptionInstance<Integer> m_231837_() {
        return fov;
    }

    /** getCameraType. */
    public CameraType m_92176_() {
        return cameraType;
    }

    /** setCameraType. */
    public void m_92157_(CameraType type) {
        this.cameraType = type;
    }

    /** getBackgroundColor: the text-background colour, with the given alpha-less fallback. */
    public int m_92143_(int fallback) {
        // Always gives the fallback. The engine gives it only when the background is for chat
        // only, and otherwise builds the colour from the opacity setting.
        return fallback;
    }
}
