// Stand-in for the engine's ResourceProvider: where resources are read from. Its callers here only
// pass it on (shaders are read from the class path), so it declares nothing.
package net.minecraft.server.packs.resources;

/**
 * Declares nothing, unlike the engine's, which declares getResource.
 */
public interface ResourceProvider {
}
