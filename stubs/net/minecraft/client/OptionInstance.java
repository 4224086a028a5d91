// Stand-in for the engine's OptionInstance (one client setting): only what this mod calls.
package net.minecraft.client;

public class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    /** get. */
    public T m_231551_() {
        return value;
    }

    /** set. */
    public void m_231514_(T value) {
        // Stores any value, unlike the engine, which validates it and runs the option's change
        // callback.
        this.value = value;
    }
}
