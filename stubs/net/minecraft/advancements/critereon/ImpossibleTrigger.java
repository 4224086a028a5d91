// Stand-in for the engine's ImpossibleTrigger: never fires; its criteria are granted by code only.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonObject;
import net.minecraft.advancements.CriterionTrigger;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.PlayerAdvancements;

public class ImpossibleTrigger implements CriterionTrigger<ImpossibleTrigger.TriggerInstance> {
    static final ResourceLocation ID = new ResourceLocation("impossible");

    @Override
    public ResourceLocation m_7295_() {
        return ID;
    }

    @Override
    public void m_6467_(PlayerAdvancements advancements, Listener<TriggerInstance> listener) {
    }

    @Override
    public void m_6468_(PlayerAdvancements advancements, Listener<TriggerInstance> listener) {
    }

    @Override
    public void m_5656_(PlayerAdvancements advancements) {
    }

    @Override
    public TriggerInstance m_5868_(JsonObject conditions, DeserializationContext context) {
        return new TriggerInstance();
    }

    public static class TriggerInstance implements CriterionTriggerInstance {
        @Override
        public ResourceLocation m_7294_() {
            return ID;
        }
    }
}
