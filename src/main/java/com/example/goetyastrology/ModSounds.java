/*
 * Declares the mod's sound events for music discs, music, the gargoyle and the lunar flare, each
 * queued on one DeferredRegister through the register helper. The helper passes the same name as
 * both the registry path and the sound location. As a result, every event id is goety_astrology
 * followed by the given name.
 */
package com.example.goetyastrology;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    /**
     * Must stay above every field that calls register. Static initializers run in source order,
     * and an earlier call would find SOUND_EVENTS still null.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "goety_astrology");

    //Music Discs
    public static final RegistryObject<SoundEvent> MUSIC_DISC_MOONLIGHT_1 = register("music_disc.moonlight_1");
    public static final RegistryObject<SoundEvent> MUSIC_DISC_MOONLIGHT_3 = register("music_disc.moonlight_3");
    public static final RegistryObject<SoundEvent> MUSIC_DISC_GNOSSIENNE_1 = register("music_disc.gnossienne_1");
    public static final RegistryObject<SoundEvent> MUSIC_DISC_GYMNOPEDIE = register("music_disc.gymnopedie");

    //Music
    public static final RegistryObject<SoundEvent> MUSIC_ECLIPSE = register("music.eclipse");
    public static final RegistryObject<SoundEvent> MUSIC_LUNATIC_MOON = register("music.lunatic_moon");

    //Gargoyle
    public static final RegistryObject<SoundEvent> GARGOYLE_WAKE = register("gargoyle.wake");
    public static final RegistryObject<SoundEvent> GARGOYLE_IDLE = register("gargoyle.idle");
    public static final RegistryObject<SoundEvent> GARGOYLE_RISE = register("gargoyle.rise");
    public static final RegistryObject<SoundEvent> GARGOYLE_GROWL = register("gargoyle.growl");
    public static final RegistryObject<SoundEvent> GARGOYLE_SMASH = register("gargoyle.smash");
    public static final RegistryObject<SoundEvent> GARGOYLE_HURT = register("gargoyle.hurt");
    public static final RegistryObject<SoundEvent> GARGOYLE_DEATH = register("gargoyle.death");

    //Lunar flare
    public static final RegistryObject<SoundEvent> LUNAR_FLARE_CAST = register("lunar_flare.cast");
    public static final RegistryObject<SoundEvent> LUNAR_FLARE_SUMMON = register("lunar_flare.summon");
    public static final RegistryObject<SoundEvent> LUNAR_FLARE_BURST = register("lunar_flare.burst");

    /**
     * The supplier is not run here. The SoundEvent is only built when the deferred register fires,
     * and the returned RegistryObject resolves to it after that. Dotted names such as
     * gargoyle.wake are kept as they are in the path.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("goety_astrology", name)));
    }
}
