// Stand-in for the engine's SoundManager: keeps the sounds playing (nothing is heard); ticks the tickable ones.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    /** Whether starts and stops are printed. */
    public static boolean PRINT = !Boolean.getBoolean("host.quiet");

    private final List<SoundInstance> playing = new ArrayList<>();

    /** play. */
    public void m_120367_(SoundInstance sound) {
        playing.add(sound);
        if (PRINT) {
            System.out.println("[client sound] play " + sound.m_7904_() + " (" + sound.m_8070_() + ", volume " + sound.m_7769_() + ")");
        }
    }

    /** stop. */
    public void m_120399_(SoundInstance sound) {
        if (playing.remove(sound) && PRINT) {
            System.out.println("[client sound] stop " + sound.m_7904_());
        }
    }

    /** stop: every sound. */
    public void m_120407_() {
        playing.clear();
    }

    /** isActive. */
    public boolean m_120403_(SoundInstance sound) {
        return playing.contains(sound);
    }

    /** tick: tickable sounds tick; stopped ones and finished one-shots leave. */
    public void m_120389_(boolean paused) {
        if (paused) {
            return;
        }
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.m_7788_();
                if (tickable.m_7801_()) {
                    m_120399_(sound);
                }
            } else if (!sound.m_7775_()) {
                playing.remove(sound);
            }
        }
    }

    /** The sounds playing now. */
    public List<SoundInstance> playing() {
        return Collections.unmodifiableList(playing);
    }
}
