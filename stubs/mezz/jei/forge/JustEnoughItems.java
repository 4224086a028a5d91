// Stand-in for JEI's mod class: the loader constructs it like any mod; at client setup it finds
// the classes marked @JeiPlugin on the class path, makes one of each and starts them.
package mezz.jei.forge;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.JeiStarter;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("jei")
public class JustEnoughItems {
    private static final byte[] MARK = "Lmezz/jei/api/JeiPlugin;".getBytes(StandardCharsets.UTF_8);
    private static JeiStarter runtime;

    public JustEnoughItems() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(JustEnoughItems::clientSetup);
    }

    /** The running JEI (null before client setup). */
    public static JeiStarter getRuntime() {
        return runtime;
    }

    private static void clientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> runtime = JeiStarter.start(findPlugins()));
    }

    private static List<IModPlugin> findPlugins() {
        List<IModPlugin> plugins = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            Path root = Paths.get(entry);
            // Only directories on the class path are searched here, so a plugin packed in a jar is
            // never found; JEI itself takes its plugin classes from the mod loader's annotation
            // scan data.
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    if (!contains(Files.readAllBytes(file), MARK)) continue;
                    String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
                    Class<?> c = Class.forName(name, false, JustEnoughItems.class.getClassLoader());
                    if (c.isAnnotationPresent(JeiPlugin.class) && IModPlugin.class.isAssignableFrom(c)) {
                        plugins.add((IModPlugin) c.getConstructor().newInstance());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot start a JEI plugin", e);
            }
        }
        return plugins;
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }
}
