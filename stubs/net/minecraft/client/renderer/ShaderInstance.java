// Stand-in for the engine's ShaderInstance: a named program whose uniforms come from its shader JSON.
package net.minecraft.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance implements AutoCloseable {
    private static final AbstractUniform DUMMY_UNIFORM = new AbstractUniform();

    private final String name;
    private final VertexFormat vertexFormat;
    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();
    private final List<String> samplerNames = new ArrayList<>();
    private final Map<String, Object> samplers = new LinkedHashMap<>();

    /**
     * Loads {@code assets/<namespace>/shaders/core/<path>.json} from the class path and declares the
     * uniforms and samplers it lists; a missing file fails as in the engine.
     */
    public ShaderInstance(ResourceProvider resources, ResourceLocation location, VertexFormat format) throws IOException {
        this.name = location.getPath();
        this.vertexFormat = format;
        String file = "assets/" + location.getNamespace() + "/shaders/core/" + location.getPath() + ".json";
        ClassLoader loader = ShaderInstance.class.getClassLoader();
        // The resources argument is ignored in this stub, which reads the file from the class
        // path; the engine's ShaderInstance reads it through the ResourceProvider.
        InputStream in = loader == null ? ClassLoader.getSystemResourceAsStream(file) : loader.getResourceAsStream(file);
        if (in == null) {
            throw new FileNotFoundException("Shader file not found: " + file);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            if (json.has("uniforms")) {
                for (JsonElement element : json.getAsJsonArray("uniforms")) {
                    JsonObject uniform = element.getAsJsonObject();
                    String uniformName = uniform.get("name").getAsString();
                    String type = uniform.has("type") ? uniform.get("type").getAsString() : "float";
                    int count = uniform.has("count") ? uniform.get("count").getAsInt() : 1;
                    Uniform made = new Uniform(uniformName, type, count);
                    if (uniform.has("values")) {
                        JsonArray values = uniform.getAsJsonArray("values");
                        float[] initial = new float[values.size()];
                        for (int i = 0; i < initial.length; i++) {
                            initial[i] = values.get(i).getAsFloat();
                        }
                        made.set(initial);
                    }
                    uniforms.put(uniformName, made);
                }
            }
            if (json.has("samplers")) {
                for (JsonElement element : json.getAsJsonArray("samplers")) {
                    samplerNames.add(element.getAsJsonObject().get("name").getAsString());
                }
            }
        } catch (RuntimeException e) {
            throw new IOException("Invalid shader file " + file, e);
        }
    }

    /** A built-in program with the given uniform names (the engine's own core shaders). */
    ShaderInstance(String name, VertexFormat format, String... uniformNames) {
        this.name = name;
        this.vertexFormat = format;
        for (String uniformName : uniformNames) {
            uniforms.put(uniformName, new Uniform(uniformName, "float", uniformName.endsWith("Mat") ? 16 : 4));
        }
    }

    public String getName() {
        return name;
    }

    /** getName. */
    public String m_173365_() {
        return getName();
    }

    public VertexFormat getVertexFormat() {
        return vertexFormat;
    }

    /** getVertexFormat. */
    public VertexFormat m_173364_() {
        return getVertexFormat();
    }

    /** The uniform the shader declares under this name, or null. */
    public Uniform getUniform(String uniformName) {
        return uniforms.get(uniformName);
    }

    /** getUniform. */
    public Uniform m_173348_(String uniformName) {
        return getUniform(uniformName);
    }

    /** safeGetUniform: the declared uniform, or one that drops what is set on it. */
    public AbstractUniform safeGetUniform(String uniformName) {
        Uniform uniform = uniforms.get(uniformName);
        return uniform == null ? DUMMY_UNIFORM : uniform;
    }

    /** safeGetUniform. */
    public AbstractUniform m_173356_(String uniformName) {
        return safeGetUniform(uniformName);
    }

    /** Names of the declared uniforms. */
    public Map<String, Uniform> uniforms() {
        return Collections.unmodifiableMap(uniforms);
    }

    /** Names of the declared samplers. */
    public List<String> samplerNames() {
        return Collections.unmodifiableList(samplerNames);
    }

    public void setSampler(String samplerName, Object texture) {
        samplers.put(samplerName, texture);
    }

    /** setSampler. */
    public void m_173350_(String samplerName, Object texture) {
        setSampler(samplerName, texture);
    }

    /**
     * apply does nothing in this stub; the engine's apply binds the program, its sampler textures
     * and its changed uniforms.
     */
    public void apply() {
    }

    /** apply. */
    public void m_173363_() {
        apply();
    }

    /**
     * clear does nothing in this stub; the engine's clear unbinds the program.
     */
    public void clear() {
    }

    /** clear. */
    public void m_173362_() {
        clear();
    }

    @Override
    public void close() {
        // Only the maps are emptied in this stub; the engine's close also closes each uniform and
        // releases the GL program.
        uniforms.clear();
        samplers.clear();
    }

    @Override
    public String toString() {
        return "ShaderInstance[" + name + "]";
    }
}
