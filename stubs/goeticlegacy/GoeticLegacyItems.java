// Stand-in for the goeticlegacy mod's item registrations: the mod's code names none of its classes,
// only the ids of its unholy scroll (GoeticLegacyCompat), so this class and its package are the
// stand-in's own. The host loads it when its setting names goeticlegacy; the scroll is worn as a
// curio (the stand-in's data puts it in curios:curio, as the slot is not named by the callers).
package goeticlegacy;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "goeticlegacy", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class GoeticLegacyItems {
    private GoeticLegacyItems() {
    }

    /** The unholy scroll, under both ids the mod's code knows it by. */
    @SubscribeEvent
    public static void register(RegisterEvent event) {
        if (event.getRegistry() != ForgeRegistries.ITEMS) return;
        for (String id : List.of("unholy_scroll", "unholy_scrow")) {
            ((ForgeRegistry<Item>) ForgeRegistries.ITEMS).register(new ResourceLocation("goeticlegacy", id), new Item(new Item.Properties()));
        }
    }
}
