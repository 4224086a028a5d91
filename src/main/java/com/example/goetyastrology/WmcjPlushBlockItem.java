/*
 * Item form of the Wmcj plush block. It links the block to Curios through the ICurioItem hooks,
 * which allow equipping and hide attribute lines. It links to the astrology name styling through
 * m_7626_ and astrologyStyle. It links to Forge's client item extensions, which hand item
 * rendering to WmcjPlushItemRenderer. Placing the item still goes through BlockItem and the
 * WmcjPlushBlock passed in.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.client.WmcjPlushItemRenderer;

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
 * Wmcj's plush in item form. Wearable as a Curios item, equipped by right-click or on use,
 * without an attribute tooltip, and drawn by {@link WmcjPlushItemRenderer}.
 */
public class WmcjPlushBlockItem extends BlockItem implements ICurioItem, AstrologyStyled {
    public WmcjPlushBlockItem(WmcjPlushBlock block, Item.Properties properties) {
        super(block, properties);
    }

    /**
     * The translated text is flattened to a plain string before it is restyled. Any style in the
     * translation is dropped, and AstrologyFont alone decides how the name looks.
     */
    @Override
    public Component m_7626_(ItemStack stack) {
        // The name is drawn in TEMPEST, the same style astrologyStyle returns, so the two must
        // change together.
        return AstrologyFont.styled(Component.m_237115_(this.m_5524_()).getString(), AstrologyStyle.TEMPEST);
    }

    @Override
    public AstrologyStyle astrologyStyle() {
        return AstrologyStyle.TEMPEST;
    }

    /**
     * Both equip hooks return true for every stack and slot context, with no further checks.
     */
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
        // No curio attribute lines for any slot.
        return false;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The extensions object is handed over once here. Its renderer field belongs to that
        // object alone and is not shared with the other plush items.
        consumer.accept(new IClientItemExtensions() {
            private WmcjPlushItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on the first request, then reused for the life of this extensions object.
                if (this.renderer == null) {
                    this.renderer = new WmcjPlushItemRenderer();
                }
                return this.renderer;
            }
        });
    }
}
