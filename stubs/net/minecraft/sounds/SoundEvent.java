// Stand-in for the engine's SoundEvent: only what this mod calls.
package net.minecraft.sounds;

public class SoundEvent {
}
