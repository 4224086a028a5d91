// Stand-in for the engine's ItemNameBlockItem: a block item named as an item, not as its block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public String m_5524_() {
        return itemDescriptionId();
    }
}
