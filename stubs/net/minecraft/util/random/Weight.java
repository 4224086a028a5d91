// Stand-in for the engine's Weight: a non-negative weight of a random choice.
package net.minecraft.util.random;

public final class Weight {
    private final int value;

    private Weight(int value) {
        this.value = value;
    }

    /** of. */
    public static Weight m_146282_(int value) {
        if (value < 0) throw new IllegalArgumentException("Weight should be >= 0");
        return new Weight(value);
    }

    /** asInt. */
    public int m_146281_() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
