// Stand-in for the engine's ResourceManager: the data files of the loaded packs. Here the packs are
// the class path's directories and jars, each one's data/ folder (the mods' resources).
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/**
 * Files are read from every data directory and jar the class loader lists, in its order, not from
 * the engine's selected packs.
 */
public interface ResourceManager extends ResourceProvider {
    /** The packs of the class path. */
    ResourceManager CLASS_PATH = new ResourceManager() {
    };

    /**
     * listResourceStacks for JSON: every file data/&lt;namespace&gt;/&lt;folder&gt;/&lt;path&gt;.json, by
     * namespace:path, each with its copies in class path order (a file can sit in several packs).
     */
    default Map<ResourceLocation, List<JsonElement>> listJson(String folder) {
        Map<ResourceLocation, List<JsonElement>> found = new TreeMap<>();
        try {
            Enumeration<URL> roots = ResourceManager.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    Path data = Paths.get(root.toURI());
                    try (Stream<Path> files = Files.walk(data)) {
                        for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                            String name = data.relativize(file).toString().replace(java.io.File.separatorChar, '/');
                            try (InputStream in = Files.newInputStream(file)) {
                                add(found, folder, name, in);
                            }
                        }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    URL jarFile = ((JarURLConnection) root.openConnection()).getJarFileURL();
                    try (JarFile jar = new JarFile(Paths.get(jarFile.toURI()).toFile())) {
                        for (JarEntry entry : (Iterable<JarEntry>) jar.stream()::iterator) {
                            if (entry.isDirectory() || !entry.getName().startsWith("data/")) continue;
                            try (InputStream in = jar.getInputStream(entry)) {
                                add(found, folder, entry.getName().substring("data/".length()), in);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    /** listResources for JSON: as listJson, the last copy of each file only. */
    default Map<ResourceLocation, JsonElement> listLastJson(String folder) {
        Map<ResourceLocation, JsonElement> last = new TreeMap<>();
        listJson(folder).forEach((id, copies) -> last.put(id, copies.get(copies.size() - 1)));
        return last;
    }

    /** Adds the file at &lt;namespace&gt;/&lt;path&gt; (below data/) if it is a JSON file in the folder. */
    private static void add(Map<ResourceLocation, List<JsonElement>> found, String folder, String name, InputStream in)
            throws IOException {
        int slash = name.indexOf('/');
        if (slash < 0 || !name.endsWith(".json")) return;
        String namespace = name.substring(0, slash);
        String path = name.substring(slash + 1);
        if (!path.startsWith(folder + "/")) return;
        // The id drops the folder and the .json ending. The engine's listResources keeps both in
        // the location, and its JSON loaders strip them.
        String id = path.substring(folder.length() + 1, path.length() - ".json".length());
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonElement json;
            try {
                json = JsonParser.parseReader(reader);
            } catch (RuntimeException e) {
                // The engine's JSON loaders log a bad file and skip it; here one bad file ends the
                // whole listing.
                throw new IllegalStateException("Bad JSON in data/" + name + ": " + e.getMessage(), e);
            }
            found.computeIfAbsent(new ResourceLocation(namespace, id), k -> new ArrayList<>()).add(json);
        }
    }
}
