// Stand-in for the engine's ServerAdvancementManager: the server's advancements by id.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /** getAdvancement: the advancement with this id, or null. */
    @Nullable
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }

    /** Adds an advancement under its id (the host's part of loading data). */
    public void add(ResourceLocation id, Advancement advancement) {
        advancements.put(id, advancement);
    }
}
