// Stand-in for the engine's EntityType: only what this mod calls.
package net.minecraft.world.entity;

public class EntityType<T> {
}
