/*
 * Gets and sets a creative tab's display item collection; CreativeModeTabMixin reads it after
 * vanilla has built the tab and writes back its relaid list.
 */
package com.example.goetyastrology.mixin;

import java.util.Collection;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(CreativeModeTab.class)
public interface CreativeModeTabAccessor {
    @Accessor("displayItems")
    Collection<ItemStack> goetyastrology$getDisplayItems();

    @Accessor("displayItems")
    void goetyastrology$setDisplayItems(Collection<ItemStack> items);
}
