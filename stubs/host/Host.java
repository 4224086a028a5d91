// The host: plays the loader's part for the mods on the class path. It finds and constructs each
// @Mod class, hooks up its @Mod.EventBusSubscriber classes, runs every registry event and the
// attribute events, loads the COMMON configs, runs common setup and its enqueued work, and prints
// what each registry holds. Before that it reads the mod files' metadata (ModFiles); after it, it
// starts the server and loads the data packs into it (ServerData).
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class Host {
    /** The mods and frameworks that stand-ins in stubs/ provide, loaded in every run. */
    private static final List<String> PROVIDED = List.of("minecraft", "forge", "goety", "curios", "jei");
    private static final byte[] MOD = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);

    private final Path gameDir;
    private final List<ModLoadingContext> mods = new ArrayList<>();
    private MinecraftServer server;

    public Host(Path gameDir) {
        this.gameDir = gameDir;
    }

    public static void main(String[] args) throws Exception {
        Host host = new Host(Paths.get(System.getProperty("host.dir", "run")));
        host.load();
    }

    public List<ModLoadingContext> mods() {
        return mods;
    }

    /** The server started at the end of load(), with the data packs loaded. */
    public MinecraftServer server() {
        return server;
    }

    /** Loads every mod on the class path as the loader does, up to the end of client setup. */
    public void load() throws IOException {
        PROVIDED.forEach(ModList.get()::add);
        ModFiles.read();
        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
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
        for (Class<?> c : modClasses) construct(c, subscribers);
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
        if (FMLEnvironment.dist.isClient()) dispatch(new FMLClientSetupEvent());
        printRegistries();
        server = new MinecraftServer();
        ServerData.load(server);
    }

    private void construct(Class<?> modClass, List<Class<?>> subscribers) {
        String modId = modClass.getAnnotation(Mod.class).value();
        ModLoadingContext context = new ModLoadingContext(modId);
        ModLoadingContext.setCurrent(context);
        ModList.get().add(modId);
        try {
            modClass.getConstructor().newInstance();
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

    private void dispatch(ParallelDispatchEvent event) {
        for (ModLoadingContext mod : mods) mod.getModEventBus().post(event);
        event.runEnqueuedWork();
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

    /** The classes in the class path's directories and jars, except those of libraries. */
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
