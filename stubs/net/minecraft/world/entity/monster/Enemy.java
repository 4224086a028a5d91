// Stand-in for the engine's Enemy: marks a hostile kind of entity.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
