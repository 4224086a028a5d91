// Stand-in for the engine's Biome: here only its mob spawn lists.
package net.minecraft.world.level.biome;

public class Biome {
    private final MobSpawnSettings mobSettings;

    public Biome(MobSpawnSettings mobSettings) {
        this.mobSettings = mobSettings;
    }

    /** getMobSettings. */
    public MobSpawnSettings m_47518_() {
        return mobSettings;
    }
}
