// Stand-in for the loader's FMLClientSetupEvent: mod-bus setup on the physical client.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
