// Stand-in for the loader's EntityAttributeModificationEvent: mods add attributes to the default
// attributes of existing living entity types. The engine reads the additions back with
// getAdditions() (a null value means the attribute's own default value).
package net.minecraftforge.event.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeModificationEvent extends Event {
    private final List<EntityType<? extends LivingEntity>> types;
    private final BiPredicate<EntityType<? extends LivingEntity>, Attribute> hasBase;
    private final Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> additions = new LinkedHashMap<>();

    /**
     * @param types the living types that have default attributes
     * @param hasBase whether a type's default attributes already hold an attribute
     */
    public EntityAttributeModificationEvent(List<EntityType<? extends LivingEntity>> types,
            BiPredicate<EntityType<? extends LivingEntity>, Attribute> hasBase) {
        this.types = List.copyOf(types);
        this.hasBase = hasBase;
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute, double value) {
        additions.computeIfAbsent(entityType, t -> new LinkedHashMap<>()).put(attribute, value);
    }

    public void add(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        additions.computeIfAbsent(entityType, t -> new LinkedHashMap<>()).put(attribute, null);
    }

    public boolean has(EntityType<? extends LivingEntity> entityType, Attribute attribute) {
        Map<Attribute, Double> added = additions.get(entityType);
        return (added != null && added.containsKey(attribute)) || hasBase.test(entityType, attribute);
    }

    public List<EntityType<? extends LivingEntity>> getTypes() {
        return types;
    }

    /**
     * This getter is not in the loader's event, which adds each attribute straight to a per-type
     * attribute builder; this stub only collects the additions.
     */
    public Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> getAdditions() {
        return Collections.unmodifiableMap(additions);
    }
}
