// Stand-in for the engine's AttributeModifier: an amount added to an attribute in one of three ways.
package net.minecraft.world.entity.ai.attributes;

import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;

public class AttributeModifier {
    private final UUID id;
    private final Supplier<String> nameGetter;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(String name, double amount, Operation operation) {
        this(UUID.randomUUID(), () -> name, amount, operation);
    }

    public AttributeModifier(UUID id, String name, double amount, Operation operation) {
        this(id, () -> name, amount, operation);
    }

    public AttributeModifier(UUID id, Supplier<String> nameGetter, double amount, Operation operation) {
        this.id = id;
        this.nameGetter = nameGetter;
        this.amount = amount;
        this.operation = operation;
    }

    /** getId. */
    public UUID m_22209_() {
        return id;
    }

    /** getName. */
    public String m_22214_() {
        return nameGetter.get();
    }

    /** getOperation. */
    public Operation m_22217_() {
        return operation;
    }

    /** getAmount. */
    public double m_22218_() {
        return amount;
    }

    /** save. */
    public CompoundTag m_22219_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", m_22214_());
        tag.m_128347_("Amount", amount);
        tag.m_128405_("Operation", operation.m_22235_());
        tag.m_128362_("UUID", id);
        return tag;
    }

    /** load: null when the tag has no valid id or operation. */
    public static AttributeModifier m_22212_(CompoundTag tag) {
        if (!tag.m_128403_("UUID")) {
            return null;
        }
        int op = tag.m_128451_("Operation");
        if (op < 0 || op >= Operation.values().length) {
            return null;
        }
        return new AttributeModifier(tag.m_128342_("UUID"), tag.m_128461_("Name"), tag.m_128459_("Amount"), Operation.m_22236_(op));
    }

    @Override
    public boolean equals(Object o) {
        // Uses instanceof, so a subclass instance with the same id counts as equal here; the
        // game's equals requires the exact same class.
        return o instanceof AttributeModifier m && m.id.equals(id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + m_22214_() + "', id=" + id + "}";
    }

    /** How a modifier is applied: added to the base, added as a share of the base, or multiplied into the total. */
    public enum Operation {
        ADDITION(0),
        MULTIPLY_BASE(1),
        MULTIPLY_TOTAL(2);

        private final int value;

        Operation(int value) {
            this.value = value;
        }

        /** toValue. */
        public int m_22235_() {
            return value;
        }

        /** fromValue. */
        public static Operation m_22236_(int value) {
            // A value outside 0 to 2 throws ArrayIndexOutOfBoundsException in this stub; the
            // game's lookup throws IllegalArgumentException instead.
            return values()[value];
        }
    }
}
