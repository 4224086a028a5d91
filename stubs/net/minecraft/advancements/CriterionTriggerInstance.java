// Stand-in for the engine's CriterionTriggerInstance: one configured use of a trigger in an advancement.
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public interface CriterionTriggerInstance {
    /** getCriterion: the trigger's id. */
    ResourceLocation m_7294_();
}
