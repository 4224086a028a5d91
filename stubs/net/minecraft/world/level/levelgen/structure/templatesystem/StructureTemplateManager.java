// Stand-in for the engine's StructureTemplateManager: the saved templates by id. A template is read
// the first time it is asked for, from data/<namespace>/structures/<path>.nbt on the class path (the
// mods' resources); one that no file gives is made empty.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    /** getOrCreate: the template with this id, read from its file or made empty if there is none. */
    public StructureTemplate m_230359_(ResourceLocation id) {
        return templates.computeIfAbsent(id, StructureTemplateManager::read);
    }

    /** The template file's compound (gzip'd binary NBT), loaded into a template. */
    private static StructureTemplate read(ResourceLocation id) {
        StructureTemplate template = new StructureTemplate();
        String path = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
        try (InputStream in = StructureTemplateManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null) template.load(NbtIo.m_128928_(new DataInputStream(new GZIPInputStream(in))));
        } catch (IOException e) {
            // A corrupt file throws here, unlike the engine, which logs the error and treats the
            // template as missing.
            throw new UncheckedIOException("Bad structure template " + path, e);
        }
        return template;
    }
}
