/*
 * Wraps creative tab content building. Vanilla fills the tab first. Tabs that ModCreativeTabs
 * recognises then have their display items passed through its layout and stored back through the
 * accessor.
 */
package com.example.goetyastrology.mixin;

import com.example.goetyastrology.ModCreativeTabs;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;

/**
 * 本模组的创造栏在原版填充完内容之后，交给 {@link ModCreativeTabs} 重新排版。
 */
@Mixin(CreativeModeTab.class)
public abstract class CreativeModeTabMixin {

    @WrapMethod(method = "buildContents")
    private void goetyastrology$openEachGroupWithABlankRow(
            CreativeModeTab.ItemDisplayParameters parameters,
            Operation<Void> original) {
        // Vanilla runs first, so layOut sees the fully built display list; tabs from other mods
        // return here unchanged.
        original.call(parameters);
        if (!ModCreativeTabs.isOurTab((CreativeModeTab) (Object) this)) return;

        CreativeModeTabAccessor accessor = (CreativeModeTabAccessor) this;
        List<ItemStack> laid =
                ModCreativeTabs.layOut(accessor.goetyastrology$getDisplayItems());
        // A null layout result keeps vanilla's collection as it is.
        if (laid != null) accessor.goetyastrology$setDisplayItems(laid);
    }
}
