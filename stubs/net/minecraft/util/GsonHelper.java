// Stand-in for the engine's GsonHelper: typed reads of JSON members that fail with a clear message.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {
    }

    /** getAsJsonObject: the member, which must be an object. */
    public static JsonObject m_13930_(JsonObject json, String member) {
        JsonElement e = json.get(member);
        if (e == null) throw new JsonSyntaxException("Missing " + member + ", expected to find a JsonObject");
        if (!e.isJsonObject()) throw new JsonSyntaxException("Expected " + member + " to be a JsonObject, was " + e);
        return e.getAsJsonObject();
    }

    /** getAsJsonArray: the member, which must be an array. */
    public static JsonArray m_13933_(JsonObject json, String member) {
        JsonElement e = json.get(member);
        if (e == null) throw new JsonSyntaxException("Missing " + member + ", expected to find a JsonArray");
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + member + " to be a JsonArray, was " + e);
        return e.getAsJsonArray();
    }

    /** getAsBoolean with a default when the member is absent. */
    public static boolean m_13855_(JsonObject json, String member, boolean fallback) {
        JsonElement e = json.get(member);
        if (e == null) return fallback;
        // Only a JSON boolean passes here; the engine's GsonHelper accepts any primitive and reads
        // it with getAsBoolean, so the string "true" gives true there.
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) {
            throw new JsonSyntaxException("Expected " + member + " to be a Boolean, was " + e);
        }
        return e.getAsBoolean();
    }
}
