// Stand-in for the loader's FMLEnvironment: the physical side this process runs as (the host is a
// client with its own integrated server).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Fixed to CLIENT here and can be reassigned; in Forge it is set once from the launch target.
     */
    public static Dist dist = Dist.CLIENT;
}
