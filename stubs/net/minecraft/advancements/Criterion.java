// Stand-in for the engine's Criterion: one named condition of an advancement, backed by a trigger.
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;

public class Criterion {
    @Nullable
    private final CriterionTriggerInstance trigger;

    public Criterion(CriterionTriggerInstance trigger) {
        this.trigger = trigger;
    }

    public Criterion() {
        this.trigger = null;
    }

    /** getTrigger. */
    @Nullable
    public CriterionTriggerInstance m_11416_() {
        return trigger;
    }

    /** criterionFromJson: {"trigger": id, "conditions": {...}}. */
    public static Criterion m_11417_(JsonObject json, DeserializationContext context) {
        // A missing "trigger" key gives a NullPointerException here; the engine throws a
        // JsonSyntaxException for it.
        ResourceLocation id = new ResourceLocation(json.get("trigger").getAsString());
        CriterionTrigger<?> trigger = CriteriaTriggers.m_10597_(id);
        if (trigger == null) throw new JsonSyntaxException("Invalid criterion trigger: " + id);
        JsonObject conditions = json.has("conditions") ? json.getAsJsonObject("conditions") : new JsonObject();
        return new Criterion(trigger.m_5868_(conditions, context));
    }

    /** criteriaFromJson: every named criterion of an advancement. */
    public static Map<String, Criterion> m_11426_(JsonObject json, DeserializationContext context) {
        Map<String, Criterion> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            out.put(e.getKey(), m_11417_(e.getValue().getAsJsonObject(), context));
        }
        return out;
    }
}
