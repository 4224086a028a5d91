// Stand-in for the engine's DimensionDataStorage: a level's saved data by name. Live data is kept
// in memory; save() writes every dirty entry to NBT (kept here), and a name that has saved NBT but
// no live data is loaded from it.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Map<String, CompoundTag> saved = new LinkedHashMap<>();

    /** computeIfAbsent: the data under a name, loaded from its saved NBT or else created. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            CompoundTag tag = saved.get(name);
            data = tag != null ? load.apply(tag.m_128469_("data")) : create.get();
            cache.put(name, data);
        }
        return data;
    }

    /** save: writes every dirty entry to NBT ({"data": ...}) and clears its dirty mark. */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (data.m_77764_()) {
                CompoundTag wrapper = new CompoundTag();
                // The wrapper is kept in memory with no "DataVersion", unlike the engine, which
                // writes it with the data version to a file per name.
                wrapper.m_128365_("data", data.m_7176_(new CompoundTag()));
                saved.put(name, wrapper);
                data.m_77760_(false);
            }
        });
    }

    /**
     * Drops the live data, as a restart of the server does: each name is then loaded again from its
     * saved NBT (or created anew if it was never saved) on its next look-up.
     */
    public void reload() {
        cache.clear();
    }

    /** The saved NBT of every entry written so far, by name. */
    public Map<String, CompoundTag> savedTags() {
        return saved;
    }
}
