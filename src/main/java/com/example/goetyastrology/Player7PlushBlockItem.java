/*
 * Item form of the plush block that can also be worn as a Curios item, shows its name in the
 * PROFANE astrology style and supplies a custom renderer for drawing the item.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.client.Player7PlushItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class Player7PlushBlockItem extends BlockItem implements ICurioItem, AstrologyStyled {
    public Player7PlushBlockItem(Player7PlushBlock block, Properties properties) {
        super(block, properties);
    }


    public Component m_7626_(ItemStack stack) {
        // Only the translated plain text is passed to the styler, with the same style constant
        // that astrologyStyle returns.
        return AstrologyFont.styled(Component.m_237115_(this.m_5524_()).getString(), AstrologyStyle.PROFANE);
    }

    @Override
    public AstrologyStyle astrologyStyle() {
        return AstrologyStyle.PROFANE;
    }

    public boolean canRightClickEquip(ItemStack stack) {
        return true;
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        // Returning true lets a use of the item equip it into a Curios slot.
        return true;
    }

    @Override
    public boolean showAttributesTooltip(String identifier, ItemStack stack) {
        // Hides the attribute section that Curios would add to the tooltip.
        return false;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private Player7PlushItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built lazily on the first request and then reused for every later call on this
                // extension.
                if (renderer == null) {
                    renderer = new Player7PlushItemRenderer();
                }
                return renderer;
            }
        });
    }
}
