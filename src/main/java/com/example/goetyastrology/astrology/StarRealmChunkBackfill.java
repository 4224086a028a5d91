/*
 * On each server-side chunk load in the Star Realm, finds the chunk's block-entity positions whose
 * block is a CelestialBlock and removes those block entities. Positions are gathered in one pass
 * and removed in a second.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.CelestialBlock;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Whenever a Star Realm chunk loads, removes the block entities
 * ({@link LevelChunk#removeBlockEntity}) of every {@link CelestialBlock}
 * in it.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class StarRealmChunkBackfill {

    private StarRealmChunkBackfill() {}

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        // Client levels and every other dimension return at once, so only server-side Star Realm
        // chunks are touched.
        if (!(event.getLevel() instanceof ServerLevel level) || !StarRealm.is(level)) return;
        // Chunks that are not full LevelChunks are skipped.
        if (!(event.getChunk() instanceof LevelChunk chunk)) return;
        Set<BlockPos> positions = chunk.m_5928_();
        if (positions.isEmpty()) return;
        // Collect first, then remove.
        List<BlockPos> stale = new ArrayList<>();
        for (BlockPos pos : positions) {
            if (chunk.m_8055_(pos).m_60734_() instanceof CelestialBlock) {
                // Stores an immutable copy, so the list cannot change if the source position is a
                // mutable one.
                stale.add(pos.m_7949_());
            }
        }
        // Removal runs only after the scan, so the position set is not changed while it is being
        // iterated.
        for (BlockPos pos : stale) {
            chunk.m_8114_(pos);
        }
    }
}
