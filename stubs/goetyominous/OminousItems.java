// Stand-in for the goetyominous mod's item registrations: the mod's code names none of its classes,
// only the id of its Key of R'lyeh (GoetyOminousCompat), so this class and its package are the
// stand-in's own. The host loads it when its setting names goetyominous: the key, and a creative
// tab that lists it.
package goetyominous;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "goetyominous", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class OminousItems {
    private static final ResourceLocation KEY = new ResourceLocation("goetyominous", "key_of_rlyeh");

    private OminousItems() {
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        if (event.getRegistry() == ForgeRegistries.ITEMS) {
            ((ForgeRegistry<Item>) ForgeRegistries.ITEMS).register(KEY, new Item(new Item.Properties()));
        } else if (event.getRegistry().getRegistryName().equals(Registries.f_279569_.m_135782_())) {
            ForgeRegistry.<CreativeModeTab>named(Registries.f_279569_.m_135782_()).register(new ResourceLocation("goetyominous", "goetyominous"),
                    CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup.goetyominous"))
                            .m_257737_(() -> new ItemStack(ForgeRegistries.ITEMS.getValue(KEY)))
                            .m_257501_((parameters, output) -> output.m_246326_(ForgeRegistries.ITEMS.getValue(KEY))).m_257652_());
        }
    }
}
