// Stand-in for the engine's ItemProperties: item model predicates by item and property id.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ItemPropertyFunction>> PROPERTIES = new HashMap<>();

    private ItemProperties() {
    }

    public static ItemPropertyFunction register(Item item, ResourceLocation id, ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, key -> new HashMap<>()).put(id, function);
        return function;
    }

    /** getProperty: the predicate registered for the item and id, or null. */
    public static ItemPropertyFunction m_117829_(Item item, ResourceLocation id) {
        // Only per-item predicates; the real class first checks generic ones such as damage and
        // cooldown.
        Map<ResourceLocation, ItemPropertyFunction> byId = PROPERTIES.get(item);
        return byId == null ? null : byId.get(id);
    }
}
