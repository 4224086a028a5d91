// Stand-in for the loader's DeferredRegister: entries named at class load, created and registered
// when the registry event for their registry reaches the mod bus.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class DeferredRegister<T> {
    private final ResourceLocation registryName;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(ResourceLocation registryName, String modid) {
        this.registryName = registryName;
        this.modid = modid;
        ForgeRegistry.named(registryName);
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) {
        return new DeferredRegister<>(registry.getRegistryName(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) {
        return new DeferredRegister<>(key.location(), modid);
    }

    public static <B> DeferredRegister<B> create(ResourceLocation registryName, String modid) {
        return new DeferredRegister<>(registryName, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        // Forge also refuses a name registered twice with IllegalArgumentException; this stub
        // makes no such check here.
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries after the registry event");
        RegistryObject<I> ro = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put((RegistryObject<T>) ro, sup);
        return ro;
    }

    public void register(IEventBus bus) {
        // Forge refuses a second call with IllegalStateException; here it adds another listener,
        // and that listener's run then fails on duplicate ids.
        bus.register(new Listener());
    }

    public class Listener {
        @SubscribeEvent
        public void onRegister(RegisterEvent event) {
            if (!event.getRegistry().getRegistryName().equals(registryName)) return;
            seenRegisterEvent = true;
            ForgeRegistry<T> registry = ForgeRegistry.named(registryName);
            for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> e : new ArrayList<>(entries.entrySet())) {
                T value = e.getValue().get();
                registry.register(e.getKey().getId(), value);
                e.getKey().fill(value);
            }
        }
    }
}
