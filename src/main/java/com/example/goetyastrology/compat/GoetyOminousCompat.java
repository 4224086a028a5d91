package com.example.goetyastrology.compat;

import com.example.goetyastrology.AstrologyFont;
import com.example.goetyastrology.AstrologyStyle;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Goety: Ominous integration. When that mod is loaded, its Key of Rlyeh is registered under the
 * {@link AstrologyStyle#RLYEH} style, and the item's tooltip name line is replaced with the
 * {@link AstrologyFont#abyss} rendering of the same text.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class GoetyOminousCompat {
    public static final String OMINOUS_MODID = "goetyominous";
    public static final ResourceLocation KEY_OF_RLYEH =
            new ResourceLocation(OMINOUS_MODID, "key_of_rlyeh");

    /**
     * Read once at class initialisation, so the mod list must already be filled when this class
     * loads.
     */
    private static final boolean LOADED = ModList.get().isLoaded(OMINOUS_MODID);

    private GoetyOminousCompat() {
    }

    public static void register() {
        if (LOADED) {
            // Only registered when the mod is loaded, so no style entry exists for an item that
            // cannot appear.
            AstrologyStyle.registerExternal(KEY_OF_RLYEH, AstrologyStyle.RLYEH);
        }
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        if (!LOADED) {
            return;
        }
        // Compares registry keys rather than item instances, so nothing here links against the
        // other mod's item classes.
        if (!KEY_OF_RLYEH.equals(ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_()))) {
            return;
        }
        List<Component> lines = event.getToolTip();
        if (lines.isEmpty()) {
            return;
        }
        String name = lines.get(0).getString();
        // A blank name is left as is rather than replaced by an empty abyss rendering.
        if (name == null || name.isBlank()) {
            return;
        }
        lines.set(0, AstrologyFont.abyss(name));
    }
}
