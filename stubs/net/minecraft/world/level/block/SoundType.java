// Stand-in for the engine's SoundType: the sound set of a block, by name.
package net.minecraft.world.level.block;

public class SoundType {
    /** GRASS. */
    public static final SoundType f_56740_ = new SoundType("grass");
    /** STONE. */
    public static final SoundType f_56742_ = new SoundType("stone");
    /** GLASS. */
    public static final SoundType f_56743_ = new SoundType("glass");
    /** WOOL. */
    public static final SoundType f_56745_ = new SoundType("wool");
    /** AMETHYST. */
    public static final SoundType f_154654_ = new SoundType("amethyst");
    /** AMETHYST_CLUSTER. */
    public static final SoundType f_154655_ = new SoundType("amethyst_cluster");

    private final String name;

    /**
     * Holds only a name; Minecraft's sound type holds volume, pitch and the break, step, place,
     * hit and fall sounds.
     */
    public SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
