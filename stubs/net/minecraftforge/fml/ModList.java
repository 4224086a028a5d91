// Stand-in for the loader's ModList: the ids of the mods loaded in this run.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Called by the loader (the host) for each mod it loads, and for the other mods its setting names. */
    public void add(String modId) {
        loaded.add(modId);
    }
}
