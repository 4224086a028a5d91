// Stand-in for the engine's StringRepresentable: a value with a stable lower-case name.
package net.minecraft.util;

public interface StringRepresentable {
    /** getSerializedName. */
    String m_7912_();
}
