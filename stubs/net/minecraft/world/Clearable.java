// Stand-in for the engine's Clearable: something whose contents can be emptied.
package net.minecraft.world;

public interface Clearable {
    /** clearContent. */
    void m_6211_();
}
