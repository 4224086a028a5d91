package com.example.goetyastrology;

import com.example.goetyastrology.client.OldazhaiPlushItemRenderer;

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
 * Companion BlockItem for {@link OldazhaiPlushBlock}. As a Curios item it can be equipped by
 * right-click and from use, hides the Curios attribute tooltip, and shows its name in the
 * R'lyeh style.
 */
public class OldazhaiPlushBlockItem extends BlockItem implements ICurioItem, AstrologyStyled {

    public OldazhaiPlushBlockItem(OldazhaiPlushBlock block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // getString flattens the translated name to plain text, which AstrologyFont then restyles.
        // Any formatting in the lang entry is dropped.
        return AstrologyFont.styled(Component.m_237115_(this.m_5524_()).getString(), AstrologyStyle.RLYEH);
    }

    @Override
    public AstrologyStyle astrologyStyle() {
        return AstrologyStyle.RLYEH;
    }

    /**
     * Lets Curios equip the plush by right-click or on use, alongside the vanilla HEAD-slot equip.
     */
    @Override
    public boolean canRightClickEquip(ItemStack stack) {
        return true;
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    /**
     * Hides the Curios attribute section from the tooltip.
     */
    @Override
    public boolean showAttributesTooltip(String identifier, ItemStack stack) {
        return false;
    }

    /** Supplies the plush's item renderer, created on first use. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Nothing client-side is built when this runs. The renderer is created on the first
        // getCustomRenderer call and reused after that.
        consumer.accept(new IClientItemExtensions() {
            private OldazhaiPlushItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new OldazhaiPlushItemRenderer();
                }
                return renderer;
            }
        });
    }
}
