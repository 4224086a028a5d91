// Stand-in for the engine's AttributeInstance: one attribute of one entity, its base value and modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraftforge.registries.ForgeRegistries;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<Operation, Map<UUID, AttributeModifier>> modifiersByOperation = new EnumMap<>(Operation.class);
    private final Map<UUID, AttributeModifier> modifierById = new LinkedHashMap<>();
    private final Set<UUID> permanentModifiers = new HashSet<>();
    private final Consumer<AttributeInstance> onDirty;
    private double baseValue;
    private boolean dirty = true;
    private double cachedValue;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.m_22082_();
        for (Operation op : Operation.values()) {
            modifiersByOperation.put(op, new LinkedHashMap<>());
        }
    }

    /** getAttribute. */
    public Attribute m_22099_() {
        return attribute;
    }

    /** getBaseValue. */
    public double m_22115_() {
        return baseValue;
    }

    /** setBaseValue. */
    public void m_22100_(double value) {
        if (value != baseValue) {
            baseValue = value;
            setDirty();
        }
    }

    /** getModifier: null when no modifier has that id. */
    public AttributeModifier m_22111_(UUID id) {
        return modifierById.get(id);
    }

    /** hasModifier. */
    public boolean m_22109_(AttributeModifier modifier) {
        return modifierById.get(modifier.m_22209_()) != null;
    }

    private void addModifier(AttributeModifier modifier) {
        if (modifierById.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        modifiersByOperation.get(modifier.m_22217_()).put(modifier.m_22209_(), modifier);
        setDirty();
    }

    /** addTransientModifier: a modifier that is not saved with the entity. */
    public void m_22118_(AttributeModifier modifier) {
        addModifier(modifier);
    }

    /** addPermanentModifier: a modifier that is saved with the entity. */
    public void m_22125_(AttributeModifier modifier) {
        addModifier(modifier);
        permanentModifiers.add(modifier.m_22209_());
    }

    /** removeModifier by id. */
    public void m_22120_(UUID id) {
        AttributeModifier modifier = modifierById.remove(id);
        if (modifier != null) {
            modifiersByOperation.get(modifier.m_22217_()).remove(id);
            permanentModifiers.remove(id);
            setDirty();
        }
    }

    /** removeModifiers: all of them. */
    public void m_22132_() {
        for (UUID id : Set.copyOf(modifierById.keySet())) {
            m_22120_(id);
        }
    }

    /** getValue: base, plus additions, plus base shares, times each total multiplier, then sanitised. */
    public double m_22135_() {
        if (dirty) {
            cachedValue = calculateValue();
            dirty = false;
        }
        return cachedValue;
    }

    private double calculateValue() {
        double base = baseValue;
        for (AttributeModifier m : modifiersByOperation.get(Operation.ADDITION).values()) {
            base += m.m_22218_();
        }
        double value = base;
        for (AttributeModifier m : modifiersByOperation.get(Operation.MULTIPLY_BASE).values()) {
            value += base * m.m_22218_();
        }
        for (AttributeModifier m : modifiersByOperation.get(Operation.MULTIPLY_TOTAL).values()) {
            value *= 1.0D + m.m_22218_();
        }
        return attribute.m_6740_(value);
    }

    private void setDirty() {
        dirty = true;
        onDirty.accept(this);
    }

    /** replaceFrom: copies base value and saved modifiers of another instance. */
    public void m_22102_(AttributeInstance other) {
        baseValue = other.baseValue;
        m_22132_();
        // Only the other instance's permanent modifiers are copied, each added again through
        // m_22125_; the engine's replaceFrom copies the transient ones too and fires onDirty once,
        // whereas here every removal and addition fires it.
        for (UUID id : other.permanentModifiers) {
            m_22125_(other.modifierById.get(id));
        }
        setDirty();
    }

    /** save: the base value and the saved modifiers. */
    public CompoundTag m_22136_() {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = ForgeRegistries.ATTRIBUTES.getKey(attribute);
        tag.m_128359_("Name", String.valueOf(id));
        tag.m_128347_("Base", baseValue);
        if (!permanentModifiers.isEmpty()) {
            ListTag list = new ListTag();
            for (UUID modId : permanentModifiers) {
                list.add(modifierById.get(modId).m_22219_());
            }
            tag.m_128365_("Modifiers", list);
        }
        return tag;
    }

    /** load: base value and saved modifiers from a tag written by save. */
    public void m_22113_(CompoundTag tag) {
        baseValue = tag.m_128459_("Base");
        if (tag.m_128425_("Modifiers", 9)) {
            ListTag list = tag.m_128437_("Modifiers", 10);
            for (int i = 0; i < list.size(); i++) {
                AttributeModifier modifier = AttributeModifier.m_22212_(list.m_128728_(i));
                if (modifier != null) {
                    m_22120_(modifier.m_22209_());
                    m_22125_(modifier);
                }
            }
        }
        setDirty();
    }
}
