package com.example.goetyastrology.astrology;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The Star Realm dimension. Entering it remembers where the player came from
 * in their persisted NBT, so leaving carries them back there (or to world
 * spawn when nothing was remembered).
 */
public final class StarRealm {

    /** The realm dimension. */
    public static final ResourceKey<Level> KEY = ResourceKey.m_135785_(
            Registries.f_256858_, new ResourceLocation("goety_astrology", "star_realm"));

    /** Walkable floor top y. */
    public static final float FLOOR_TOP_Y = 3.0f;
    /** Standing spot a player arrives at. */
    public static final BlockPos GATE = new BlockPos(0, 3, 0);

    private static final String RETURN_POS_KEY = "StarRealmReturn";
    private static final String RETURN_DIM_KEY = "StarRealmReturnDim";

    private StarRealm() {}

    public static boolean is(Level level) {
        // A null level is never the realm.
        return level != null && level.m_46472_() == KEY;
    }

    /** The realm level, or null when it isn't loaded. */
    @Nullable
    public static ServerLevel level(ServerPlayer player) {
        return player.f_8924_.m_129880_(KEY);
    }

    /**
     * Enters the realm: remembers the current position and dimension, then
     * places the player at the gate.
     */
    public static void enter(ServerPlayer player) {
        ServerLevel realm = level(player);
        // Without a loaded realm, nothing is remembered and the player stays put.
        if (realm == null) return;
        // This must happen before the move, or the realm position would be saved as the return
        // point.
        rememberReturn(player);
        // The player arrives centred on the gate block at floor height and keeps their rotation.
        player.m_8999_(realm, GATE.m_123341_() + 0.5, FLOOR_TOP_Y, GATE.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        // Bring the hung-star sky up for the arrival.
        com.example.goetyastrology.ModNetwork.sendStarRealmSky(player);
    }

    /** Returns the player to their remembered position, or world spawn. */
    public static void leave(ServerPlayer player) {
        // Defaults: the spawn of m_129783_, centred on the block, used when no return data exists.
        ServerLevel home = player.f_8924_.m_129783_();
        double x = home.m_220360_().m_123341_() + 0.5;
        double y = home.m_220360_().m_123342_();
        double z = home.m_220360_().m_123343_() + 0.5;
        net.minecraft.nbt.CompoundTag persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        // A saved dimension that is not loaded leaves home unchanged.
        if (persisted.m_128441_(RETURN_DIM_KEY)) {
            var dim = net.minecraft.resources.ResourceKey.m_135785_(
                    net.minecraft.core.registries.Registries.f_256858_,
                    new ResourceLocation(persisted.m_128461_(RETURN_DIM_KEY)));
            ServerLevel saved = player.f_8924_.m_129880_(dim);
            if (saved != null) home = saved;
        }
        if (persisted.m_128441_(RETURN_POS_KEY)) {
            // This unpacks the long that rememberReturn stored with m_121878_, and both sides must
            // use the matching encoding. The player lands on the block centre, not the exact old
            // coordinates.
            BlockPos pos = BlockPos.m_122022_(persisted.m_128454_(RETURN_POS_KEY));
            x = pos.m_123341_() + 0.5;
            y = pos.m_123342_();
            z = pos.m_123343_() + 0.5;
        }
        // The return keys are never cleared, so a later leave without a new enter reuses them.
        player.m_8999_(home, x, y, z, player.m_146908_(), player.m_146909_());
    }

    private static void rememberReturn(ServerPlayer player) {
        net.minecraft.nbt.CompoundTag root = player.getPersistentData();
        net.minecraft.nbt.CompoundTag persisted = root.m_128469_(Player.PERSISTED_NBT_TAG);
        persisted.m_128356_(RETURN_POS_KEY, player.m_20183_().m_121878_());
        persisted.m_128359_(RETURN_DIM_KEY, player.m_9236_().m_46472_().m_135782_().toString());
        // persisted is written back so the keys persist even if the tag was not yet in root.
        root.m_128365_(Player.PERSISTED_NBT_TAG, persisted);
    }
}
