// Stand-in for the engine's LongTag: one long value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) {
        this.value = value;
    }

    /** valueOf. */
    public static LongTag m_128882_(long value) {
        // This always makes a new tag, unlike the engine, which hands out cached tags for small
        // values.
        return new LongTag(value);
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_LONG;
    }

    @Override
    public LongTag m_6426_() {
        return this;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeLong(value);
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
        return Long.valueOf(value);
    }
}
