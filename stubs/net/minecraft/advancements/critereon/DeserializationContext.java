// Stand-in for the engine's DeserializationContext: what is being read while an advancement loads.
package net.minecraft.advancements.critereon;

import net.minecraft.resources.ResourceLocation;

public class DeserializationContext {
    private final ResourceLocation id;

    public DeserializationContext(ResourceLocation id) {
        this.id = id;
    }

    /** getAdvancementId. */
    public ResourceLocation m_64771_() {
        return id;
    }
}
