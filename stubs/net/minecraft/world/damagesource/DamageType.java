// Stand-in for the engine's DamageType: a kind of damage, as a damage_type data file describes it.
package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;

/**
 * msgId names the death message ("death.attack." + msgId); exhaustion is the hunger a hit costs;
 * scaling says when the difficulty scales the damage (as the file names it, e.g. "never").
 */
public record DamageType(String msgId, float exhaustion, String scaling) {
    public DamageType(String msgId) {
        this(msgId, 0.1F, "when_caused_by_living_non_player");
    }

    /** The damage type a damage_type file describes: "message_id", "exhaustion" and "scaling". */
    public static DamageType fromJson(JsonObject json) {
        for (String key : new String[] {"message_id", "exhaustion", "scaling"}) {
            if (!json.has(key)) throw new IllegalArgumentException("Damage type without \"" + key + "\"");
        }
        // Any other keys, such as "effects" or "death_message_type", are ignored here, while the
        // engine's damage type codec reads them.
        return new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat(),
                json.get("scaling").getAsString());
    }
}
