// Stand-in for the engine's BuiltInLootTables: the ids of the vanilla loot tables this mod names.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class BuiltInLootTables {
    /** EMPTY: the table that drops nothing. */
    public static final ResourceLocation f_78712_ = new ResourceLocation("empty");
}
