/*
 * Item form of Tethys's plush: places TethysPlushBlock and can also be equipped as a curio. Its
 * name and astrology style both use MINT. Equipping by right-click or by use is always allowed,
 * whatever the slot. The attribute tooltip is hidden for every slot identifier. On the client, one
 * lazily built TethysPlushItemRenderer per extension draws it.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.client.TethysPlushItemRenderer;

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
 * Tethys's plush in item form. Equippable as a curio straight from use, without an attributes
 * tooltip, and drawn by {@link TethysPlushItemRenderer}.
 */
public class TethysPlushBlockItem extends BlockItem implements ICurioItem, AstrologyStyled {
    public TethysPlushBlockItem(TethysPlushBlock block, Properties properties) {
        super(block, properties);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // The translation for the description id is resolved to a plain string first, so
        // AstrologyFont.styled receives text rather than a component.
        return AstrologyFont.styled(Component.m_237115_(this.m_5524_()).getString(), AstrologyStyle.MINT);
    }

    @Override
    public AstrologyStyle astrologyStyle() {
        return AstrologyStyle.MINT;
    }

    @Override
    public boolean canRightClickEquip(ItemStack stack) {
        // This returns true for every stack, so right-click equipping is never blocked on stack
        // state.
        return true;
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    @Override
    public boolean showAttributesTooltip(String identifier, ItemStack stack) {
        // This returns false whatever the identifier is, so no curio slot shows attribute lines
        // for the plush.
        return false;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private TethysPlushItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is created on the first request and reused after that.
                if (renderer == null) {
                    renderer = new TethysPlushItemRenderer();
                }
                return renderer;
            }
        });
    }
}
