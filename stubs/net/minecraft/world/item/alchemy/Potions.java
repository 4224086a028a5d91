// Stand-in for the engine's Potions: the empty potion, registered as minecraft:empty.
package net.minecraft.world.item.alchemy;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * Only the empty potion exists here. The game also registers water, awkward and every effect
 * potion.
 */
public class Potions {
    /** EMPTY. */
    public static final Potion f_43598_ = register("empty", new Potion());

    private Potions() {
    }

    private static Potion register(String id, Potion potion) {
        ForgeRegistry.<Potion>named(PotionUtils.REGISTRY).register(new ResourceLocation("minecraft", id), potion);
        return potion;
    }
}
