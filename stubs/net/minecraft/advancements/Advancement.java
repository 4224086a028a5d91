// Stand-in for the engine's Advancement: an id, a parent, named criteria and the groups of them
// that must be met (display and rewards are not kept).
package net.minecraft.advancements;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.Map;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.advancements.critereon.DeserializationContext;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    @Nullable
    private final Advancement parent;
    private final Map<String, Criterion> criteria;
    private final String[][] requirements;

    public Advancement(ResourceLocation id, @Nullable Advancement parent, Map<String, Criterion> criteria, String[][] requirements) {
        this.id = id;
        this.parent = parent;
        this.criteria = Map.copyOf(criteria);
        this.requirements = requirements;
    }

    /** getId. */
    public ResourceLocation m_138327_() {
        return id;
    }

    /** getParent. */
    @Nullable
    public Advancement m_138319_() {
        return parent;
    }

    /** getCriteria. */
    public Map<String, Criterion> m_138325_() {
        return criteria;
    }

    /** getRequirements. */
    public String[][] m_138329_() {
        return requirements;
    }

    /** getMaxCriteraRequired. */
    public int m_138328_() {
        return requirements.length;
    }

    @Override
    public String toString() {
        return "Advancement{" + id + "}";
    }

    public static class Builder {
        @Nullable
        private ResourceLocation parentId;
        @Nullable
        private Advancement parent;
        private Map<String, Criterion> criteria = Map.of();
        @Nullable
        private String[][] requirements;

        private Builder() {
        }

        /** advancement. */
        public static Builder m_138353_() {
            return new Builder();
        }

        /** fromJson: "parent", "criteria" and optional "requirements" (default: each criterion alone). */
        public static Builder m_138380_(JsonObject json, DeserializationContext context) {
            Builder builder = new Builder();
            if (json.has("parent")) builder.parentId = new ResourceLocation(json.get("parent").getAsString());
            if (!json.has("criteria")) throw new JsonSyntaxException("Missing criteria, expected to find a JsonObject");
            builder.criteria = Criterion.m_11426_(json.getAsJsonObject("criteria"), context);
            if (builder.criteria.isEmpty()) throw new JsonSyntaxException("Advancement criteria cannot be empty");
            if (json.has("requirements")) {
                JsonArray groups = json.getAsJsonArray("requirements");
                String[][] reqs = new String[groups.size()][];
                for (int i = 0; i < groups.size(); i++) {
                    JsonArray group = groups.get(i).getAsJsonArray();
                    reqs[i] = new String[group.size()];
                    for (int j = 0; j < group.size(); j++) {
                        String name = group.get(j).getAsString();
                        if (!builder.criteria.containsKey(name)) throw new JsonSyntaxException("Unknown required criterion '" + name + "'");
                        reqs[i][j] = name;
                    }
                }
                // Unlike the engine, this stub accepts a criterion that no requirement group
                // names. The engine rejects such an advancement while parsing. Here that criterion
                // simply never counts toward completion.
                builder.requirements = reqs;
            }
            return builder;
        }

        /** canBuild: finds the parent; false while it is still missing. */
        public boolean m_138392_(Function<ResourceLocation, Advancement> lookup) {
            if (parentId == null) return true;
            if (parent == null) parent = lookup.apply(parentId);
            return parent != null;
        }

        /** build. */
        public Advancement m_138403_(ResourceLocation id) {
            // This builds even when the parent was never found, leaving it null. The engine's
            // build throws for an advancement whose parent is still missing.
            String[][] reqs = requirements;
            if (reqs == null) {
                reqs = new String[criteria.size()][];
                int i = 0;
                for (String name : criteria.keySet()) reqs[i++] = new String[] {name};
            }
            return new Advancement(id, parent, criteria, reqs);
        }
    }
}
