/*
 * Places the Chronal Jade Plush block and also serves as a Curios accessory. Its name is the
 * translated description text re-rendered in the chronal astrology style, and on the client it
 * supplies a custom item renderer.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.client.ChronalJadePlushItemRenderer;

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
 * Curio-aware plushie item, drawn by ChronalJadePlushItemRenderer and named
 * in the chronal astrology style.
 */
public class ChronalJadePlushBlockItem extends BlockItem implements ICurioItem, AstrologyStyled {
    public ChronalJadePlushBlockItem(ChronalJadePlushBlock block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // The translation key is resolved to plain text first, then handed to the styling helper,
        // which builds the name shown for every stack.
        return AstrologyFont.styled(Component.m_237115_(this.m_5524_()).getString(), AstrologyStyle.CHRONAL);
    }

    @Override
    public AstrologyStyle astrologyStyle() {
        return AstrologyStyle.CHRONAL;
    }

    @Override
    public boolean canRightClickEquip(ItemStack stack) {
        // Right-clicking and using the stack both allow equipping it into a Curios slot, and the
        // attribute lines are kept out of its tooltip.
        return true;
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    @Override
    public boolean showAttributesTooltip(String identifier, ItemStack stack) {
        return false;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private ChronalJadePlushItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on first request and reused afterwards, so each extension object holds at
                // most one renderer.
                if (this.renderer == null) {
                    this.renderer = new ChronalJadePlushItemRenderer();
                }
                return this.renderer;
            }
        });
    }
}
