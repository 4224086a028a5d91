/*
 * Plugs a ritual named taisui into Goety's ritual API. Its JEI icon is Taisui flesh, its
 * requirement check always passes, and finishing it on the server spawns a TaisuiHaulEntity on the
 * altar block. The spawned entity then plays its own fixed timeline and removes itself.
 */
package com.example.goetyastrology.taisui;

import com.Polarice3.Goety.api.ritual.IRitualType;
import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import com.Polarice3.Goety.common.blocks.entities.RitualBlockEntity;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Taisui ritual. It asks nothing of the altar's surroundings; when it
 * finishes, the Taisui's mouth opens over the altar.
 */
public class TaisuiRitualType implements IRitualType {

    @Override
    public String getName() {
        return "taisui";
    }

    @Override
    public ItemStack getJeiIcon() {
        return new ItemStack(ModItems.TAISUI_FLESH.get());
    }

    @Override
    public boolean getRequirement(RitualBlockEntity tileEntity, Player player, BlockPos pos, Level level) {
        return true;
    }

    @Override
    public void onFinishRitual(Level level, BlockPos pos, DarkAltarBlockEntity altar, Player player, ItemStack stack) {
        // A client-side finish does nothing; only the server spawns the entity.
        if (!(level instanceof ServerLevel server)) return;
        TaisuiHaulEntity haul = ModEntityTypes.TAISUI_HAUL.get().m_20615_(server);
        // Creating the entity may return null, and then nothing spawns.
        if (haul == null) return;
        // Anchored on the altar's top face; the renderer lifts the mouth well above it.
        haul.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1.0D, pos.m_123343_() + 0.5D);
        server.m_7967_(haul);
    }
}
