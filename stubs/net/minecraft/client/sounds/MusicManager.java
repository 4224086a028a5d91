// Stand-in for the engine's MusicManager: the game's own background music, which the stand-in
// never plays, so there is no song to stop.
package net.minecraft.client.sounds;

public class MusicManager {
    /** stopPlaying. */
    public void m_120186_() {
    }
}
