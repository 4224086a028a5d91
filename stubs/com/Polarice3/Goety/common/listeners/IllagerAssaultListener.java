// Stand-in for the spell framework's IllagerAssaultListener: the pool of raider kinds an illager
// assault draws from, by id. It starts with the engine's own illagers; more can be added.
package com.Polarice3.Goety.common.listeners;

import com.Polarice3.Goety.common.events.IllagerSpawner;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class IllagerAssaultListener {
    public static final Map<ResourceLocation, IllagerSpawner.IllagerDataType> ILLAGER_LIST = new LinkedHashMap<>();

    static {
        add("pillager", 1.0D, 1.0F, 1, 3);
        add("vindicator", 2.0D, 0.8F, 0, 2);
        add("evoker", 4.0D, 0.4F, 0, 1);
    }

    private static void add(String name, double thresholdTimes, float chance, int init, int max) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        ILLAGER_LIST.put(id, new IllagerSpawner.IllagerDataType(id, thresholdTimes, chance, init, max));
    }
}
