// Stand-in for the engine's Level: only what this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

public abstract class Level {
    /** OVERWORLD. */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    private final ResourceKey<Level> dimension;
    private long dayTime;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    /** dimension. */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** Sets the clock of the day (0 is sunrise, 24000 a whole day). */
    public void setDayTime(long time) {
        dayTime = time;
    }

    /** getMoonPhase: 0 is full, 4 is new; one phase a day. */
    public int m_46941_() {
        return (int) Math.floorMod(dayTime / 24000L, 8L);
    }

    /** getServer: null on the client. */
    public MinecraftServer m_7654_() {
        return null;
    }
}
