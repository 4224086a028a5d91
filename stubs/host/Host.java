// The host: plays the loader's part for the mods on the class path, then opens play. It finds and
// constructs each @Mod class, hooks up its @Mod.EventBusSubscriber classes, runs every registry
// event and the attribute events, loads the COMMON configs, runs common setup and client setup with
// their enqueued work, then the client's registration events (key mappings, particle providers,
// layer definitions, entity and block-entity renderers built into the client's dispatchers, the
// player skins' extra layers, shaders, extra models), and prints what each registry holds. Before
// that it reads the mod files' metadata (ModFiles); after it, it starts the server and loads the
// data packs into it (ServerData).
//
// start() opens play: the overworld (a one-block grass floor at y 63, generated chunk by chunk)
// and every dimension the data packs name (the Star Realm, on its flat layers), one player at the
// overworld spawn, and the client in the same process. The client mirrors the server as plainly as
// can work: its ClientLevel reads the server level's own blocks, block entities and entities (shared
// instances; nothing is copied, and the renderer draws nothing), and its LocalPlayer stands for the
// server player (it reads that player's inventory, effects, attributes, data and use of items,
// and copies its place and motion each tick). The mod's channel is connected to that player, so
// packets reach the other side (SimpleChannel.connect), and menus opened for it open their screen
// on the client (NetworkHooks). What the client does as the player goes to the server player: the
// use, attack and swing commands act on it as the engine's packets would, and its movement (the
// client moves its own player) is the server player travelling once per client tick with the
// motion the client's player has then. The client halves of using items and attacking are not
// run (they would act twice on the shared state); client-side entity ticking is not run either.
//
// One tick (the tick command) is a server tick, then a client tick (the client level follows the
// server's clock, Minecraft.m_91398_() posts the client tick events, the client's player ticks
// its loader events and moves), then one frame: the render tick events, camera and fog events, the
// sky pass and every RenderLevelStageEvent stage, the overlay through ForgeGui and the open screen,
// drawn into GuiGraphics that record their text. A failure in a tick or frame is printed (once per
// kind) and play goes on.
//
// No mixin runtime runs here: of the mods' mixins the host applies by hand only what a job of the
// start needs: CreativeModeTabMixin's wrap of buildContents (the mod's tab laid out by section),
// DarkAltarStarlightMixin's redirect of the altar's soul charge (MixinRedirects), and the injects
// and wraps of MixinInjects.
//
// -Dhost.mods=id,id names the other mods present (none by default): they join the ModList, their
// stand-ins' event subscribers are hooked up as theirs, and the mixins that serve them are applied
// (MixinMerges, MixinInjects).
//
// Commands come from standard input, one per line, or from run(line), which returns what the
// command printed; "help" lists them.
package host;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.api.items.magic.IWand;
import com.Polarice3.Goety.utils.SEHelper;
import com.example.goetyastrology.ModCreativeTabs;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import org.joml.Matrix4f;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public class Host {
    /** The mods and frameworks that stand-ins in stubs/ provide, loaded in every run. */
    private static final List<String> PROVIDED = List.of("minecraft", "forge", "goety", "curios", "jei");
    /**
     * -Dhost.mods=id,id: the other mods present, whose stand-ins in stubs/ are then loaded as those
     * mods (their event subscribers hooked up); none by default.
     */
    private static final List<String> OTHER_MODS = Arrays.stream(System.getProperty("host.mods", "").split(","))
            .map(String::trim).filter(id -> !id.isEmpty()).toList();
    private static final byte[] MOD = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);
    /** Chunks around the origin each level loads (generates) at the start, as the engine keeps spawn chunks. */
    private static final int SPAWN_CHUNKS = 2;
    /** -Dhost.trace=true: failures print their whole stack trace. */
    private static final boolean TRACE = Boolean.getBoolean("host.trace");

    private final Path gameDir;
    private final List<ModLoadingContext> mods = new ArrayList<>();
    private MinecraftServer server;
    // what the client's registration events handed in
    private final List<KeyMapping> keyMappings = new ArrayList<>();
    private final Map<String, PlayerRenderer> skins = new LinkedHashMap<>();
    private final List<ShaderInstance> shaders = new ArrayList<>();
    private final Set<ResourceLocation> extraModels = new LinkedHashSet<>();
    private int layerDefinitions;
    // play
    private ServerPlayer player;
    private ClientLevel clientLevel;
    private LocalPlayer localPlayer;
    private GuiGraphics hud;
    private GuiGraphics screenGraphics;
    /** The text the overlay and the screen drew straight through the font (in batches, not through their GuiGraphics). */
    private List<GuiGraphics.Text> hudBatched = List.of();
    private List<GuiGraphics.Text> screenBatched = List.of();
    /** Where the mouse is over the open screen: moved by click, off the screen (-1, -1) before any. */
    private int mouseX = -1;
    private int mouseY = -1;
    private int frames;
    private final Set<String> failures = new HashSet<>();
    /** What the last frame drew, by what drew it (the sky, a stage, an entity, a block entity ...). */
    private final Map<String, List<String>> frameDraws = new LinkedHashMap<>();
    private int claimedDraws;
    /** The camera's yaw, pitch and roll of the last frame (after the loader's camera event). */
    private float[] viewAngles = new float[3];
    private boolean quit;

    public Host(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static void main(String[] args) throws Exception {
        Host host = new Host(Paths.get(System.getProperty("host.dir", "run")));
        host.load();
        host.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("[host] ready: type commands, one per line (help lists them)");
        String line;
        while (!host.quit && (line = in.readLine()) != null) {
            if (!line.isBlank()) System.out.println("> " + line.trim());
            host.execute(line);
        }
        host.server.stop();
    }

    public List<ModLoadingContext> mods() {
        return mods;
    }

    /** The server started at the end of load(), with the data packs loaded. */
    public MinecraftServer server() {
        return server;
    }

    /** The player the client plays as (after start()). */
    public ServerPlayer player() {
        return player;
    }

    /** The client (after load(), its registrations in it). */
    public Minecraft minecraft() {
        return Minecraft.m_91087_();
    }

    public List<KeyMapping> keyMappings() {
        return Collections.unmodifiableList(keyMappings);
    }

    /** The player renderers by skin, as AddLayers saw them. */
    public Map<String, PlayerRenderer> playerRenderers() {
        return Collections.unmodifiableMap(skins);
    }

    /** The camera's yaw, pitch and roll in the last frame, as the loader's camera event left them. */
    public float[] viewAngles() {
        return viewAngles.clone();
    }

    /** The shaders the shader event registered (those that loaded). */
    public List<ShaderInstance> shaders() {
        return Collections.unmodifiableList(shaders);
    }

    public Set<ResourceLocation> extraModels() {
        return Collections.unmodifiableSet(extraModels);
    }

    /** Loads every mod on the class path as the loader does, up to the end of the client's registrations. */
    public void load() throws IOException {
        PROVIDED.forEach(ModList.get()::add);
        OTHER_MODS.forEach(ModList.get()::add);
        MixinMerges.apply();
        ModFiles.read();
        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        // Each class is picked out by a byte search of its file for the annotation descriptor,
        // where the loader reads annotations from its scan of the mod files. The class is then
        // loaded without being initialised, and isAnnotationPresent here (or getAnnotation in
        // construct) decides, so a class that only mentions the annotation is dropped.
        for (String name : classNames()) {
            byte[] bytes = classBytes(name);
            if (contains(bytes, MOD)) {
                Class<?> c = load(name);
                if (c.isAnnotationPresent(Mod.class)) modClasses.add(c);
            }
            if (contains(bytes, SUBSCRIBER)) subscribers.add(load(name));
        }
        if (modClasses.isEmpty()) {
            System.out.println("[host] no @Mod class on the class path: no mod loaded");
        }
        for (Class<?> c : modClasses) construct(c.getAnnotation(Mod.class).value(), c, subscribers);
        for (String id : OTHER_MODS) construct(id, null, subscribers);
        for (ForgeRegistry<?> registry : new ArrayList<>(ForgeRegistry.all())) {
            RegisterEvent event = new RegisterEvent(registry);
            for (ModLoadingContext mod : mods) mod.getModEventBus().post(event);
        }
        createAttributes();
        for (ModLoadingContext mod : mods) {
            for (ModConfig config : mod.getConfigs()) {
                config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
                mod.getModEventBus().post(new ModConfigEvent.Loading(config));
            }
        }
        dispatch(new FMLCommonSetupEvent());
        if (FMLEnvironment.dist.isClient()) {
            dispatch(new FMLClientSetupEvent());
            clientRegistrations();
        }
        applyMixins();
        printRegistries();
        server = new MinecraftServer();
        ServerData.load(server);
    }

    /** Constructs a mod: its @Mod class (none for another mod's stand-in), then its event subscribers. */
    private void construct(String modId, Class<?> modClass, List<Class<?>> subscribers) {
        ModLoadingContext context = new ModLoadingContext(modId);
        ModLoadingContext.setCurrent(context);
        ModList.get().add(modId);
        try {
            if (modClass != null) modClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId, e);
        } finally {
            ModLoadingContext.setCurrent(null);
        }
        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null || !sub.modid().equals(modId) || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(c);
        }
        mods.add(context);
        System.out.println("[host] constructed mod " + modId);
    }

    /**
     * The attribute events: creation puts each mod's default attributes into the engine's table,
     * then modification adds attributes to the types there (each extended type gets a new
     * supplier with the additions; a null value takes the attribute's default).
     */
    private void createAttributes() {
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers = DefaultAttributes.suppliers();
        EntityAttributeCreationEvent creation = new EntityAttributeCreationEvent(suppliers);
        for (ModLoadingContext mod : mods) mod.getModEventBus().post(creation);
        EntityAttributeModificationEvent modification = new EntityAttributeModificationEvent(new ArrayList<>(suppliers.keySet()),
                (type, attribute) -> suppliers.get(type) != null && suppliers.get(type).m_22258_(attribute));
        for (ModLoadingContext mod : mods) mod.getModEventBus().post(modification);
        modification.getAdditions().forEach((type, added) -> {
            AttributeSupplier base = suppliers.get(type);
            AttributeSupplier.Builder builder = base == null ? new AttributeSupplier.Builder() : new AttributeSupplier.Builder(base);
            added.forEach((attribute, value) -> {
                if (value == null) builder.m_22266_(attribute);
                else builder.m_22268_(attribute, value);
            });
            suppliers.put(type, builder.m_22265_());
        });
    }

    /**
     * Each mod's handlers run one after another on this thread, where the loader hands this event
     * to the mods on worker threads in parallel. The work the handlers enqueue runs after all of
     * them, as the loader runs it once the parallel part is done.
     */
    private void dispatch(ParallelDispatchEvent event) {
        post(event);
        event.runEnqueuedWork();
    }

    /** Posts an event on every mod's bus. */
    private <E extends Event> E post(E event) {
        for (ModLoadingContext mod : mods) mod.getModEventBus().post(event);
        return event;
    }

    /**
     * The client's registration events, as the client fires them while it starts and loads its
     * resources: key mappings, particle providers, layer definitions, the renderers (each built
     * into the client's dispatchers), the player skins' layers, shaders and extra models.
     */
    private void clientRegistrations() {
        Minecraft mc = Minecraft.m_91087_();
        keyMappings.addAll(post(new RegisterKeyMappingsEvent()).mappings());
        post(new RegisterParticleProvidersEvent(mc.f_91061_));
        EntityRenderersEvent.RegisterLayerDefinitions layers = post(new EntityRenderersEvent.RegisterLayerDefinitions());
        layers.layers().forEach((layer, definition) -> mc.m_167973_().register(layer, definition.get()));
        layerDefinitions = layers.layers().size();
        EntityRenderersEvent.RegisterRenderers renderers = post(new EntityRenderersEvent.RegisterRenderers());
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(mc.m_91290_(), mc.m_91291_(), mc.m_167973_());
        renderers.entityRenderers().forEach((type, provider) ->
                guard("renderer of " + EntityType.m_20613_(type), () -> mc.m_91290_().register(type, provider.create(context))));
        BlockEntityRendererProvider.Context blockContext = new BlockEntityRendererProvider.Context(mc.m_167982_(), mc.m_91291_(), mc.m_167973_());
        renderers.blockEntityRenderers().forEach((type, provider) -> guard("renderer of "
                + ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(type), () -> mc.m_167982_().register(type, provider.create(blockContext))));
        skins.put("default", new PlayerRenderer(context, false));
        skins.put("slim", new PlayerRenderer(context, true));
        post(new EntityRenderersEvent.AddLayers(new LinkedHashMap<>(mc.m_91290_().renderers()), new LinkedHashMap<>(skins), mc.m_167973_()));
        // Curios' own client setup: its layer on the player renderers draws the worn curios.
        skins.values().forEach(renderer -> renderer.m_115326_(new top.theillusivec4.curios.client.render.CuriosLayer<>(renderer)));
        shaders.addAll(post(new RegisterShadersEvent(ResourceManager.CLASS_PATH)).shaders());
        extraModels.addAll(post(new ModelEvent.RegisterAdditional()).models());
        System.out.println("[host] client: " + mc.m_91290_().renderers().size() + " entity renderers, "
                + mc.m_167982_().renderers().size() + " block-entity renderers, " + layerDefinitions + " layer definitions, "
                + skins.get("default").layers().size() + " player layers, " + keyMappings.size() + " key mappings "
                + keyMappings.stream().map(KeyMapping::m_90860_).toList() + ", " + shaders.size() + " shaders, "
                + extraModels.size() + " extra models, " + top.theillusivec4.curios.api.client.CuriosRendererRegistry.items().size()
                + " curio renderers");
    }

    /** What the mixins a job of the start needs do at their targets (no mixin runtime runs here). */
    private static void applyMixins() {
        CreativeModeTab.AFTER_BUILD.add(tab -> {
            if (!ModCreativeTabs.isOurTab(tab)) return;
            List<ItemStack> laid = ModCreativeTabs.layOut(tab.m_260957_());
            if (laid != null) tab.setDisplayItems(laid);
        });
        MixinRedirects.apply();
        MixinInjects.apply();
    }

    private void printRegistries() {
        for (ModLoadingContext mod : mods) {
            Map<String, Integer> counts = new TreeMap<>();
            for (ForgeRegistry<?> registry : ForgeRegistry.all()) {
                long n = registry.entries().keySet().stream().filter(id -> id.m_135827_().equals(mod.getModId())).count();
                if (n > 0) counts.put(registry.getRegistryName().toString(), (int) n);
            }
            System.out.println("[host] " + mod.getModId() + " registries: " + counts);
        }
    }

    // ================================================================ play

    /** Opens play: the levels, the player and the client playing as it. */
    public void start() {
        ServerLevel overworld = new ServerLevel(server, Level.f_46428_);
        overworld.m_7726_().setFloor(63, List.of(Blocks.f_50440_.m_49966_()));
        for (ResourceLocation id : ForgeRegistry.<LevelStem>named(Registries.LEVEL_STEM.m_135782_()).entries().keySet()) {
            if (server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, id)) == null) {
                new ServerLevel(server, ResourceKey.m_135785_(Registries.f_256858_, id));
            }
        }
        for (ServerLevel level : server.levels()) {
            // x and z run from -2 to 1, so each level gets 16 chunks (blocks -32 to 31 on both
            // axes). The engine instead prepares 21 by 21 chunks around the overworld spawn alone.
            for (int x = -SPAWN_CHUNKS; x < SPAWN_CHUNKS; x++) {
                for (int z = -SPAWN_CHUNKS; z < SPAWN_CHUNKS; z++) level.m_7726_().m_62227_(x, z, true);
            }
        }
        player = new ServerPlayer(overworld);
        server.m_6846_().addPlayer(player);
        overworld.m_7967_(player);
        SimpleChannel.connect(player);
        joinClient();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        System.out.println("[host] opened " + server.levels().stream().map(l -> l.m_46472_().m_135782_().toString())
                .collect(Collectors.joining(", ")) + "; player " + player.m_36316_().getName() + " #" + player.m_19879_()
                + " at " + pos(player.m_20182_()));
    }

    /** The client joins the player's level: a client level showing it, and the client's player standing for the player. */
    private void joinClient() {
        Minecraft mc = Minecraft.m_91087_();
        clientLevel = new ClientLevel(player.m_9236_());
        localPlayer = new LocalPlayer(mc, clientLevel, player);
        CuriosApi.share(localPlayer, player);
        mc.f_91072_.m_171805_(player.f_8941_.m_9290_());
        mc.setLevel(clientLevel);
        mc.f_91060_.m_109701_(clientLevel);
        mc.setPlayer(localPlayer);
    }

    /** One tick of play: the server, then the client, then one frame. */
    public void tick() {
        // Server and client run one after the other on this thread, where the engine's integrated
        // server ticks on its own thread beside the client. Here the client therefore always sees
        // the server state of this very tick.
        guard("server tick", server::tickServer);
        if (clientLevel.shown() != player.m_9236_()) joinClient();
        Minecraft mc = Minecraft.m_91087_();
        localPlayer.follow();
        clientLevel.tick();
        guard("client tick", mc::m_91398_);
        guard("client player tick", () -> {
            localPlayer.f_108618_.f_108573_ = player.m_6144_();
            // The held jump key reaches the server player, as the client's player input does.
            player.m_6862_(localPlayer.f_108618_.f_108572_);
            Vec3 placed = localPlayer.m_20182_();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, localPlayer));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, localPlayer));
            // A client that put its player somewhere itself (a rope's pull) sends that place, as its move packets do.
            if (!localPlayer.m_20182_().equals(placed)) player.m_6034_(localPlayer.m_20185_(), localPlayer.m_20186_(), localPlayer.m_20189_());
            // The client's side of an item in use: its use tick runs in the client level too (a wand's charge particles).
            if (player.m_6117_()) player.m_21211_().m_41731_(localPlayer.m_9236_(), localPlayer, player.m_21212_());
            if (player.m_6084_() && !player.m_20159_() && !player.m_150110_().f_35935_) {
                player.m_20256_(localPlayer.m_20184_());
                player.m_7023_(new Vec3(player.f_20900_, player.f_20901_, player.f_20902_));
            }
        });
        localPlayer.follow();
        frame(1.0F);
    }

    /** One frame, drawn at the given partial tick. */
    public void frame(float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        mc.setFrameTime(partialTick);
        frames++;
        com.mojang.blaze3d.vertex.BufferUploader.clearDrawn();
        frameDraws.clear();
        claimedDraws = 0;
        guard("frame", () -> {
            MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
            Camera camera = mc.f_91063_.m_109153_();
            camera.set(localPlayer, localPlayer.m_20299_(partialTick), localPlayer.m_146908_(), localPlayer.m_146909_());
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(mc.f_91063_, camera, partialTick,
                    localPlayer.m_146908_(), localPlayer.m_146909_(), 0.0F);
            MinecraftForge.EVENT_BUS.post(angles);
            camera.set(localPlayer, localPlayer.m_20299_(partialTick), angles.getYaw(), angles.getPitch());
            viewAngles = new float[] {angles.getYaw(), angles.getPitch(), angles.getRoll()};
            // A fixed fog colour goes into the event, not the one the engine works out from the
            // sky, the biome and the weather.
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(camera, partialTick, 0.5F, 0.7F, 1.0F));
            float far = mc.f_91063_.m_109152_();
            for (FogRenderer.FogMode mode : FogRenderer.FogMode.values()) {
                MinecraftForge.EVENT_BUS.post(new ViewportEvent.RenderFog(mode, FogType.NONE, camera, partialTick, 0.0F, far,
                        com.mojang.blaze3d.shaders.FogShape.SPHERE));
            }
            // The view turned as the camera looks, as the engine turns it before the level is drawn.
            com.mojang.blaze3d.vertex.PoseStack pose = new com.mojang.blaze3d.vertex.PoseStack();
            pose.m_252781_(new org.joml.Quaternionf().rotationZ((float) Math.toRadians(angles.getRoll())));
            pose.m_252781_(new org.joml.Quaternionf().rotationX((float) Math.toRadians(angles.getPitch())));
            pose.m_252781_(new org.joml.Quaternionf().rotationY((float) Math.toRadians(angles.getYaw() + 180.0F)));
            // The field of view is fixed at 70 degrees and the aspect at 16:9, where the engine
            // takes the field of view from the options and its modifiers and the aspect from the
            // window.
            Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70.0), 16.0F / 9.0F, 0.05F, far * 4.0F);
            drawing("sky", "frame", () -> mc.f_91060_.renderSky(pose, projection, partialTick));
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                // The level's own draws come before the stage that follows them: entities, block entities, particles.
                if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) renderEntities(pose, camera, partialTick);
                if (stage == RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) renderBlockEntities(pose, camera, partialTick);
                if (stage == RenderLevelStageEvent.Stage.AFTER_PARTICLES) renderParticles(camera, partialTick);
                drawing("stage " + stage, "frame", () -> MinecraftForge.EVENT_BUS.post(
                        new RenderLevelStageEvent(stage, mc.f_91060_, pose, projection, frames, partialTick, camera)));
            }
            renderHeldItems(partialTick);
        });
        hud = new GuiGraphics(mc);
        mc.f_91062_.takeBatched();
        if (!mc.f_91066_.f_92062_) drawing("overlay", "overlay", () -> {
            ((net.minecraftforge.client.gui.overlay.ForgeGui) mc.f_91065_).m_280421_(hud, partialTick);
            hud.m_280262_();
        });
        hudBatched = mc.f_91062_.takeBatched();
        screenGraphics = new GuiGraphics(mc);
        Screen screen = mc.f_91080_;
        if (screen != null) drawing("screen", "screen " + screen.getClass().getSimpleName(), () -> {
            screen.m_88315_(screenGraphics, mouseX, mouseY, partialTick);
            screenGraphics.m_280262_();
        });
        screenBatched = mc.f_91062_.takeBatched();
        guard("frame", () -> MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick)));
    }

    /**
     * The level renderer's entity pass: every entity within the render distance drawn through the
     * renderer its type registered (players through the skin's), translated to the camera, at the
     * light of its block; the camera's own player only when the camera is not in first person.
     */
    private void renderEntities(com.mojang.blaze3d.vertex.PoseStack pose, Camera camera, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        Vec3 cam = camera.m_90583_();
        // One limit serves all entities: the render distance in chunks times 16, so a distance of
        // 12 makes 192 blocks. The engine's test instead scales with each entity's size and the
        // entity-distance option.
        double reach = mc.f_91066_.m_193772_() * 16.0;
        net.minecraft.client.renderer.MultiBufferSource.BufferSource buffers = levelBuffers();
        for (Entity entity : clientLevel.m_104735_()) {
            if (entity == localPlayer && mc.f_91066_.m_92176_().m_90612_()) continue;
            if (entity.m_20238_(cam) > reach * reach) continue;
            // Every player is drawn with the default (wide-armed) renderer, where the engine picks
            // the slim one for players whose skin model is slim.
            net.minecraft.client.renderer.entity.EntityRenderer<? super Entity> renderer = entity instanceof net.minecraft.client.player.AbstractClientPlayer
                    ? (net.minecraft.client.renderer.entity.EntityRenderer) skins.get("default") : mc.m_91290_().m_114382_(entity);
            if (renderer == null) continue;
            drawing("entity #" + entity.m_19879_() + " " + EntityType.m_20613_(entity.m_6095_()), "render of " + EntityType.m_20613_(entity.m_6095_()), () -> {
                if (!renderer.m_5523_(entity, new net.minecraft.client.renderer.culling.Frustum(), cam.f_82479_, cam.f_82480_, cam.f_82481_)) return;
                pose.m_85836_();
                pose.m_85837_(net.minecraft.util.Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_()) - cam.f_82479_,
                        net.minecraft.util.Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_()) - cam.f_82480_,
                        net.minecraft.util.Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_()) - cam.f_82481_);
                // The type's renderer is called directly. So the shadow, the flames of a burning
                // entity and the debug hitbox, which the engine's entity dispatcher adds around
                // this call, are not drawn.
                renderer.m_7392_(entity, entity.m_5675_(partialTick), partialTick, pose, buffers, light(entity.m_20183_()));
                pose.m_85849_();
                // Ending the batches after each entity counts its draws under it, where the engine
                // ends the level's batches once, after the whole entity pass.
                buffers.m_109911_();
            });
        }
    }

    /** The level renderer's block-entity pass: each block entity within the render distance drawn through its type's renderer. */
    private void renderBlockEntities(com.mojang.blaze3d.vertex.PoseStack pose, Camera camera, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        Vec3 cam = camera.m_90583_();
        net.minecraft.client.renderer.MultiBufferSource.BufferSource buffers = levelBuffers();
        for (BlockEntity blockEntity : List.copyOf(clientLevel.blockEntities())) {
            net.minecraft.client.renderer.blockentity.BlockEntityRenderer<BlockEntity> renderer = mc.m_167982_().m_112265_(blockEntity);
            BlockPos pos = blockEntity.m_58899_();
            if (renderer == null || new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5).m_82557_(cam) > renderer.m_142163_() * renderer.m_142163_()) continue;
            String type = String.valueOf(ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(blockEntity.m_58903_()));
            drawing("block entity " + type + " at " + at(pos), "render of " + type, () -> {
                pose.m_85836_();
                pose.m_85837_(pos.m_123341_() - cam.f_82479_, pos.m_123342_() - cam.f_82480_, pos.m_123343_() - cam.f_82481_);
                renderer.m_6922_(blockEntity, partialTick, pose, buffers, light(pos), net.minecraft.client.renderer.texture.OverlayTexture.f_118083_);
                pose.m_85849_();
                buffers.m_109911_();
            });
        }
    }

    /** The particle engine's draw: each live particle puts its quad into a batch of its render type, drawn at once. */
    private void renderParticles(Camera camera, float partialTick) {
        com.mojang.blaze3d.vertex.BufferBuilder builder = new com.mojang.blaze3d.vertex.BufferBuilder(256);
        for (net.minecraft.client.particle.Particle particle : List.copyOf(Minecraft.m_91087_().f_91061_.particles())) {
            drawing("particle " + particle.getClass().getSimpleName(), "render of particle " + particle.getClass().getSimpleName(), () -> {
                particle.m_7556_().m_6505_(builder, Minecraft.m_91087_().m_91097_());
                if (!builder.building()) builder.begin(com.mojang.blaze3d.vertex.VertexFormat.Mode.QUADS, com.mojang.blaze3d.vertex.DefaultVertexFormat.PARTICLE);
                particle.m_5744_(builder, camera, partialTick);
                // Each particle is ended and drawn as a batch of its own, where the engine's
                // particle pass begins one batch per render type and draws all of that type's
                // particles in it.
                com.mojang.blaze3d.vertex.BufferUploader.draw(builder.end(), "particle " + particle.m_7556_());
            });
        }
    }

    /** The hand pass: in first person the items in both hands drawn as held, through the item renderer. */
    private void renderHeldItems(float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        if (!mc.f_91066_.m_92176_().m_90612_()) return;
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = localPlayer.m_21120_(hand);
            if (stack.m_41619_()) continue;
            drawing("held " + hand + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()), "render of held " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()), () -> {
                net.minecraft.client.renderer.MultiBufferSource.BufferSource buffers = levelBuffers();
                // The stack is drawn with a fresh pose and no arm, without the swing, equip and
                // view-bobbing movements that the engine's in-hand renderer applies.
                mc.m_91291_().m_269128_(stack, hand == InteractionHand.MAIN_HAND ? net.minecraft.world.item.ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                        : net.minecraft.world.item.ItemDisplayContext.FIRST_PERSON_LEFT_HAND, light(localPlayer.m_20183_()),
                        net.minecraft.client.renderer.texture.OverlayTexture.f_118083_, new com.mojang.blaze3d.vertex.PoseStack(), buffers, clientLevel, localPlayer.m_19879_());
                buffers.m_109911_();
            });
        }
    }

    private static net.minecraft.client.renderer.MultiBufferSource.BufferSource levelBuffers() {
        return net.minecraft.client.renderer.MultiBufferSource.m_109898_(new com.mojang.blaze3d.vertex.BufferBuilder(256));
    }

    /** The packed block and sky light at a position of the client's level. */
    private int light(BlockPos pos) {
        return net.minecraft.client.renderer.LevelRenderer.m_109541_(clientLevel, pos);
    }

    /**
     * Runs a part of a frame as guard does, and notes under what what it drew (the batches the
     * uploader took meanwhile): what each event handler it posts to draws under that handler's name
     * (a handler's failure is printed as a failure of the part, and the other handlers go on).
     */
    private void drawing(String what, String kind, Runnable part) {
        java.util.function.BiConsumer<String, Runnable> outer = net.minecraftforge.eventbus.EventBus.around;
        net.minecraftforge.eventbus.EventBus.around = (handler, call) -> {
            flushGui();
            claimDraws(what);
            guard(kind, () -> outer.accept(handler, call));
            flushGui();
            claimDraws(what + " <- " + handler);
        };
        try {
            guard(kind, part);
        } finally {
            net.minecraftforge.eventbus.EventBus.around = outer;
        }
        claimDraws(what);
    }

    /** Ends the GUI's open batches (the overlay's and the screen's), so what a handler put in them is counted as its own. */
    private void flushGui() {
        if (hud != null) hud.m_280262_();
        if (screenGraphics != null) screenGraphics.m_280262_();
    }

    /** The batches drawn since the last claim, noted under what. */
    private void claimDraws(String what) {
        List<String> drawn = com.mojang.blaze3d.vertex.BufferUploader.drawn();
        if (drawn.size() > claimedDraws) frameDraws.computeIfAbsent(what, k -> new ArrayList<>()).addAll(drawn.subList(claimedDraws, drawn.size()));
        claimedDraws = drawn.size();
    }

    /** Runs a part of play; a failure is printed (once per kind) and play goes on. */
    private void guard(String what, Runnable part) {
        // A failure is caught and play goes on, where the engine stops with a crash report on an
        // exception thrown in a tick or a frame.
        try {
            part.run();
        } catch (RuntimeException | LinkageError e) {
            String kind = what + ": " + e;
            if (failures.add(kind)) {
                System.out.println("[host] " + what + " failed: " + describe(e));
                if (TRACE) e.printStackTrace(System.out);
            }
        }
    }

    private static String describe(Throwable e) {
        StringBuilder text = new StringBuilder(e.toString());
        StackTraceElement[] trace = e.getStackTrace();
        StackTraceElement at = Arrays.stream(trace).filter(f -> f.getClassName().startsWith("com.example.")).findFirst()
                .orElse(trace.length > 0 ? trace[0] : null);
        if (at != null) text.append(" at ").append(at);
        return text.toString();
    }

    // ================================================================ commands

    private static final String HELP = """
            give <item> [count] [potion]    put items in the inventory (a potion id brews a potion, splash potion or tipped arrow; a brew effect id, goety:brew)
            hold <item> [count] [potion]    put items in the main hand (offhand <item> [count] [potion]: the off hand)
            focus <focus>                   put a focus in the wand held in the main hand (the one carried, if any)
            swap                            swap the items in the main and the off hand (the swap-hands key)
            souls <amount>                  set the player's soul energy
            wear <item>                     wear armour, or equip a curio (the held stack, when it is that item)
            use [ticks]                     use the held item in the air; a charged use is held that many ticks, then let go
            useon <x> <y> <z> [face]        use the held item on a block (face: up, down, north ...; default up)
            release                         let go of the item being used
            attack <entity id>              attack an entity
            interact <entity id>            right-click an entity (the entity's interact, then the held item's use on it)
            enchant <enchantment> [level]   enchant the item in the main hand
            attribute <attribute> [base]    show the player's attribute (set its base value first)
            jump [on|off]                   hold the jump key (default on)
            swing [<x> <y> <z>]             left-click the air, or a block
            sneak [on|off]                  sneak (default on)
            tp <x> <y> <z>                  move the player (~ for relative)
            look <yaw> <pitch> | look at <x> <y> <z> | look at <entity id>
            summon <entity> [<x> <y> <z>] [owned]   summon an entity, optionally owned by the player
            setblock <x> <y> <z> <block>    set a block
            time <day time|day|noon|night|midnight> set the time of day
            tick [n]                        advance n ticks (server tick, client tick, one frame each; default 1)
            key <key> [down|up]             press a key bind (name or letter); down/up hold or lift it
            open creative [tab]             open the creative inventory
            open config <mod id>            open a mod's config screen (the mod list's config button)
            reload                          read the config files again (as when they change on disk)
            anvil                           combine the main hand (left) and off hand (right) in an anvil, take the result
            close                           close the open screen
            click <x> <y> [button] | click #<n>   click the open screen at a point, or its n-th widget
            mouse <x> <y> [drag <x> <y> | scroll <delta>]   move the mouse over the open screen (hover); drag to a
                                            second point with the left button held, or turn the wheel there
            shaderpack <on|off>             turn the shader-pack mod's pack on or off, as its pack screen does
            view <first|third|front>        the camera: first person, third person behind, or in front
            screen                          draw a frame and print what the overlay and the open screen show
            drawn [text]                    draw a frame and print what drew what in it (only the parts naming the text)
            entities [radius]               list the entities (type, id, position, health, effects)
            blocks <x> <y> <z> [radius]     list the blocks at (around) a position
            ritual <x> <y> <z> <ritual type> [soul cost] [ritual factory|-] [recipe id]
                                            build a Dark Altar (cursed cage below holding the souls), start a
                                            ritual with the held item and play until it ends
            inv                             list the inventory, armour, curios and soul energy
            effects                         list the player's effects
            quit                            stop""";

    /** Runs one command and returns what it printed (it is printed too). */
    public String run(String line) {
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream tee = new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                original.write(b);
                buffer.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                original.write(b, off, len);
                buffer.write(b, off, len);
            }
        }, true, StandardCharsets.UTF_8);
        System.setOut(tee);
        try {
            execute(line);
        } finally {
            tee.flush();
            System.setOut(original);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    private void execute(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty()) return;
        try {
            command(a);
        } catch (RuntimeException e) {
            System.out.println("[host] " + a[0] + ": " + (e instanceof IllegalArgumentException ? e.getMessage() : describe(e)));
            if (TRACE) e.printStackTrace(System.out);
        }
    }

    private void command(String[] a) {
        ServerLevel level = player.m_284548_();
        switch (a[0]) {
            case "help" -> System.out.println(HELP);
            case "give" -> {
                ItemStack stack = brewed(new ItemStack(item(arg(a, 1)), count(a, 2)), a);
                String given = describe(stack);
                // Whatever does not fit is left in the stack and only reported, where the vanilla
                // give command drops it at the player.
                player.m_150109_().m_36054_(stack);
                System.out.println("[host] gave " + given + (stack.m_41619_() ? "" : " (" + stack.m_41613_() + " did not fit)"));
            }
            case "hold", "offhand" -> {
                ItemStack stack = brewed(new ItemStack(item(arg(a, 1)), count(a, 2)), a);
                player.m_21008_(a[0].equals("hold") ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND, stack);
                System.out.println("[host] " + (a[0].equals("hold") ? "holding " : "off hand: ") + describe(stack));
            }
            case "focus" -> {
                ItemStack wand = player.m_21205_();
                if (!(wand.m_41720_() instanceof IWand)) throw new IllegalArgumentException("the main hand holds no wand");
                // A focus of that item the player carries (off hand first, then the inventory) is the one put in.
                Item wanted = item(arg(a, 1));
                ItemStack focus = new ItemStack(wanted);
                for (ItemStack own : java.util.stream.Stream.concat(player.m_150109_().f_35976_.stream(), player.m_150109_().f_35974_.stream()).toList()) {
                    if (own != wand && own.m_150930_(wanted)) {
                        focus = own.m_255036_(1);
                        own.m_41774_(1);
                        break;
                    }
                }
                IWand.setFocus(wand, focus);
                System.out.println("[host] " + describe(wand) + " holds " + describe(IWand.getFocus(wand)));
            }
            case "swap" -> {
                ItemStack main = player.m_21205_();
                player.m_21008_(InteractionHand.MAIN_HAND, player.m_21206_());
                player.m_21008_(InteractionHand.OFF_HAND, main);
                System.out.println("[host] main hand: " + describe(player.m_21205_()) + ", off hand: " + describe(player.m_21206_()));
            }
            case "souls" -> {
                SEHelper.setSoulsAmount(player, Integer.parseInt(arg(a, 1)));
                System.out.println("[host] soul energy " + SEHelper.getSoulAmountInt(player));
            }
            case "wear" -> {
                // The stack held in the main hand is the one put on, when it is of that item (a charged totem, a bound diadem).
                Item item = item(arg(a, 1));
                boolean held = player.m_21205_().m_150930_(item);
                wear(held ? player.m_21205_().m_255036_(1) : new ItemStack(item));
                if (held) player.m_21205_().m_41774_(1);
            }
            case "use" -> use(a.length > 1 ? Integer.parseInt(a[1]) : 0);
            case "useon" -> {
                BlockPos pos = blockPos(a, 1);
                Direction face = a.length > 4 ? Direction.valueOf(a[4].toUpperCase()) : Direction.UP;
                BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_() + 0.5 + face.m_122429_() * 0.5,
                        pos.m_123342_() + 0.5 + face.m_122430_() * 0.5, pos.m_123343_() + 0.5 + face.m_122431_() * 0.5), face, pos, false);
                for (InteractionHand hand : InteractionHand.values()) {
                    InteractionResult result = player.f_8941_.m_7179_(player, level, player.m_21120_(hand), hand, hit);
                    System.out.println("[host] use on " + name(level.m_8055_(pos)) + " at " + at(pos) + " (" + hand + "): " + result);
                    if (result.m_19077_()) {
                        player.m_6674_(hand);
                        return;
                    }
                    if (result == InteractionResult.FAIL) return;
                    if (useItem(hand)) return;
                }
            }
            case "release" -> {
                if (!player.m_6117_()) throw new IllegalArgumentException("no item is being used");
                System.out.println("[host] let go of " + describe(player.m_21211_()) + " after " + player.m_21252_() + " ticks");
                player.m_21253_();
            }
            case "attack" -> {
                Entity target = entity(level, arg(a, 1));
                float before = target instanceof LivingEntity living ? living.m_21223_() : 0.0F;
                player.m_5706_(target);
                player.m_6674_(InteractionHand.MAIN_HAND);
                System.out.println("[host] attacked " + describe(target) + (target instanceof LivingEntity living
                        ? String.format(" (health %.1f -> %.1f)", before, living.m_21223_()) : ""));
            }
            case "swing" -> {
                if (a.length > 1) {
                    BlockPos pos = blockPos(a, 1);
                    // Only the events are posted, so no block starts breaking, where the engine's
                    // left click on a block starts mining it through the game mode.
                    MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(localPlayer, pos, Direction.UP));
                    MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, Direction.UP));
                    System.out.println("[host] left-clicked " + name(level.m_8055_(pos)) + " at " + at(pos));
                } else {
                    MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickEmpty(localPlayer));
                    System.out.println("[host] swung at the air");
                }
                player.m_6674_(InteractionHand.MAIN_HAND);
            }
            case "interact" -> interact(entity(level, arg(a, 1)));
            case "enchant" -> {
                ItemStack stack = player.m_21205_();
                if (stack.m_41619_()) throw new IllegalArgumentException("the main hand is empty");
                stack.m_41663_(registry(ForgeRegistries.ENCHANTMENTS, arg(a, 1), "enchantment"), count(a, 2));
                System.out.println("[host] holding " + describe(stack));
            }
            case "attribute" -> {
                var attribute = player.m_21051_(registry(ForgeRegistries.ATTRIBUTES, arg(a, 1), "attribute"));
                if (attribute == null) throw new IllegalArgumentException("the player has no attribute " + a[1]);
                if (a.length > 2) attribute.m_22100_(Double.parseDouble(a[2]));
                System.out.println("[host] " + a[1] + ": base " + attribute.m_22115_() + ", value " + attribute.m_22135_());
            }
            case "shaderpack" -> {
                net.irisshaders.iris.api.v0.IrisApi.packInUse = arg(a, 1).equals("on");
                System.out.println("[host] shader pack " + (net.irisshaders.iris.api.v0.IrisApi.packInUse ? "in use" : "off"));
            }
            case "jump" -> {
                boolean on = a.length < 2 || a[1].equals("on");
                localPlayer.f_108618_.f_108572_ = on;
                System.out.println("[host] " + (on ? "holding jump" : "jump let go"));
            }
            case "sneak" -> {
                boolean on = a.length < 2 || a[1].equals("on");
                player.m_20260_(on);
                player.m_20124_(on ? Pose.CROUCHING : Pose.STANDING);
                localPlayer.follow();
                System.out.println("[host] " + (on ? "sneaking" : "standing"));
            }
            case "tp" -> {
                Vec3 to = vec(a, 1);
                player.m_8999_(level, to.f_82479_, to.f_82480_, to.f_82481_, player.m_146908_(), player.m_146909_());
                player.m_20256_(Vec3.f_82478_);
                player.f_19789_ = 0.0F;
                localPlayer.follow();
                System.out.println("[host] at " + pos(player.m_20182_()));
            }
            case "look" -> look(level, a);
            case "summon" -> summon(level, a);
            case "setblock" -> {
                BlockPos pos = blockPos(a, 1);
                Block block = registry(ForgeRegistries.BLOCKS, arg(a, 4), "block");
                level.m_46597_(pos, block.m_49966_());
                System.out.println("[host] " + name(level.m_8055_(pos)) + " at " + at(pos));
            }
            case "time" -> {
                String t = arg(a, 1);
                long time = switch (t) {
                    case "day" -> 1000L;
                    case "noon" -> 6000L;
                    case "night" -> 13000L;
                    case "midnight" -> 18000L;
                    default -> Long.parseLong(t);
                };
                for (ServerLevel l : server.levels()) l.setDayTime(time);
                System.out.println("[host] day time " + time + " (moon phase " + level.m_46941_() + ")");
            }
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) tick();
                System.out.println("[host] ticked " + n + " (game time " + level.m_46467_() + ", day time " + level.m_46468_() + ")");
            }
            case "key" -> key(a);
            case "open" -> {
                if (arg(a, 1).equals("config")) {
                    // The mod list's config button: the mod's config screen factory, over the mod list (none here).
                    String modId = arg(a, 2);
                    ModLoadingContext mod = mods.stream().filter(m -> m.getModId().equals(modId)).findFirst()
                            .orElseThrow(() -> new IllegalArgumentException("no mod " + modId));
                    net.minecraftforge.client.ConfigScreenHandler.ConfigScreenFactory factory =
                            mod.getExtensionPoint(net.minecraftforge.client.ConfigScreenHandler.ConfigScreenFactory.class);
                    if (factory == null) throw new IllegalArgumentException(modId + " has no config screen");
                    Minecraft.m_91087_().m_91152_(factory.screenFunction().apply(Minecraft.m_91087_(), null));
                    printScreen();
                    return;
                }
                if (!arg(a, 1).equals("creative")) throw new IllegalArgumentException("only the creative inventory and a mod's config open by command");
                CreativeModeInventoryScreen screen = new CreativeModeInventoryScreen(localPlayer);
                Minecraft.m_91087_().m_91152_(screen);
                if (a.length > 2) screen.m_98560_(registry(ForgeRegistry.<CreativeModeTab>named(Registries.f_279569_.m_135782_()), a[2], "tab"));
                printScreen();
            }
            case "close" -> {
                Minecraft mc = Minecraft.m_91087_();
                if (mc.f_91080_ == null) throw new IllegalArgumentException("no screen is open");
                mc.m_91152_(null);
                // Both menus are set to null, where the engine, after removing the open menu, sets
                // the player's menu back to its inventory menu.
                localPlayer.f_36096_ = null;
                if (player.f_36096_ != null) {
                    player.f_36096_.m_6877_(player);
                    player.f_36096_ = null;
                }
                System.out.println("[host] screen closed");
            }
            case "click" -> click(a);
            case "mouse" -> mouse(a);
            case "view" -> {
                net.minecraft.client.CameraType view = switch (arg(a, 1)) {
                    case "first" -> net.minecraft.client.CameraType.FIRST_PERSON;
                    case "third" -> net.minecraft.client.CameraType.THIRD_PERSON_BACK;
                    case "front" -> net.minecraft.client.CameraType.THIRD_PERSON_FRONT;
                    default -> throw new IllegalArgumentException("view first, third or front");
                };
                Minecraft.m_91087_().f_91066_.m_92157_(view);
                System.out.println("[host] camera " + view);
            }
            case "screen" -> printScreen();
            case "drawn" -> {
                frame(1.0F);
                frameDraws.forEach((what, batches) -> {
                    if (a.length > 1 && !what.contains(a[1])) return;
                    Map<String, Integer> counted = new LinkedHashMap<>();
                    batches.forEach(b -> counted.merge(b, 1, Integer::sum));
                    System.out.println("  " + what + ":");
                    counted.forEach((b, n) -> System.out.println("    " + b + (n > 1 ? " (x" + n + ")" : "")));
                });
            }
            case "entities" -> {
                double r = a.length > 1 ? Double.parseDouble(a[1]) : Double.MAX_VALUE;
                level.allEntities().stream().filter(e -> e.m_20270_(player) <= r).sorted(Comparator.comparingInt(Entity::m_19879_))
                        .forEach(e -> System.out.println("  " + describe(e) + (e == player ? " (you)" : "")));
            }
            case "blocks" -> {
                BlockPos at = blockPos(a, 1);
                int r = a.length > 4 ? Integer.parseInt(a[4]) : 0;
                for (BlockPos pos : BlockPos.m_121940_(at.m_7918_(-r, -r, -r), at.m_7918_(r, r, r))) {
                    BlockState state = level.m_8055_(pos);
                    if (r > 0 && state.m_60795_()) continue;
                    BlockEntity blockEntity = level.m_7702_(pos);
                    System.out.println("  " + at(pos) + " " + name(state)
                            + (blockEntity != null ? " + " + ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(blockEntity.m_58903_()) : ""));
                }
            }
            case "ritual" -> Rituals.perform(this, level, player, blockPos(a, 1), a);
            case "reload" -> {
                // The loader's config watcher: each mod's config files read again, then ModConfigEvent.Reloading.
                for (ModLoadingContext mod : mods) {
                    for (ModConfig config : mod.getConfigs()) {
                        config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
                        mod.getModEventBus().post(new ModConfigEvent.Reloading(config));
                        System.out.println("[host] reloaded " + config.getFileName());
                    }
                }
            }
            case "anvil" -> anvil();
            case "inv" -> inventory();
            case "effects" -> System.out.println("  " + effects(player));
            case "quit" -> quit = true;
            default -> throw new IllegalArgumentException("unknown command (help lists them)");
        }
    }

    /**
     * The anvil's result as its menu makes it: the loader's AnvilUpdateEvent over the two inputs;
     * an output set there is taken (the left input used up, the right one by the material cost or
     * wholly), at its cost in levels. Without one the stand-in anvil makes nothing.
     */
    private void anvil() {
        ItemStack left = player.m_21205_();
        ItemStack right = player.m_21206_();
        net.minecraftforge.event.AnvilUpdateEvent event = new net.minecraftforge.event.AnvilUpdateEvent(left, right, "", 0, player);
        if (MinecraftForge.EVENT_BUS.post(event) || event.getOutput().m_41619_()) {
            System.out.println("[host] anvil: " + describe(left) + " + " + describe(right) + " makes nothing");
            return;
        }
        ItemStack output = event.getOutput();
        if (event.getMaterialCost() > 0) right.m_41774_(event.getMaterialCost());
        else player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        // The cost in levels is only printed and never taken, where the engine's anvil takes it
        // from a player who is not in creative when the output is taken.
        player.m_21008_(InteractionHand.MAIN_HAND, output);
        System.out.println("[host] anvil: took " + describe(output) + " for " + event.getCost() + " levels (off hand now " + describe(player.m_21206_()) + ")");
    }

    private void wear(ItemStack stack) {
        Equipable equipable = Equipable.m_269088_(stack);
        boolean armour = equipable != null && equipable.m_40402_().m_20743_() == EquipmentSlot.Type.ARMOR;
        // Armour goes to its slot; when that is taken, a curio slot that takes it comes first.
        ICuriosItemHandler curios = CuriosApi.getCuriosInventory(player).orElseThrow(IllegalStateException::new);
        var slot = armour && player.m_6844_(equipable.m_40402_()).m_41619_() ? java.util.Optional.<top.theillusivec4.curios.api.SlotResult>empty() : curios.equip(stack);
        if (armour && slot.isEmpty()) {
            player.m_8061_(equipable.m_40402_(), stack);
            System.out.println("[host] wearing " + describe(stack) + " (" + equipable.m_40402_().m_20751_() + ")");
            return;
        }
        if (slot.isEmpty()) throw new IllegalArgumentException(describe(stack) + " fits no free armour or curio slot");
        System.out.println("[host] wearing " + describe(stack) + " (curio " + slot.get().slotContext().identifier() + ")");
    }

    private void use(int ticks) {
        for (InteractionHand hand : InteractionHand.values()) {
            if (useItem(hand)) break;
        }
        if (ticks > 0 && player.m_6117_()) {
            for (int i = 0; i < ticks && player.m_6117_(); i++) tick();
            if (player.m_6117_()) {
                System.out.println("[host] let go after " + player.m_21252_() + " ticks");
                player.m_21253_();
            }
        }
    }

    /** The client's right click with a hand in the air; true when it acted. */
    private boolean useItem(InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) return false;
        String used = describe(stack);
        InteractionResult result = player.f_8941_.m_6261_(player, player.m_284548_(), stack, hand);
        System.out.println("[host] use " + used + " (" + hand + "): " + result
                + (player.m_6117_() ? " (being used: " + player.m_21212_() + " ticks left; tick to hold it, release to let go)" : ""));
        if (result.m_19080_()) player.m_6674_(hand);
        return result.m_19077_() || result == InteractionResult.FAIL;
    }

    /**
     * The client's right click on an entity, as the server's interactOn takes it, each hand in
     * turn: the loader's event, then the entity's own interact, then the held item's use on a
     * living target (an emptied stack leaves the hand).
     */
    private void interact(Entity target) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            String used = describe(stack);
            PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(player, hand, target);
            InteractionResult result;
            if (MinecraftForge.EVENT_BUS.post(event)) {
                result = event.getCancellationResult();
            } else {
                result = target.m_6096_(player, hand);
                if (!result.m_19077_() && !stack.m_41619_() && target instanceof LivingEntity living) {
                    result = stack.m_41647_(player, living, hand);
                    if (result.m_19077_() && stack.m_41619_()) player.m_21008_(hand, ItemStack.f_41583_);
                }
            }
            System.out.println("[host] interact with " + describe(target) + " holding " + used + " (" + hand + "): " + result);
            if (result.m_19077_()) {
                if (result.m_19080_()) player.m_6674_(hand);
                return;
            }
        }
    }

    private void look(ServerLevel level, String[] a) {
        float yaw;
        float pitch;
        if (arg(a, 1).equals("at")) {
            Vec3 target = a.length == 3 ? entity(level, a[2]).m_146892_() : vec(a, 2);
            Vec3 d = target.m_82546_(player.m_146892_());
            yaw = (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
            pitch = (float) Math.toDegrees(-Math.atan2(d.f_82480_, Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_)));
        } else {
            yaw = Float.parseFloat(a[1]);
            pitch = Float.parseFloat(arg(a, 2));
        }
        player.m_146922_(yaw);
        player.m_146926_(pitch);
        player.m_5616_(yaw);
        player.f_20883_ = yaw;
        player.f_19859_ = yaw;
        player.f_19860_ = pitch;
        localPlayer.follow();
        System.out.printf("[host] looking yaw %.1f pitch %.1f%n", yaw, pitch);
    }

    private void summon(ServerLevel level, String[] a) {
        EntityType<?> type = registry(ForgeRegistries.ENTITY_TYPES, arg(a, 1), "entity type");
        boolean owned = a[a.length - 1].equals("owned");
        int coords = a.length - 2 - (owned ? 1 : 0);
        Vec3 at = coords >= 3 ? vec(a, 2) : player.m_20182_();
        Entity entity = type.m_20615_(level);
        if (entity == null) throw new IllegalArgumentException(arg(a, 1) + " cannot be summoned");
        entity.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, entity.m_146908_(), 0.0F);
        if (entity instanceof Mob mob) mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.COMMAND, null, null);
        if (owned && entity instanceof IOwned ownedEntity) ownedEntity.setTrueOwner(player);
        else if (owned && entity instanceof TamableAnimal animal) animal.m_21828_(player);
        else if (owned) throw new IllegalArgumentException(arg(a, 1) + " cannot have an owner");
        level.m_47205_(entity);
        System.out.println("[host] summoned " + describe(entity));
    }

    private void key(String[] a) {
        String name = arg(a, 1);
        KeyMapping key = keyMappings.stream().filter(k -> k.m_90860_().equals(name) || k.m_90860_().endsWith("." + name)
                || name.length() == 1 && k.key() == Character.toUpperCase(name.charAt(0))).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no key bind " + name + " (" + keyMappings.stream()
                        .map(k -> k.m_90860_() + " = " + (char) k.key()).collect(Collectors.joining(", ")) + ")"));
        String how = a.length > 2 ? a[2] : "press";
        switch (how) {
            case "down" -> key.m_7249_(true);
            case "up" -> key.m_7249_(false);
            default -> key.click();
        }
        System.out.println("[host] key " + key.m_90860_() + " (" + (char) key.key() + "): " + how);
    }

    private void click(String[] a) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) throw new IllegalArgumentException("no screen is open");
        double x;
        double y;
        int button = 0;
        if (arg(a, 1).startsWith("#")) {
            List<AbstractWidget> widgets = new ArrayList<>();
            for (GuiEventListener child : screen.m_6702_()) if (child instanceof AbstractWidget widget) widgets.add(widget);
            int n = Integer.parseInt(a[1].substring(1));
            if (n < 0 || n >= widgets.size()) throw new IllegalArgumentException("the screen has " + widgets.size() + " widgets");
            AbstractWidget widget = widgets.get(n);
            x = widget.m_252754_() + widget.m_5711_() / 2.0;
            y = widget.m_252907_() + widget.m_93694_() / 2.0;
        } else {
            x = Double.parseDouble(a[1]);
            y = Double.parseDouble(arg(a, 2));
            if (a.length > 3) button = Integer.parseInt(a[3]);
        }
        // The mouse moves there first, and a frame drawn under it shows what it hovers, as a player sees before clicking.
        mouseX = (int) x;
        mouseY = (int) y;
        frame(1.0F);
        // The screen's handlers are called directly, so the loader's screen mouse events, which
        // the engine's mouse handler posts around these calls, are not posted.
        boolean handled = screen.m_6375_(x, y, button);
        screen.m_6348_(x, y, button);
        System.out.println("[host] clicked " + (int) x + " " + (int) y + (handled ? "" : " (nothing there)"));
        printScreen();
    }

    /** Moves the mouse over the open screen, then drags from there or turns the wheel there, and prints the screen. */
    private void mouse(String[] a) {
        Screen screen = Minecraft.m_91087_().f_91080_;
        if (screen == null) throw new IllegalArgumentException("no screen is open");
        double x = Double.parseDouble(arg(a, 1));
        double y = Double.parseDouble(arg(a, 2));
        mouseX = (int) x;
        mouseY = (int) y;
        String how = a.length > 3 ? a[3] : "";
        if (how.equals("drag")) {
            double toX = Double.parseDouble(arg(a, 4));
            double toY = Double.parseDouble(arg(a, 5));
            frame(1.0F);
            screen.m_6375_(x, y, 0);
            // One drag call covers the whole move, where the engine reports a drag for each
            // movement of the mouse. As in click, no screen mouse events of the loader are posted.
            screen.m_7979_(toX, toY, 0, toX - x, toY - y);
            screen.m_6348_(toX, toY, 0);
            mouseX = (int) toX;
            mouseY = (int) toY;
            System.out.println("[host] dragged from " + (int) x + " " + (int) y + " to " + mouseX + " " + mouseY);
        } else if (how.equals("scroll")) {
            double delta = Double.parseDouble(arg(a, 4));
            frame(1.0F);
            boolean handled = screen.m_6050_(x, y, delta);
            System.out.println("[host] scrolled " + delta + " at " + mouseX + " " + mouseY + (handled ? "" : " (nothing there)"));
        } else {
            System.out.println("[host] mouse at " + mouseX + " " + mouseY);
        }
        printScreen();
    }

    /** Draws a frame and prints the text the overlay and the open screen drew. */
    private void printScreen() {
        frame(1.0F);
        Screen screen = Minecraft.m_91087_().f_91080_;
        System.out.println("[host] overlay shows:");
        hud.drawnText().forEach(t -> System.out.println("  " + t.text() + " @" + t.x() + "," + t.y()));
        hudBatched.forEach(t -> System.out.println("  " + t.text() + " @" + t.x() + "," + t.y() + " (font batch)"));
        ItemStack popUp = Minecraft.m_91087_().f_91063_.itemActivation();
        if (popUp != null) System.out.println("  item pop-up: " + describe(popUp) + " (" + Minecraft.m_91087_().f_91063_.itemActivationTicks() + " ticks left)");
        if (screen == null) {
            System.out.println("[host] no screen is open");
            return;
        }
        System.out.println("[host] screen " + screen.getClass().getSimpleName() + " \"" + screen.m_96624_().getString() + "\" shows:");
        screenGraphics.drawnText().forEach(t -> System.out.println("  " + t.text() + " @" + t.x() + "," + t.y()));
        screenBatched.forEach(t -> System.out.println("  " + t.text() + " @" + t.x() + "," + t.y() + " (font batch)"));
        int i = 0;
        for (GuiEventListener child : screen.m_6702_()) {
            if (child instanceof AbstractWidget widget) {
                System.out.println("  widget #" + i++ + " \"" + widget.m_6035_().getString() + "\" at " + widget.m_252754_() + ","
                        + widget.m_252907_() + " size " + widget.m_5711_() + "x" + widget.m_93694_());
            }
        }
    }

    private void inventory() {
        var inventory = player.m_150109_();
        for (int i = 0; i < inventory.f_35974_.size(); i++) {
            ItemStack stack = inventory.f_35974_.get(i);
            if (!stack.m_41619_() || i == inventory.f_35977_) {
                System.out.println("  slot " + i + (i == inventory.f_35977_ ? " (held)" : "") + ": " + describe(stack));
            }
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR && !player.m_6844_(slot).m_41619_()) {
                System.out.println("  " + slot.m_20751_() + ": " + describe(player.m_6844_(slot)));
            }
        }
        if (!player.m_21206_().m_41619_()) System.out.println("  off hand: " + describe(player.m_21206_()));
        CuriosApi.getCuriosInventory(player).ifPresent(curios -> curios.getCurios().forEach((id, handler) -> {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStacks().getStackInSlot(i);
                if (!stack.m_41619_()) System.out.println("  curio " + id + "#" + i + ": " + describe(stack));
            }
        }));
        System.out.println("  soul energy " + SEHelper.getSoulAmountInt(player));
    }

    // ---------------------------------------------------------------- helpers of the commands

    private static String arg(String[] a, int i) {
        if (i >= a.length) throw new IllegalArgumentException("missing argument " + i + " (help lists the commands)");
        return a[i];
    }

    /**
     * A potion, splash potion or tipped arrow given with a potion id after the count carries that
     * potion; the spell framework's brew given with a brew effect's id carries that effect (10 s).
     */
    private static ItemStack brewed(ItemStack stack, String[] a) {
        if (a.length <= 3) return stack;
        if (stack.m_41720_() == com.Polarice3.Goety.common.items.ModItems.BREW.get()) {
            com.Polarice3.Goety.common.effects.brew.BrewEffect brew = com.Polarice3.Goety.common.effects.brew.BrewEffect.byId(a[3]);
            if (brew == null) throw new IllegalArgumentException("no brew effect " + a[3]);
            com.Polarice3.Goety.utils.BrewUtils.addBrewEffect(stack, new com.Polarice3.Goety.common.effects.brew.BrewEffectInstance(brew, 200, 0));
        } else {
            net.minecraft.world.item.alchemy.PotionUtils.m_43549_(stack, registry(ForgeRegistries.POTIONS, a[3], "potion"));
        }
        return stack;
    }

    private static int count(String[] a, int i) {
        return a.length > i ? Integer.parseInt(a[i]) : 1;
    }

    private Vec3 vec(String[] a, int i) {
        Vec3 base = player.m_20182_();
        return new Vec3(coord(arg(a, i), base.f_82479_), coord(arg(a, i + 1), base.f_82480_), coord(arg(a, i + 2), base.f_82481_));
    }

    private BlockPos blockPos(String[] a, int i) {
        Vec3 v = vec(a, i);
        return BlockPos.m_274561_(v.f_82479_, v.f_82480_, v.f_82481_);
    }

    /**
     * Whole numbers are taken as they are, where the vanilla tp and summon commands move them to
     * the block centre (10 becomes 10.5).
     */
    private static double coord(String text, double base) {
        if (!text.startsWith("~")) return Double.parseDouble(text);
        return base + (text.length() > 1 ? Double.parseDouble(text.substring(1)) : 0.0);
    }

    private static Item item(String id) {
        return registry(ForgeRegistries.ITEMS, id, "item");
    }

    /** An entry by id; an id without a namespace is looked for in minecraft first, then in every mod. */
    private static <V> V registry(IForgeRegistry<V> registry, String id, String what) {
        ForgeRegistry<V> entries = (ForgeRegistry<V>) registry;
        if (id.contains(":")) {
            V value = entries.entries().get(new ResourceLocation(id));
            if (value == null) throw new IllegalArgumentException("no " + what + " " + id);
            return value;
        }
        V found = entries.entries().get(new ResourceLocation("minecraft", id));
        if (found != null) return found;
        // A bare id that is not in minecraft matches the first entry of any namespace with that
        // path, where the engine's ids default to minecraft only. When two mods share a path, the
        // registry's iteration order decides which entry is found.
        return entries.entries().entrySet().stream().filter(e -> e.getKey().m_135815_().equals(id)).map(Map.Entry::getValue)
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no " + what + " " + id));
    }

    private static Entity entity(Level level, String id) {
        Entity entity = level.m_6815_(Integer.parseInt(id.replace("#", "")));
        if (entity == null) throw new IllegalArgumentException("no entity #" + id + " here");
        return entity;
    }

    private static String name(BlockState state) {
        String text = state.toString();
        int props = text.indexOf('[');
        return ForgeRegistries.BLOCKS.getKey(state.m_60734_()) + (props >= 0 ? text.substring(props) : "");
    }

    private static String describe(ItemStack stack) {
        if (stack.m_41619_()) return "empty";
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + (stack.m_41613_() > 1 ? " x" + stack.m_41613_() : "")
                + (stack.m_41783_() != null && !stack.m_41783_().m_128456_() ? " " + stack.m_41783_() : "");
    }

    private static String describe(Entity e) {
        StringBuilder text = new StringBuilder("#" + e.m_19879_() + " " + EntityType.m_20613_(e.m_6095_()) + " at " + pos(e.m_20182_()));
        if (e instanceof net.minecraft.world.entity.item.ItemEntity item) text.append(" ").append(describe(item.m_32055_()));
        if (e instanceof LivingEntity living) {
            text.append(String.format(" health %.1f/%.1f", living.m_21223_(), living.m_21233_()));
            if (!living.m_21220_().isEmpty()) text.append(" effects ").append(effects(living));
        }
        if (e instanceof IOwned owned && owned.getTrueOwner() != null) text.append(" owner ").append(owned.getTrueOwner().m_7755_().getString());
        if (!e.m_6084_()) text.append(" (dead)");
        return text.toString();
    }

    private static String effects(LivingEntity living) {
        if (living.m_21220_().isEmpty()) return "none";
        List<String> out = new ArrayList<>();
        for (MobEffectInstance effect : living.m_21220_()) {
            out.add(ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_()) + " " + (effect.m_19564_() + 1) + " (" + effect.m_19557_() + " t)");
        }
        return String.join(", ", out);
    }

    private static String at(BlockPos pos) {
        return pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
    }

    private static String pos(Vec3 v) {
        return String.format("%.2f %.2f %.2f", v.f_82479_, v.f_82480_, v.f_82481_);
    }

    // ---------------------------------------------------------------- finding the mods' classes

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }

    private static byte[] classBytes(String name) throws IOException {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in.readAllBytes();
        }
    }

    /** The classes in the class path's directories, except those of libraries. */
    private static List<String> classNames() throws IOException {
        List<String> names = new ArrayList<>();
        Enumeration<URL> roots = Host.class.getClassLoader().getResources("");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if (!"file".equals(root.getProtocol())) continue;
            Path p;
            try {
                p = Paths.get(root.toURI());
            } catch (URISyntaxException e) {
                continue;
            }
            try (Stream<Path> files = Files.walk(p)) {
                files.filter(f -> f.toString().endsWith(".class")).forEach(f ->
                        names.add(p.relativize(f).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "")));
            }
        }
        return names;
    }
}
