// Stand-in for the engine's SoundEvents: the engine's sounds named by this mod. Each is registered
// in the loader's sound registry under its field name (the engine name is not assumed), so printed
// sounds name the field the mod used.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * Only the sounds listed exist here. Each is registered under its field name, so a registry lookup
 * by an engine sound name finds nothing.
 */
public class SoundEvents {
    public static final SoundEvent f_11675_ = register("f_11675_");
    public static final SoundEvent f_11736_ = register("f_11736_");
    public static final SoundEvent f_11738_ = register("f_11738_");
    public static final SoundEvent f_11785_ = register("f_11785_");
    public static final SoundEvent f_11789_ = register("f_11789_");
    public static final SoundEvent f_11852_ = register("f_11852_");
    public static final SoundEvent f_11859_ = register("f_11859_");
    public static final SoundEvent f_11861_ = register("f_11861_");
    public static final SoundEvent f_11862_ = register("f_11862_");
    public static final SoundEvent f_11863_ = register("f_11863_");
    public static final SoundEvent f_11864_ = register("f_11864_");
    public static final SoundEvent f_11866_ = register("f_11866_");
    public static final SoundEvent f_11867_ = register("f_11867_");
    public static final SoundEvent f_11868_ = register("f_11868_");
    public static final SoundEvent f_11874_ = register("f_11874_");
    public static final SoundEvent f_11913_ = register("f_11913_");
    public static final SoundEvent f_11937_ = register("f_11937_");
    public static final SoundEvent f_11983_ = register("f_11983_");
    public static final SoundEvent f_12033_ = register("f_12033_");
    public static final SoundEvent f_12057_ = register("f_12057_");
    public static final SoundEvent f_12089_ = register("f_12089_");
    public static final SoundEvent f_12090_ = register("f_12090_");
    public static final SoundEvent f_12313_ = register("f_12313_");
    public static final SoundEvent f_12316_ = register("f_12316_");
    public static final SoundEvent f_12317_ = register("f_12317_");
    public static final SoundEvent f_12322_ = register("f_12322_");
    public static final SoundEvent f_12323_ = register("f_12323_");
    public static final SoundEvent f_12348_ = register("f_12348_");
    public static final SoundEvent f_12376_ = register("f_12376_");
    public static final SoundEvent f_12381_ = register("f_12381_");
    public static final SoundEvent f_12382_ = register("f_12382_");
    public static final SoundEvent f_12383_ = register("f_12383_");
    public static final SoundEvent f_12410_ = register("f_12410_");
    public static final SoundEvent f_12411_ = register("f_12411_");
    public static final SoundEvent f_12423_ = register("f_12423_");
    public static final SoundEvent f_12424_ = register("f_12424_");
    public static final SoundEvent f_12442_ = register("f_12442_");
    public static final SoundEvent f_12446_ = register("f_12446_");
    public static final SoundEvent f_12513_ = register("f_12513_");
    public static final SoundEvent f_12515_ = register("f_12515_");
    public static final SoundEvent f_12520_ = register("f_12520_");
    public static final SoundEvent f_12556_ = register("f_12556_");
    public static final SoundEvent f_12563_ = register("f_12563_");
    public static final SoundEvent f_144108_ = register("f_144108_");
    public static final SoundEvent f_144242_ = register("f_144242_");
    public static final SoundEvent f_144243_ = register("f_144243_");
    public static final SoundEvent f_144245_ = register("f_144245_");
    public static final SoundEvent f_215750_ = register("f_215750_");
    public static final SoundEvent f_215753_ = register("f_215753_");
    public static final SoundEvent f_276532_ = register("f_276532_");
    /** A sound held by reference (the raid horn the mod plays to a player). */
    public static final Holder.Reference<SoundEvent> f_12355_ = registerForHolder("f_12355_");

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        SoundEvent sound = SoundEvent.m_262824_(new ResourceLocation("minecraft", name));
        ForgeRegistries.SOUND_EVENTS.register(sound.m_11660_(), sound);
        return sound;
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String name) {
        SoundEvent sound = register(name);
        Registry<SoundEvent> registry = ForgeRegistry.named(Registries.f_256840_.m_135782_());
        return Holder.Reference.m_254896_(registry, ResourceKey.m_135785_(Registries.f_256840_, sound.m_11660_()), sound);
    }
}
