/*
 * Exposes the creative screen's selected tab as a static getter and its scroll offset as an
 * instance getter, both generated by Mixin.
 */
package com.example.goetyastrology.mixin;

import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.item.CreativeModeTab;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** 创造栏的当前选页与滚动位置。 */
@Mixin(CreativeModeInventoryScreen.class)
public interface CreativeModeInventoryScreenAccessor {
    @Accessor("selectedTab")
    static CreativeModeTab goetyastrology$selectedTab() {
        // Mixin replaces this body, so the throw is reached only if the accessor was not applied.
        throw new AssertionError();
    }

    /** 只读。 */
    @Accessor("scrollOffs")
    float goetyastrology$scrollOffs();
}
