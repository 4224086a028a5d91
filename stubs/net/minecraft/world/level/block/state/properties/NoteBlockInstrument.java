// Stand-in for the engine's NoteBlockInstrument: the sound a note block makes over this block.
package net.minecraft.world.level.block.state.properties;

/**
 * Holds only these two constants and does not implement StringRepresentable as the engine's enum
 * does.
 */
public enum NoteBlockInstrument {
    HARP,
    GUITAR
}
