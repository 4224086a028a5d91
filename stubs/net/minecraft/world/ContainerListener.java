// Stand-in for the engine's ContainerListener: told when a SimpleContainer changes.
package net.minecraft.world;

public interface ContainerListener {
    /** containerChanged. */
    void m_5757_(Container container);
}
