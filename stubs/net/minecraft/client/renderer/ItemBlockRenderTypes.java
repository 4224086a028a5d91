// Stand-in for the engine's ItemBlockRenderTypes: the render layer chosen per block, and item render types.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/**
 * Maps blocks to render layers (solid when unset) and picks an item's sheet from that layer;
 * unlike the engine, the cull flag is never read.
 */
public class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> TYPE_BY_BLOCK = new HashMap<>();

    private ItemBlockRenderTypes() {
    }

    /** Sets the render layer of a block (the loader's form). */
    public static void setRenderLayer(Block block, RenderType type) {
        TYPE_BY_BLOCK.put(block, type);
    }

    /** The render layer set for a block, solid when none was set. */
    public static RenderType getRenderLayer(Block block) {
        return TYPE_BY_BLOCK.getOrDefault(block, RenderType.m_110451_());
    }

    /** getRenderType(ItemStack, cull): a block item's sheet by its block's layer, else the translucent sheet. */
    public static RenderType m_109279_(ItemStack stack, boolean cull) {
        if (stack.m_41720_() instanceof BlockItem blockItem) {
            RenderType layer = getRenderLayer(blockItem.m_40614_());
            return layer == RenderType.m_110466_() ? Sheets.m_110792_() : Sheets.m_110789_();
        }
        return Sheets.m_110792_();
    }
}
