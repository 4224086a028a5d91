// Stand-in for the spell framework's RitualType: the ritual kinds, kept by key. A recipe names
// its kind by key, and the altar asks that kind for its requirement.
package com.Polarice3.Goety.api.ritual;

import com.Polarice3.Goety.common.blocks.entities.RitualBlockEntity;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class RitualType {
    private static final Map<String, IRitualType> RITUAL_TYPES = new LinkedHashMap<>();

    /** Adds (or replaces) the kind of ritual kept under the key. */
    public static synchronized void addRitualType(String key, IRitualType type) {
        RITUAL_TYPES.put(key, type);
    }

    public static synchronized IRitualType getRitualType(String key) {
        return RITUAL_TYPES.get(key);
    }

    public static synchronized Map<String, IRitualType> getRitualTypes() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(RITUAL_TYPES));
    }

    /** Whether the kind under the key allows the ritual here; an unknown key allows nothing. */
    public static boolean checkRequirement(String key, RitualBlockEntity tileEntity, Player player, BlockPos pos, Level level) {
        IRitualType type = getRitualType(key);
        return type != null && type.getRequirement(tileEntity, player, pos, level);
    }
}
