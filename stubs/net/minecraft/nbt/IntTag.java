// Stand-in for the engine's IntTag: one int value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) {
        this.value = value;
    }

    /** valueOf. */
    public static IntTag m_128679_(int value) {
        // This always makes a new tag, unlike the engine, which hands out cached tags for small
        // values.
        return new IntTag(value);
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_INT;
    }

    @Override
    public IntTag m_6426_() {
        return this;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(value);
    }

    @Override
    public long m_7046_() {
        return (long) value;
    }

    @Override
    public int m_7047_() {
        return (int) value;
    }

    @Override
    public double m_7061_() {
        return value;
    }

    @Override
    public Number m_8103_() {
        return Integer.valueOf(value);
    }
}
