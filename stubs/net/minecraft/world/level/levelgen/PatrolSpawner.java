// Stand-in for the engine's PatrolSpawner: spawns pillager patrols. Only the class is here, as
// the target of the mod's mixin; the stand-in world spawns no patrols by itself.
package net.minecraft.world.level.levelgen;

public class PatrolSpawner {
}
