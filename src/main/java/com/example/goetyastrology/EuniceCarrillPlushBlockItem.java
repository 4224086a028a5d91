/*
 * Lets the plush block be placed as an item that also works as a Curios curio. Its name is shown
 * in the OMEGA astrology style, and it is drawn by a client-side custom renderer. The name
 * override and astrologyStyle() both hard-code OMEGA, so change them together.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.client.EuniceCarrillPlushItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * The item form (and curio) of {@link EuniceCarrillPlushBlock}, astrology-styled and rendered
 * through a custom item renderer.
 */
public class EuniceCarrillPlushBlockItem extends BlockItem implements ICurioItem, AstrologyStyled {
    public EuniceCarrillPlushBlockItem(EuniceCarrillPlushBlock block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Takes the plain string of the component built from m_5524_() and restyles it with OMEGA,
        // so the name never depends on the stack passed in.
        return AstrologyFont.styled(Component.m_237115_(m_5524_()).getString(), AstrologyStyle.OMEGA);
    }

    @Override
    public AstrologyStyle astrologyStyle() {
        return AstrologyStyle.OMEGA;
    }

    // -- Curio --
    @Override
    public boolean canRightClickEquip(ItemStack stack) {
        return true;
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    @Override
    public boolean showAttributesTooltip(String identifier, ItemStack stack) {
        // Returning false keeps Curios from adding attribute lines for this item to its tooltip.
        return false;
    }

    // -- Custom item renderer, created lazily --
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            // Each extensions object holds one renderer. It is built on the first
            // getCustomRenderer call rather than in initializeClient, then reused.
            private EuniceCarrillPlushItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new EuniceCarrillPlushItemRenderer();
                return renderer;
            }
        });
    }
}
