// Stand-in for the spell framework's ModSounds: the framework's sound events the mod plays.
package com.Polarice3.Goety.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "goety");

    public static final RegistryObject<SoundEvent> CAST_SPELL = register("cast_spell");
    public static final RegistryObject<SoundEvent> PREPARE_SPELL = register("prepare_spell");
    public static final RegistryObject<SoundEvent> PREPARE_SUMMON = register("prepare_summon");
    public static final RegistryObject<SoundEvent> SUMMON_SPELL = register("summon_spell");
    public static final RegistryObject<SoundEvent> SOUL_BOLT = register("soul_bolt");
    public static final RegistryObject<SoundEvent> SCYTHE_SWING = register("scythe_swing");
    public static final RegistryObject<SoundEvent> NECROMANCER_AMBIENT = register("necromancer_ambient");
    public static final RegistryObject<SoundEvent> NECROMANCER_HURT = register("necromancer_hurt");
    public static final RegistryObject<SoundEvent> NECROMANCER_DEATH = register("necromancer_death");
    public static final RegistryObject<SoundEvent> NECROMANCER_STEP = register("necromancer_step");
    public static final RegistryObject<SoundEvent> NECROMANCER_LAUGH = register("necromancer_laugh");
    public static final RegistryObject<SoundEvent> PLUSHIE_SQUEEZE = register("plushie_squeeze");
    public static final RegistryObject<SoundEvent> REDSTONE_MONSTROSITY_CHARGE = register("redstone_monstrosity_charge");
    public static final RegistryObject<SoundEvent> REDSTONE_MONSTROSITY_BELCH = register("redstone_monstrosity_belch");

    private static RegistryObject<SoundEvent> register(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("goety", name)));
    }
}
