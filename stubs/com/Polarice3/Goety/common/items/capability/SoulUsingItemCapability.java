// Stand-in for the spell framework's SoulUsingItemCapability: gives a wand stack its focus slot as
// an item-handler capability (the slot itself lives in the stack, see IWand).
package com.Polarice3.Goety.common.items.capability;

import com.Polarice3.Goety.api.items.magic.IWand;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

public class SoulUsingItemCapability implements ICapabilityProvider {
    private final LazyOptional<IItemHandler> handler;

    public SoulUsingItemCapability(ItemStack stack) {
        this.handler = LazyOptional.of(() -> IWand.getItemHandler(stack));
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return cap == ForgeCapabilities.ITEM_HANDLER ? handler.cast() : LazyOptional.empty();
    }
}
