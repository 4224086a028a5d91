// Stand-in for the engine's SoundInstance (a sound being played on the client): only what this mod calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public interface SoundInstance {
    /** getLocation. */
    ResourceLocation m_7904_();

    /** getSource. */
    SoundSource m_8070_();

    /** isLooping. */
    boolean m_7775_();

    /** isRelative. */
    boolean m_7796_();

    /** getDelay. */
    int m_7766_();

    /** getVolume. */
    float m_7769_();

    /** getPitch. */
    float m_7783_();

    /** getX. */
    double m_7772_();

    /** getY. */
    double m_7780_();

    /** getZ. */
    double m_7778_();

    /** getAttenuation. */
    Attenuation m_7438_();

    /** How the sound fades with distance. */
    enum Attenuation {
        NONE,
        LINEAR
    }
}
