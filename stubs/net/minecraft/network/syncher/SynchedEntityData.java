// Stand-in for the engine's SynchedEntityData: an entity's synced values, keyed by accessor id.
// Ids are handed out per class, counting on from the ids of its superclasses.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new HashMap<>();

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** defineId: the next free id of the class (after its superclasses' ids). */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id;
        if (ID_COUNTS.containsKey(owner)) {
            id = ID_COUNTS.get(owner) + 1;
        } else {
            int base = 0;
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (ID_COUNTS.containsKey(c)) {
                    base = ID_COUNTS.get(c) + 1;
                    break;
                }
            }
            id = base;
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ID_COUNTS.put(owner, id);
        return serializer.m_135021_(id);
    }

    /** The entity these values belong to. */
    public Entity entity() {
        return entity;
    }

    /** define: the starting value; an id may be defined once. */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        // Checks only for a duplicate id, unlike the game's define, which also rejects ids over
        // 254 and serializers that are not registered.
        if (items.containsKey(key.id())) throw new IllegalArgumentException("Duplicate id value for " + key.id() + "!");
        items.put(key.id(), new DataItem<>(key, key.serializer().m_7020_(value)));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        DataItem<?> item = items.get(key.id());
        if (item == null) throw new IllegalArgumentException("Unknown data id " + key.id() + " on " + entity.getClass().getName());
        return (DataItem<T>) item;
    }

    /** get. */
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return item(key).value;
    }

    /** set: stores a copy when the value changes. */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        DataItem<T> item = item(key);
        // Only the value changes here: unlike the game, nothing is marked dirty and the entity's
        // onSyncedDataUpdated is not called, so no update would be sent.
        if (!Objects.equals(value, item.value)) item.value = key.serializer().m_7020_(value);
    }

    /** One synced value. */
    public static class DataItem<T> {
        private final EntityDataAccessor<T> accessor;
        private T value;

        public DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }

        @Override
        public String toString() {
            return accessor.id() + "=" + value;
        }
    }
}
