// Stand-in for the engine's CollisionContext: who is colliding; callers pass none (null) here.
package net.minecraft.world.phys.shapes;

/**
 * Declares nothing; the engine's interface has methods.
 */
public interface CollisionContext {
}
