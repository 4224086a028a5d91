/*
 * Registers one ritual factory, celestial_awakening, into Goety's ritual factory registry under
 * the goety_astrology namespace. The factory builds CelestialAwakeningRitual instances through a
 * constructor reference.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.common.ritual.ModRitualFactory;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Ritual factories registered into Goety's {@code goety:ritual_factory} registry.
 */
public final class ModRitualFactories {
    private static final ResourceLocation RITUAL_FACTORY = new ResourceLocation("goety", "ritual_factory");
    /**
     * Static fields initialize top to bottom, so this must stay below RITUAL_FACTORY and above
     * CELESTIAL_AWAKENING. Otherwise the register call would hit a null.
     */
    public static final DeferredRegister<ModRitualFactory> FACTORIES =
            DeferredRegister.create(RITUAL_FACTORY, "goety_astrology");

    public static final RegistryObject<ModRitualFactory> CELESTIAL_AWAKENING =
            FACTORIES.register("celestial_awakening", () -> new ModRitualFactory(CelestialAwakeningRitual::new));

    private ModRitualFactories() {
    }
}
