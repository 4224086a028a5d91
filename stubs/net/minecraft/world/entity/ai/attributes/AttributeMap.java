// Stand-in for the engine's AttributeMap: the attribute instances of one entity.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final AttributeSupplier supplier;

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    /** getSyncableAttributes. */
    public Collection<AttributeInstance> m_22170_() {
        return attributes.values().stream().filter(i -> i.m_22099_().m_22086_()).collect(Collectors.toList());
    }

    /** getInstance: null when the entity type has no such attribute. */
    public AttributeInstance m_22146_(Attribute attribute) {
        // The change callback given here does nothing, so changed instances are never noted; the
        // game's map passes one that records a changed client-syncable attribute as dirty for
        // syncing.
        return attributes.computeIfAbsent(attribute, a -> supplier.m_22250_(changed -> { }, a));
    }

    /** save: every instance the entity has touched. */
    public ListTag m_22180_() {
        ListTag list = new ListTag();
        for (AttributeInstance instance : attributes.values()) {
            list.add(instance.m_22136_());
        }
        return list;
    }

    /** load: instances from a list written by save; unknown attributes are skipped. */
    public void m_22168_(ListTag list) {
        Attributes.bootstrap();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Name"));
            Attribute attribute = id == null ? null : ForgeRegistries.ATTRIBUTES.getValue(id);
            AttributeInstance instance = attribute == null ? null : m_22146_(attribute);
            if (instance != null) {
                instance.m_22113_(tag);
            }
        }
    }
}
