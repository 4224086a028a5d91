// Stand-in for the engine's ContextAwarePredicate: a criterion's "player" conditions. This host
// keeps them but does not evaluate loot conditions, so every player passes.
package net.minecraft.advancements.critereon;

import com.google.gson.JsonElement;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;

public class ContextAwarePredicate {
    /** ANY. */
    public static final ContextAwarePredicate f_285567_ = new ContextAwarePredicate(null);

    @Nullable
    private final JsonElement conditions;

    private ContextAwarePredicate(@Nullable JsonElement conditions) {
        this.conditions = conditions;
    }

    /** Reads a criterion's "player" entry; conditions are kept and reported as not evaluated. */
    static ContextAwarePredicate fromJson(@Nullable JsonElement json, DeserializationContext context) {
        if (json == null || json.isJsonNull() || (json.isJsonObject() && json.getAsJsonObject().size() == 0)
                || (json.isJsonArray() && json.getAsJsonArray().isEmpty())) {
            return f_285567_;
        }
        System.out.println("[host] player conditions of advancement " + context.m_64771_() + " are not evaluated");
        return new ContextAwarePredicate(json);
    }

    boolean matches(ServerPlayer player) {
        // Always true in this stub. The engine instead tests the stored conditions against a loot
        // context built for the player.
        return true;
    }
}
