// Stand-in for the engine's ExtraCodecs: only the codecs this mod uses.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import java.util.List;
import org.joml.Vector3f;

public final class ExtraCodecs {
    /** VECTOR3F: a list of three floats. */
    public static final Codec<Vector3f> f_252432_ = Codec.FLOAT.listOf().xmap(
            list -> {
                // The engine's codec returns an error result for a wrong size; this one throws.
                if (list.size() != 3) throw new IllegalArgumentException("Expected 3 floats, got " + list.size());
                return new Vector3f(list.get(0), list.get(1), list.get(2));
            },
            v -> List.of(v.x(), v.y(), v.z()));

    private ExtraCodecs() {
    }
}
