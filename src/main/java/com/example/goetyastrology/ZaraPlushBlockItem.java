/*
 * Item form of the Zara plush. It places the block, shows its name restyled in the SINGULARITY
 * astrology style, and can be equipped into a Curios slot by right-click or use with the attribute
 * tooltip hidden. It also supplies an item renderer that is built the first time it is requested.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.client.ZaraPlushItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class ZaraPlushBlockItem extends BlockItem implements ICurioItem, AstrologyStyled {
    public ZaraPlushBlockItem(ZaraPlushBlock block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Flattens the translated name to plain text before restyling, which drops any translation
        // formatting. This style must stay the same as the one astrologyStyle returns.
        return AstrologyFont.styled(Component.m_237115_(this.m_5524_()).getString(), AstrologyStyle.SINGULARITY);
    }

    @Override
    public AstrologyStyle astrologyStyle() {
        return AstrologyStyle.SINGULARITY;
    }

    /**
     * Every stack can be equipped by right-click and by use.
     */
    public boolean canRightClickEquip(ItemStack stack) {
        return true;
    }

    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    public boolean showAttributesTooltip(String identifier, ItemStack stack) {
        return false;
    }

    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private ZaraPlushItemRenderer renderer;

            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is created on the first request rather than when the extension is
                // registered, and that single instance is reused afterwards.
                if (this.renderer == null) {
                    this.renderer = new ZaraPlushItemRenderer();
                }

                return this.renderer;
            }
        });
    }
}
