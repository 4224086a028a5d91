// Stand-in for the engine's CatVariant: a cat coat, named by its texture.
package net.minecraft.world.entity.animal;

import net.minecraft.resources.ResourceLocation;

public record CatVariant(ResourceLocation texture) {
}
