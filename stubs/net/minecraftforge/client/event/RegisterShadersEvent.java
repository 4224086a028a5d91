// Stand-in for the loader's RegisterShadersEvent: mods load their shaders and get each one handed back.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;

public class RegisterShadersEvent extends Event {
    private final ResourceProvider resourceProvider;
    private final List<ShaderInstance> shaders = new ArrayList<>();

    public RegisterShadersEvent(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    public ResourceProvider getResourceProvider() {
        return resourceProvider;
    }

    /** Registers a loaded shader and hands it to its sink. */
    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
        shaders.add(shader);
        // The sink runs at once here; the loader's event queues it and the game calls it later.
        onLoaded.accept(shader);
    }

    /** The shaders registered, in order. */
    public List<ShaderInstance> shaders() {
        return Collections.unmodifiableList(shaders);
    }
}
