// Stand-in for the engine's DimensionType: the fixed traits of a dimension (fixed time, sky light,
// ceiling, build height).
package net.minecraft.world.level.dimension;

import com.google.gson.JsonObject;
import java.util.OptionalLong;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * @param fixedTime the day time the sky stays at, if the sun does not move
 * @param f_223549_ hasSkyLight
 * @param f_63856_ hasCeiling
 * @param minY the lowest y a block may sit at
 * @param height how many block layers the dimension has
 */
public record DimensionType(OptionalLong fixedTime, boolean f_223549_, boolean f_63856_, int minY, int height) {
    /** The overworld's traits: a moving sun, sky light, no ceiling, y -64 to 319. */
    public static final DimensionType OVERWORLD = new DimensionType(OptionalLong.empty(), true, false, -64, 384);
    /** The nether's traits: fixed time, no sky light, a ceiling, y 0 to 255. */
    public static final DimensionType NETHER = new DimensionType(OptionalLong.of(18000L), false, true, 0, 256);
    /** The end's traits: fixed time, no sky light, no ceiling, y 0 to 255. */
    public static final DimensionType END = new DimensionType(OptionalLong.of(6000L), false, false, 0, 256);

    /** hasFixedTime. */
    public boolean m_63967_() {
        return fixedTime.isPresent();
    }

    /**
     * The traits of a level by its location: those of the data pack's dimension of that name if there
     * is one; else the nether and the end have theirs, the rest the overworld's.
     */
    public static DimensionType forLevel(ResourceLocation location) {
        LevelStem stem = ForgeRegistry.<LevelStem>named(Registries.LEVEL_STEM.m_135782_()).getValue(location);
        if (stem != null) return stem.type();
        if (location.m_135827_().equals("minecraft")) {
            if (location.m_135815_().equals("the_nether")) return NETHER;
            if (location.m_135815_().equals("the_end")) return END;
        }
        return OVERWORLD;
    }

    /** The traits a dimension_type file gives ("fixed_time" optional; the other keys the engine reads are not kept). */
    public static DimensionType fromJson(JsonObject json) {
        for (String key : new String[] {"has_skylight", "has_ceiling", "min_y", "height"}) {
            if (!json.has(key)) throw new IllegalArgumentException("Dimension type without \"" + key + "\"");
        }
        OptionalLong fixed = json.has("fixed_time") ? OptionalLong.of(json.get("fixed_time").getAsLong()) : OptionalLong.empty();
        // No range checks are made here. The engine rejects a height under 16, a min_y or height
        // that is not a multiple of 16, and a top above its build limit.
        return new DimensionType(fixed, json.get("has_skylight").getAsBoolean(), json.get("has_ceiling").getAsBoolean(),
                json.get("min_y").getAsInt(), json.get("height").getAsInt());
    }
}
