// Stand-in for the engine's AttributeSupplier: the attributes an entity type has, with their base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;

    public AttributeSupplier(Map<Attribute, AttributeInstance> instances) {
        this.instances = Collections.unmodifiableMap(new LinkedHashMap<>(instances));
    }

    private AttributeInstance getAttributeInstance(Attribute attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return instance;
    }

    /** getValue. */
    public double m_22245_(Attribute attribute) {
        return getAttributeInstance(attribute).m_22135_();
    }

    /** getBaseValue. */
    public double m_22253_(Attribute attribute) {
        return getAttributeInstance(attribute).m_22115_();
    }

    /** createInstance: a fresh instance carrying the supplied base value; null when the type lacks the attribute. */
    public AttributeInstance m_22250_(Consumer<AttributeInstance> onDirty, Attribute attribute) {
        AttributeInstance template = instances.get(attribute);
        if (template == null) {
            return null;
        }
        AttributeInstance instance = new AttributeInstance(attribute, onDirty);
        instance.m_22102_(template);
        return instance;
    }

    /** hasAttribute. */
    public boolean m_22258_(Attribute attribute) {
        return instances.containsKey(attribute);
    }

    /** builder. */
    public static Builder m_22244_() {
        return new Builder();
    }

    /** Collects attributes and base values, then builds a supplier. */
    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();
        private boolean instanceFrozen;

        public Builder() {
        }

        /** Starts from the attributes of an existing supplier (the loader extends suppliers this way). */
        public Builder(AttributeSupplier attributeSupplier) {
            builder.putAll(attributeSupplier.instances);
        }

        private AttributeInstance create(Attribute attribute) {
            AttributeInstance instance = new AttributeInstance(attribute, changed -> {
                if (instanceFrozen) {
                    throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + attribute);
                }
            });
            builder.put(attribute, instance);
            return instance;
        }

        /** add with the attribute's default value. */
        public Builder m_22266_(Attribute attribute) {
            create(attribute);
            return this;
        }

        /** add with a base value. */
        public Builder m_22268_(Attribute attribute, double value) {
            create(attribute).m_22100_(value);
            return this;
        }

        /** build. */
        public AttributeSupplier m_22265_() {
            instanceFrozen = true;
            return new AttributeSupplier(builder);
        }
    }
}
