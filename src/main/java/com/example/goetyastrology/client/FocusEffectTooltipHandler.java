/*
 * Appends effect description lines to item tooltips: the tooltip listener asks effectsOf for the
 * effect ids of the hovered stack and adds one grey translated line per id, keyed as
 * effect.goety_astrology.<id>.desc.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.ModItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Shows a focus's effect descriptions in its tooltip. */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class FocusEffectTooltipHandler {

    private FocusEffectTooltipHandler() {
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        List<String> effects = effectsOf(event.getItemStack());
        // Stacks that are not one of the listed foci get null and leave the tooltip unchanged.
        if (effects == null) {
            return;
        }
        for (String id : effects) {
            event.getToolTip().add(Component.m_237115_("effect.goety_astrology." + id + ".desc").m_130940_(ChatFormatting.GRAY));
        }
    }

    /**
     * Checks the three focus items in turn and returns a fixed id list; the vortex phantom focus,
     * for example, yields three ids and so three tooltip lines.
     */
    @Nullable
    public static List<String> effectsOf(ItemStack stack) {
        if (stack.m_150930_(ModItems.SOLARIC_ASGARD_FOCUS.get())) {
            return List.of("solar_aegis");
        }
        if (stack.m_150930_(ModItems.VORTEX_PHANTOM_FOCUS.get())) {
            return List.of("vortex_phantom", "vortex_ward", "vortex_field");
        }
        if (stack.m_150930_(ModItems.NEBULA_HEX_FOCUS.get())) {
            return List.of("nebula_hex");
        }
        return null;
    }
}
