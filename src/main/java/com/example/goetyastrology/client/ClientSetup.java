/*
 * Registers the mod's client-side rendering, screens, input and particle pieces with Forge as the
 * game client loads. Each static handler receives one mod-bus registration event and maps
 * already-registered game objects (items, blocks, menus, block entities, entities, particles,
 * model layers) to the client classes that draw them. The handlers share no state except the
 * BOLT_TEXTURE constant. onClientSetup defers its work to the main thread, and onAddLayers
 * attaches extra layers to every player renderer. registerConfigScreen is the only method not
 * driven by an event, so it takes effect only when something calls it.
 */
package com.example.goetyastrology.client;

import com.Polarice3.Goety.client.render.SummonCircleBossRenderer;
import com.Polarice3.Goety.client.render.model.CycloneModel;
import com.example.goetyastrology.ModBlockEntities;
import com.example.goetyastrology.ModBlocks;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.ModMenus;
import com.example.goetyastrology.ModParticles;
import com.example.goetyastrology.astrology.StardustCellEntity;
import com.example.goetyastrology.celestial.LunaticMoon;
import com.example.goetyastrology.compat.GoetyOminousCompat;
import com.example.goetyastrology.eclipse.Eclipse;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

@Mod.EventBusSubscriber(modid = "goety_astrology", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {
    /**
     * Not an event handler, so nothing here runs unless a caller invokes it. The factory is a
     * supplier, so a new factory is built on each request. The lambda ignores its Minecraft
     * argument and passes only the parent screen, so the config screen can return to whatever
     * screen opened it.
     */
    public static void registerConfigScreen() {
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory(
                        (mc, parent) -> new AstrologyConfigScreen(parent)));
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // FMLClientSetupEvent handlers may run in parallel with other mods, and the vanilla
        // registries written below are plain maps. enqueueWork runs the whole block later on the
        // main thread, one step at a time in the order written.
        event.enqueueWork(() -> {
            // Runs first inside the queued work, before any renderer, screen or item property
            // below is registered.
            GoetyOminousCompat.register();
            // Each registration pairs an item with a renderer supplier. Curios can then build the
            // renderer when the item is worn in a curio slot. The .get() calls are valid here
            // because item and block registration has finished before client setup.
            CuriosRendererRegistry.register(ModItems.STAR_ROBE.get(), StarRobeRenderer::new);
            CuriosRendererRegistry.register(ModItems.STARCALLING_HOOD.get(), StarcallingHoodRenderer::new);
            // Plushie curio renderers.
            CuriosRendererRegistry.register(ModBlocks.LUNATIC_RING_PLUSH_ITEM.get(), LunaticRingPlushCurioRenderer::new);
            CuriosRendererRegistry.register(ModBlocks.WMCJ_PLUSH_ITEM.get(), WmcjPlushCurioRenderer::new);
            CuriosRendererRegistry.register(ModBlocks.LGDLY_PLUSH_ITEM.get(), LgdlyPlushCurioRenderer::new);
            CuriosRendererRegistry.register(ModBlocks.BWSTARS_PLUSH_ITEM.get(), BwstarsPlushCurioRenderer::new);
            CuriosRendererRegistry.register(ModBlocks.YEXUNLA_PLUSH_ITEM.get(), YexunlaPlushCurioRenderer::new);
            CuriosRendererRegistry.register(ModBlocks.UR_TSAR_PLUSH_ITEM.get(), UrTsarPlushCurioRenderer::new);
            CuriosRendererRegistry.register(ModBlocks.OLDAZHAI_PLUSH_ITEM.get(), OldazhaiPlushCurioRenderer::new);
            CuriosRendererRegistry.register(ModBlocks.EUNICE_CARRILL_PLUSH_ITEM.get(), EuniceCarrillPlushCurioRenderer::new);
            CuriosRendererRegistry.register(ModBlocks.PLAYER_7_PLUSH_ITEM.get(), Player7PlushCurioRenderer::new);
            CuriosRendererRegistry.register(ModBlocks.KUN_ZHONG_PLUSH_ITEM.get(), KunZhongPlushCurioRenderer::new);
            CuriosRendererRegistry.register(ModBlocks.ZARA_PLUSH_ITEM.get(), ZaraPlushCurioRenderer::new);
            CuriosRendererRegistry.register(ModBlocks.WU1WU2_PLUSH_ITEM.get(), Wu1wu2PlushCurioRenderer::new);
            CuriosRendererRegistry.register(ModBlocks.TETHYS_PLUSH_ITEM.get(), TethysPlushCurioRenderer::new);
            CuriosRendererRegistry.register(ModBlocks.WMZLQWQ_PLUSH_ITEM.get(), WmzlqwqPlushCurioRenderer::new);
            CuriosRendererRegistry.register(ModBlocks.XIAN_REN_PLUSH_ITEM.get(), XianRenPlushCurioRenderer::new);
            CuriosRendererRegistry.register(ModBlocks.CHRONAL_JADE_PLUSH_ITEM.get(), ChronalJadePlushCurioRenderer::new);

            // Cutout rendering for blocks whose textures have transparent pixels.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.STAR_CRYSTAL_CROP.get(), RenderType.m_110463_());
            // The moonflower and telescope use the same render type as the crop above. A block
            // left out of these calls keeps the default layer.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.MOONFLOWER.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.ASTRAL_TELESCOPE.get(), RenderType.m_110463_());
            // Binds each menu type to the constructor of its screen class. When the server opens
            // that menu, the client builds the matching screen from this mapping.
            MenuScreens.m_96206_(ModMenus.MERCURY_FOCUS.get(), MercuryFocusScreen::new);
            MenuScreens.m_96206_(ModMenus.STAR_FORGE.get(), StarForgeScreen::new);

            // Item model predicate for the confuser focus. Returns 1.0 during an eclipse;
            // 2.0 outside an eclipse under a lunatic moon; 0.0 otherwise.
            ItemProperties.register(
                    ModItems.CONFUSER_FOCUS.get(),
                    new ResourceLocation("goety_astrology", "confuser_aspect"),
                    (stack, level, entity, seed) -> {
                        // The level argument can be null, for example for a stack drawn with no
                        // level attached. In that case the predicate uses the level from
                        // Minecraft.m_91087_().f_91073_ instead.
                        var resolvedLevel = level != null ? level : Minecraft.m_91087_().f_91073_;
                        // Both sources can be null when no world is loaded, such as on the title
                        // screen. Returning 0.0 then selects the default model instead of calling
                        // Eclipse or LunaticMoon with a null level.
                        if (resolvedLevel == null) return 0.0F;
                        // Order decides the result when both conditions hold. An eclipse during a
                        // lunatic moon returns 1.0 here, because the lunatic-moon check below is
                        // never reached.
                        if (Eclipse.isActive(resolvedLevel)) return 1.0F;
                        if (LunaticMoon.isActive(resolvedLevel)) return 2.0F;
                        return 0.0F;
                    });
        });
    }

    @SubscribeEvent
    public static void onRegisterAdditionalModels(ModelEvent.RegisterAdditional event) {
        // Models registered here are loaded and baked even though no block state or item model
        // points to them. The named renderers can then fetch the baked models by these locations
        // at draw time. A location left out would not be baked.
        event.register(StarlightStaffRenderer.BASE_MODEL);
        event.register(StarlightStaffRenderer.CORE_MODEL);
        event.register(StarlightStaffRenderer.GLOW_MODEL);
        event.register(SealedShardRenderer.GEO_MODEL);
        event.register(TyrEdgeRenderer.GEO_MODEL);
        event.register(TyrEdgeRenderer.GLOW_MODEL);
        event.register(TyrEdgeRenderer.CORE_MODEL);
        event.register(TyrEdgeRenderer.CORE_GLOW_MODEL);
        event.register(LunarGraceMoonRenderer.GEO_MODEL);
        event.register(AstralTelescopeRenderer.LENS_MODEL);
        event.register(OculusMundiRenderer.ICON_MODEL);
        event.register(AstralCompassRenderer.DIAL_MODEL);
        event.register(AstralCompassRenderer.NEEDLE_MODEL);
        event.register(TributeAltarRenderer.CORE_MODEL);
        event.register(TributeAltarRenderer.CROSS_MODEL);
        event.register(TributeAltarRenderer.RING_OUTER_MODEL);
        event.register(TributeAltarRenderer.RING_MIDDLE_MODEL);
        event.register(TributeAltarRenderer.RING_INNER_MODEL);
    }

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        // Registering the mappings makes the three keys show in the controls menu and lets them be
        // rebound. Code that reads them must use these same ModKeybinds instances.
        event.register(ModKeybinds.ACTIVATE_HALO);
        event.register(ModKeybinds.ZODIAC_POWER);
        event.register(ModKeybinds.GARGOYLE_DESCEND);
    }

    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each block-entity type maps to a renderer factory that receives the renderer context.
        // Block entities of a type with no entry here get no special renderer.
        event.registerBlockEntityRenderer(ModBlockEntities.FOCUS_LENS.get(), FocusLensRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ASTRAL_TELESCOPE.get(), AstralTelescopeRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.TRIBUTE_ALTAR.get(), TributeAltarRenderer::new);
        // Every plush block entity has its own renderer class, matching the per-plush curio
        // renderers and model layers registered elsewhere in this class.
        event.registerBlockEntityRenderer(ModBlockEntities.LUNATIC_RING_PLUSH.get(), LunaticRingPlushRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.WMCJ_PLUSH.get(), WmcjPlushRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.LGDLY_PLUSH.get(), LgdlyPlushRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.BWSTARS_PLUSH.get(), BwstarsPlushRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.YEXUNLA_PLUSH.get(), YexunlaPlushRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.UR_TSAR_PLUSH.get(), UrTsarPlushRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.OLDAZHAI_PLUSH.get(), OldazhaiPlushRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.EUNICE_CARRILL_PLUSH.get(), EuniceCarrillPlushRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.PLAYER_7_PLUSH.get(), Player7PlushRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.KUN_ZHONG_PLUSH.get(), KunZhongPlushRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ZARA_PLUSH.get(), ZaraPlushRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.WU1WU2_PLUSH.get(), Wu1wu2PlushRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.TETHYS_PLUSH.get(), TethysPlushRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.WMZLQWQ_PLUSH.get(), WmzlqwqPlushRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.XIAN_REN_PLUSH.get(), XianRenPlushRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CHRONAL_JADE_PLUSH.get(), ChronalJadePlushRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.CELESTIAL_BLOCK.get(), CelestialBlockEntityRenderer::new);

        // Each entity type maps to a renderer factory. A type with no entry has no renderer for
        // the client to draw it with.
        event.registerEntityRenderer(ModEntityTypes.MOON_BOMBER.get(), MoonBomberRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.STAR_SHADOW_BRUTE.get(), StarShadowBruteRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.STAR_SHADOW_LURKER.get(), StarShadowLurkerRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.TENEBRASTOR.get(), TenebrastorRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.ASTREAPER.get(), AstreaperRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.CELESTIAL_CONFUSER.get(), CelestialConfuserRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.CELESTIAL_BEAM.get(), CelestialBeamRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.ASTROLOGER.get(), AstrologerRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.PONTIFF_ASTROLOGER.get(), PontiffAstrologerRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.PRIMASTARCH.get(), PrimastarchRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.URSA_MAJOR_BEAR.get(), UrsaMajorBearRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.SIRIUS_WOLF.get(), SiriusWolfRenderer::new);
        // SUMMON_PRIMASTARCH reuses Goety's SummonCircleBossRenderer instead of a renderer from
        // this mod.
        event.registerEntityRenderer(ModEntityTypes.SUMMON_PRIMASTARCH.get(), SummonCircleBossRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.PONTIFF_METEOR.get(), PontiffMeteorRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.STARFALL_SIGIL.get(), StarfallSigilRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.STARFALL_METEOR.get(), StarfallMeteorRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.METEOR_BLAST.get(), MeteorBlastRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.FALLING_STAR.get(), FallingStarRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.FALLING_STAR_BLAST.get(), FallingStarBlastRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.FROST_REMNANT.get(), FrostRemnantRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.ZODIAC_MIRROR.get(), ZodiacMirrorRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.COMET.get(), CometRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.SOLAR_BOLT.get(), SolarBoltRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.ASTEROID.get(), AsteroidRenderer::new);
        // A lambda is needed because the renderer also takes a texture. BOLT_TEXTURE is declared
        // further down, but as a static final field it is set during class initialization, before
        // any event handler can run.
        event.registerEntityRenderer(ModEntityTypes.BLACK_HOLE.get(), ctx -> new BlackHoleRenderer(ctx, BOLT_TEXTURE));
        event.registerEntityRenderer(ModEntityTypes.QUASAR.get(), QuasarRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.TAISUI_HAUL.get(), TaisuiHaulRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.TAISUI_DAGGER.get(), TaisuiDaggerRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.SWORD_WAVE.get(), SwordWaveRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.SATURN_WHEEL.get(), SaturnWheelRenderer::new);
        // MERCURY_BOLT and MADNESS_BOLT share StarBoltRenderer and differ only in the three
        // constructor arguments after the context.
        event.registerEntityRenderer(ModEntityTypes.MERCURY_BOLT.get(), ctx -> new StarBoltRenderer<>(ctx, 0xE8C48A, 0.6F, 18.0F));
        event.registerEntityRenderer(ModEntityTypes.NEPTUNE_SPOT.get(), NeptuneSpotRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.SAND_WHIRL.get(), SandWhirlRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.SAND_PELLET.get(), SandPelletRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.URANUS_SPIKE.get(), UranusSpikeRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.URANUS_DOMAIN.get(), UranusDomainRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.SPACE_RIFT.get(), SpaceRiftRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.LUNATIC_GARGOYLE.get(), LunaticGargoyleRenderer::new);
        // Written as a lambda because the generic type of GargoyleRenderer is inferred from the
        // target, which a plain constructor reference with the diamond cannot express here.
        event.registerEntityRenderer(ModEntityTypes.SERVANT_GARGOYLE.get(), ctx -> new GargoyleRenderer<>(ctx));
        event.registerEntityRenderer(ModEntityTypes.MADNESS_BOLT.get(), ctx -> new StarBoltRenderer<>(ctx, 0xC8202E, 0.55F, 14.0F));
        event.registerEntityRenderer(ModEntityTypes.ASTROSSA.get(), AstrossaRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.ASTROSSA_BEAM.get(), AstrossaBeamRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.NECRASTRA.get(), NecrastraRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.CONFUSER_NECROMANCER.get(), ConfuserNecromancerRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.STARLIGHT_BEAM.get(), StarlightBeamRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.STARLIGHT_TELEGRAPH.get(), StarlightTelegraphRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.IMPACT_MARK.get(), ImpactMarkRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.JUPITER_BOLT.get(), JupiterBoltRenderer::new);
        // STARDUST_CELL and STARDUST_CLONE share StardustCellRenderer. The cell passes 0.78F,
        // StardustCellEntity::isInactive and false. The clone passes 0.34F, a null predicate and
        // true, so the renderer must handle a null predicate.
        event.registerEntityRenderer(ModEntityTypes.STARDUST_CELL.get(),
                ctx -> new StardustCellRenderer<>(ctx, 0.78F, 0xFFFFFF,
                        StardustCellEntity::isInactive, false));
        event.registerEntityRenderer(ModEntityTypes.STARDUST_CLONE.get(),
                ctx -> new StardustCellRenderer<>(ctx, 0.34F, 0xC9F5D8,
                        null, true));
        // LUNAR_FLARE is drawn with HiddenEntityRenderer, while the burst it is paired with gets
        // its own LunarBurstRenderer.
        event.registerEntityRenderer(ModEntityTypes.LUNAR_FLARE.get(), HiddenEntityRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.LUNAR_FLARE_BURST.get(), LunarBurstRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.NEBULA_HEX.get(), NebulaHexRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.THROWN_ICE_AXE.get(), ThrownIceAxeRenderer::new);
    }

    /**
     * Texture handed only to the BLACK_HOLE renderer above. It lives in this mod's namespace at
     * textures/entity/bolt.png.
     */
    private static final ResourceLocation BOLT_TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/bolt.png");

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // registerSpriteSet passes the particle's sprite set to the provider constructor, so the
        // glimmer can pick its textures from it. The providers below use registerSpecial, which
        // takes a ready provider instance and no sprite set.
        event.registerSpriteSet(ModParticles.STARLIGHT_GLIMMER.get(), StarlightGlimmerParticle.Provider::new);
        event.registerSpecial(ModParticles.ASTRAL_MOTE.get(), new AstralMoteParticle.Provider());
        event.registerSpecial(ModParticles.ASTRAL_SPARK.get(), new AstralSparkParticle.Provider());
        // The same vesicle particle serves both types; the flag selects the burst variant.
        event.registerSpecial(ModParticles.STARDUST_MOTE.get(), new StardustVesicleParticle.Provider(false));
        // Each type gets its own provider instance, built with a different boolean.
        event.registerSpecial(ModParticles.STARDUST_BURST.get(), new StardustVesicleParticle.Provider(true));
    }

    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each model layer location is bound to a method that builds its LayerDefinition.
        // Renderers bake these layers by location from their context, so every MODEL_LAYER a
        // renderer uses must be bound here.
        event.registerLayerDefinition(StarRobeRenderer.MODEL_LAYER, StarRobeRenderer::createLayer);
        event.registerLayerDefinition(MoonBomberModel.MODEL_LAYER, MoonBomberModel::createBodyLayer);
        event.registerLayerDefinition(StarShadowBruteModel.MODEL_LAYER, StarShadowBruteModel::createBodyLayer);
        event.registerLayerDefinition(StarShadowLurkerModel.MODEL_LAYER, StarShadowLurkerModel::createBodyLayer);
        event.registerLayerDefinition(TenebrastorModel.MODEL_LAYER, TenebrastorModel::createBodyLayer);
        event.registerLayerDefinition(StarcallingHoodRenderer.MODEL_LAYER, StarcallingHoodRenderer::createLayer);
        event.registerLayerDefinition(AstreaperModel.MODEL_LAYER, AstreaperModel::createBodyLayer);
        event.registerLayerDefinition(CelestialConfuserModel.MODEL_LAYER, CelestialConfuserModel::createBodyLayer);
        event.registerLayerDefinition(CelestialBeamModel.MODEL_LAYER, CelestialBeamModel::createBodyLayer);
        // The astrologer layer is built by AstrologerModel::m_170689_ instead of a createBodyLayer
        // method like its neighbours.
        event.registerLayerDefinition(AstrologerModel.MODEL_LAYER, AstrologerModel::m_170689_);
        event.registerLayerDefinition(PrimastarchModel.MODEL_LAYER, PrimastarchModel::createBodyLayer);
        event.registerLayerDefinition(FrostRemnantModel.MODEL_LAYER, FrostRemnantModel::createBodyLayer);
        event.registerLayerDefinition(CometModel.MODEL_LAYER, CometModel::createBodyLayer);
        event.registerLayerDefinition(AsteroidModel.MODEL_LAYER, AsteroidModel::createBodyLayer);
        event.registerLayerDefinition(BoltModel.MODEL_LAYER, BoltModel::createBodyLayer);
        event.registerLayerDefinition(UranusSpikeModel.MODEL_LAYER, UranusSpikeModel::createBodyLayer);
        // Sand whirl reuses Goety's cyclone model.
        event.registerLayerDefinition(SandWhirlRenderer.MODEL_LAYER, CycloneModel::createBodyLayer);
        event.registerLayerDefinition(AstrossaModel.MODEL_LAYER, AstrossaModel::createBodyLayer);
        event.registerLayerDefinition(NecrastraModel.MODEL_LAYER, NecrastraModel::createBodyLayer);
        event.registerLayerDefinition(ConfuserNecromancerModel.MODEL_LAYER, ConfuserNecromancerModel::createBodyLayer);
        event.registerLayerDefinition(LunaticGargoyleModel.MODEL_LAYER, LunaticGargoyleModel::createBodyLayer);
        // Taisui armor registers four separate layers, one per armor slot, each built by its own
        // method on TaisuiArmorModel.
        event.registerLayerDefinition(TaisuiArmorModel.HELMET_LAYER, TaisuiArmorModel::createHelmetLayer);
        event.registerLayerDefinition(TaisuiArmorModel.CHEST_LAYER, TaisuiArmorModel::createChestLayer);
        event.registerLayerDefinition(TaisuiArmorModel.LEGGINGS_LAYER, TaisuiArmorModel::createLeggingsLayer);
        event.registerLayerDefinition(TaisuiArmorModel.BOOTS_LAYER, TaisuiArmorModel::createBootsLayer);
        // Not every plush with a renderer above has a model layer here; the WMCJ, LGDLY and
        // BWSTARS plushes have none in this method.
        event.registerLayerDefinition(LunaticRingPlushModel.MODEL_LAYER, LunaticRingPlushModel::createBodyLayer);
        event.registerLayerDefinition(YexunlaPlushModel.MODEL_LAYER, YexunlaPlushModel::createBodyLayer);
        event.registerLayerDefinition(UrTsarPlushModel.MODEL_LAYER, UrTsarPlushModel::createBodyLayer);
        event.registerLayerDefinition(OldazhaiPlushModel.MODEL_LAYER, OldazhaiPlushModel::createBodyLayer);
        event.registerLayerDefinition(EuniceCarrillPlushModel.MODEL_LAYER, EuniceCarrillPlushModel::createBodyLayer);
        event.registerLayerDefinition(Player7PlushModel.MODEL_LAYER, Player7PlushModel::createBodyLayer);
        event.registerLayerDefinition(KunZhongPlushModel.MODEL_LAYER, KunZhongPlushModel::createBodyLayer);
        event.registerLayerDefinition(ZaraPlushModel.MODEL_LAYER, ZaraPlushModel::createBodyLayer);
        event.registerLayerDefinition(Wu1wu2PlushModel.MODEL_LAYER, Wu1wu2PlushModel::createBodyLayer);
        event.registerLayerDefinition(TethysPlushModel.MODEL_LAYER, TethysPlushModel::createBodyLayer);
        event.registerLayerDefinition(WmzlqwqPlushModel.MODEL_LAYER, WmzlqwqPlushModel::createBodyLayer);
        event.registerLayerDefinition(XianRenPlushModel.MODEL_LAYER, XianRenPlushModel::createBodyLayer);
        event.registerLayerDefinition(ChronalJadePlushModel.MODEL_LAYER, ChronalJadePlushModel::createBodyLayer);
        event.registerLayerDefinition(PrimordialAstrologerModel.MODEL_LAYER, PrimordialAstrologerModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // getSkins returns one name for each player model variant, so looping over all of them
        // puts the extra layers on every player renderer, whichever model a player uses.
        for (String skin : event.getSkins()) {
            var renderer = event.getSkin(skin);
            // The pattern check skips any skin renderer that is not a PlayerRenderer and, when it
            // passes, gives a typed variable for attaching the layers.
            if (renderer instanceof PlayerRenderer playerRenderer) {
                // Each layer is built around this specific player renderer, and all four are
                // attached in this same order for every skin.
                playerRenderer.m_115326_(new LunaticHaloLayer(playerRenderer));
                playerRenderer.m_115326_(new TaisuiCapeLayer(playerRenderer));
                playerRenderer.m_115326_(new SolaricAegisLayer(playerRenderer));
                playerRenderer.m_115326_(new FaceCensorLayer(playerRenderer));
            }
        }
    }
}
