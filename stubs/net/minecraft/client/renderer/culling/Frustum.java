// Stand-in for the engine's Frustum: the camera's view volume; the stand-in sees every box.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

public class Frustum {
    /** isVisible. */
    public boolean m_113029_(AABB box) {
        // Always true in this stub; the engine's Frustum tests the box against its planes.
        return true;
    }
}
