/*
 * Sets the mod up with Forge while it loads. The constructor registers spell types and the
 * revelation hook, attaches every deferred register to the mod event bus, adds five ritual types
 * under string keys, then registers networking and a COMMON config. It also adds a common-setup
 * listener, and on the client it registers a config screen. That listener queues work for the main
 * thread: advancement triggers, research, a soul hook on the Forge bus when "goety" is loaded, and
 * spawn-placement rules for four entity types.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.api.ritual.RitualType;
import com.example.goetyastrology.astrology.Astrossa;
import com.example.goetyastrology.astrology.CelestialConfuser;
import com.example.goetyastrology.astrology.ModAttributes;
import com.example.goetyastrology.astrology.ModSpellTypes;
import com.example.goetyastrology.astrology.MoonBomber;
import com.example.goetyastrology.astrology.Necrastra;
import com.example.goetyastrology.client.ClientSetup;
import com.example.goetyastrology.compat.RevelationCompat;
import com.example.goetyastrology.compat.StarlightSoulHook;
import com.example.goetyastrology.structure.ModStructures;
import com.example.goetyastrology.taisui.TaisuiRitualType;

import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(GoetyAstrologyMod.MODID)
public class GoetyAstrologyMod {
    public static final String MODID = "goety_astrology";

    public GoetyAstrologyMod() {
        // The mod bus is fetched once and reused for every deferred register and for the setup
        // listener below.
        final IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModSpellTypes.register();

        RevelationCompat.hook();

        // commonSetup runs later in loading, after registries are filled, so the .get() calls on
        // registered entity types inside it are valid there.
        modBus.addListener(this::commonSetup);

        // The nested supplier defers any reference to ClientSetup until the client dist is
        // confirmed, so a dedicated server never loads that class.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientSetup::registerConfigScreen);

        // Deferred registers must be attached to the mod bus during construction; attaching them
        // later would miss the registry events that create their entries.
        ModItems.ITEMS.register(modBus);
        ModBlocks.BLOCKS.register(modBus);
        AstrologyEnchantments.ENCHANTMENTS.register(modBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModEntityTypes.ENTITY_TYPES.register(modBus);
        ModPotions.POTIONS.register(modBus);
        ModParticles.PARTICLE_TYPES.register(modBus);
        ModSounds.SOUND_EVENTS.register(modBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModRecipes.RECIPE_TYPES.register(modBus);
        ModRecipes.RECIPE_SERIALIZERS.register(modBus);
        ModRitualFactories.FACTORIES.register(modBus);
        ModAttributes.ATTRIBUTES.register(modBus);
        ModStructures.STRUCTURE_TYPES.register(modBus);
        ModStructures.STRUCTURE_PIECES.register(modBus);

        RitualType.addRitualType("lunacy", new LunacyRitualType());
        RitualType.addRitualType("taisui", new TaisuiRitualType());
        RitualType.addRitualType("astral", new AstralRitualType());
        // The key "magic" is bound to CelestialAwakeningRitualType, so keys and class names do not
        // always match.
        RitualType.addRitualType("magic", new CelestialAwakeningRitualType());
        RitualType.addRitualType("star_smithing", new AstralForgeRitualType());

        ModNetwork.register();

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, AstrologyConfig.SPEC);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // Common setup may run in parallel with other mods, so each step that writes to shared
        // global tables is queued onto the main thread.
        event.enqueueWork(AdvancementTriggers::init);
        event.enqueueWork(ModResearch::register);
        // The mod check runs immediately, but the hook's registration on the Forge bus is queued,
        // so it only happens when "goety" is present.
        if (ModList.get().isLoaded("goety")) {
            event.enqueueWork(() -> MinecraftForge.EVENT_BUS.register(new StarlightSoulHook()));
        }
        event.enqueueWork(() -> {
            // Each call binds one entity type to ON_GROUND placement, the
            // MOTION_BLOCKING_NO_LEAVES heightmap, and that type's own check predicate; the four
            // calls differ only in the type and the predicate.
            SpawnPlacements.m_21754_(
                    ModEntityTypes.ASTROSSA.get(),
                    SpawnPlacements.Type.ON_GROUND,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    Astrossa::checkAstrossaSpawnRules);
            SpawnPlacements.m_21754_(
                    ModEntityTypes.CELESTIAL_CONFUSER.get(),
                    SpawnPlacements.Type.ON_GROUND,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    CelestialConfuser::checkCelestialConfuserSpawnRules);
            SpawnPlacements.m_21754_(
                    ModEntityTypes.MOON_BOMBER.get(),
                    SpawnPlacements.Type.ON_GROUND,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    MoonBomber::checkMoonBomberSpawnRules);
            SpawnPlacements.m_21754_(
                    ModEntityTypes.NECRASTRA.get(),
                    SpawnPlacements.Type.ON_GROUND,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    Necrastra::checkNecrastraSpawnRules);
        });
    }
}
