// Stand-in for the engine's ServerAdvancementManager: the server's advancements by id, loaded from
// the packs' data/<namespace>/advancements/<path>.json.
package net.minecraft.server;

import com.google.gson.JsonElement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /** getAdvancement: the advancement with this id, or null. */
    @Nullable
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }

    /** Every advancement, in loading order. */
    public Collection<Advancement> all() {
        return Collections.unmodifiableCollection(advancements.values());
    }

    /** Adds an advancement under its id. */
    public void add(ResourceLocation id, Advancement advancement) {
        // The engine's manager has no such method; its advancements come only from the packs' data
        // on reload.
        advancements.put(id, advancement);
    }

    /**
     * Reads the packs' advancements (criteria name registered triggers) and adds them, each once its
     * parent is there. A file that does not read, or whose parent never comes, is left out and
     * printed. Returns the ids added.
     */
    public List<ResourceLocation> load(ResourceManager resources) {
        Map<ResourceLocation, Advancement.Builder> pending = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, JsonElement> file : resources.listLastJson("advancements").entrySet()) {
            try {
                pending.put(file.getKey(), Advancement.Builder.m_138380_(file.getValue().getAsJsonObject(),
                        new DeserializationContext(file.getKey())));
            } catch (RuntimeException e) {
                System.out.println("[host] advancement " + file.getKey() + " left out: " + e.getMessage());
            }
        }
        List<ResourceLocation> added = new ArrayList<>();
        boolean progress = true;
        while (progress && !pending.isEmpty()) {
            progress = false;
            for (var it = pending.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<ResourceLocation, Advancement.Builder> entry = it.next();
                if (!entry.getValue().m_138392_(advancements::get)) continue;
                add(entry.getKey(), entry.getValue().m_138403_(entry.getKey()));
                added.add(entry.getKey());
                it.remove();
                progress = true;
            }
        }
        pending.keySet().forEach(id -> System.out.println("[host] advancement " + id + " left out: its parent is missing"));
        return added;
    }
}
