// Stand-in for the engine's Attribute: only what this mod calls.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
