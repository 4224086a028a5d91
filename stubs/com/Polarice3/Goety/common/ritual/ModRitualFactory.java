// Stand-in for the spell framework's ModRitualFactory: an entry of the framework's ritual-factory
// registry (goety:ritual_factory); it builds the Ritual for a recipe that names it.
package com.Polarice3.Goety.common.ritual;

import com.Polarice3.Goety.common.crafting.RitualRecipe;
import java.util.function.Function;

public class ModRitualFactory {
    private final Function<RitualRecipe, ? extends Ritual> factory;

    public ModRitualFactory(Function<RitualRecipe, ? extends Ritual> factory) {
        this.factory = factory;
    }

    public Ritual create(RitualRecipe recipe) {
        return factory.apply(recipe);
    }
}
