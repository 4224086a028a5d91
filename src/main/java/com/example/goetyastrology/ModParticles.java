/*
 * Registers the addon's five particle types under goety_astrology through one deferred register.
 * Three are plain SimpleParticleTypes, and two take their types from their options classes.
 */
package com.example.goetyastrology;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "goety_astrology");

    /**
     * The false argument means this particle does not override the client's particle limit; the
     * other two simple types are built the same way.
     */
    public static final RegistryObject<SimpleParticleType> STARLIGHT_GLIMMER = PARTICLE_TYPES.register("starlight_glimmer",
            () -> new SimpleParticleType(false));
    /**
     * The type comes from AstralMoteOptions::type, so these particles carry options data when
     * spawned, unlike the simple types; ASTRAL_SPARK follows the same pattern.
     */
    public static final RegistryObject<ParticleType<AstralMoteOptions>> ASTRAL_MOTE = PARTICLE_TYPES.register("astral_mote",
            AstralMoteOptions::type);
    public static final RegistryObject<ParticleType<AstralSparkOptions>> ASTRAL_SPARK = PARTICLE_TYPES.register("astral_spark",
            AstralSparkOptions::type);
    public static final RegistryObject<SimpleParticleType> STARDUST_MOTE = PARTICLE_TYPES.register("stardust_mote",
            () -> new SimpleParticleType(false));
    public static final RegistryObject<SimpleParticleType> STARDUST_BURST = PARTICLE_TYPES.register("stardust_burst",
            () -> new SimpleParticleType(false));
}
