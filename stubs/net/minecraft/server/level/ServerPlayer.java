// Stand-in for the engine's ServerPlayer: only what this mod calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Unlike the engine's ServerPlayer, this one creates its connection in the constructor, so it is
 * never null. The engine sets the connection only when the player logs in. This one also loads its
 * own advancements, where the engine takes them from the player list.
 */
public class ServerPlayer extends Player {
    /** connection: the player's packet connection; what is sent through it is kept. */
    public ServerGamePacketListenerImpl f_8906_;
    /** server. */
    public final MinecraftServer f_8924_;
    /** gameMode. */
    public final ServerPlayerGameMode f_8941_;
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
        advancements.reload(server.m_129889_());
    }

    /** A player named "Dev" (offline UUID) standing at the level's spawn. */
    public ServerPlayer(ServerLevel level) {
        this(level.m_7654_(), level, new GameProfile(
                UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev"));
    }

    /** getAdvancements. */
    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    /** serverLevel. */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    @Override
    public boolean m_7500_() {
        return f_8941_.m_9290_() == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return f_8941_.m_9290_() == GameType.SPECTATOR;
    }

    /** isControlledByLocalInstance: a server player is moved by its client, not by the server. */
    @Override
    public boolean m_6109_() {
        return false;
    }

    /** setGameMode: the mode and the abilities it gives. */
    public boolean m_143403_(GameType mode) {
        // Unlike the engine, no game-event packet tells the client about the new mode.
        if (!f_8941_.m_143473_(mode)) return false;
        Abilities abilities = m_150110_();
        boolean creative = mode == GameType.CREATIVE;
        boolean spectator = mode == GameType.SPECTATOR;
        abilities.f_35937_ = creative;
        abilities.f_35934_ = creative || spectator;
        abilities.f_35936_ = creative || spectator;
        abilities.f_35935_ = spectator || (creative && abilities.f_35935_);
        abilities.f_35938_ = mode != GameType.ADVENTURE && !spectator;
        return true;
    }

    /** playNotifySound: a sound only this player hears; printed. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Unlike the engine's, which sends a sound packet to this player's client, this one only
        // prints.
        Object id = net.minecraftforge.registries.ForgeRegistries.SOUND_EVENTS.getKey(sound);
        if (Level.PRINT_EFFECTS) {
            System.out.println("[sound -> " + m_36316_().getName() + "] " + (id != null ? id : sound) + " (" + source
                    + ") volume " + volume + " pitch " + pitch);
        }
    }

    /**
     * teleportTo: moves the player to the position in the given level, turned as given; a change of
     * level takes it out of the old one, puts it in the new one and fires the loader's changed
     * dimension event.
     */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        if (level == from) {
            m_7678_(x, y, z, yRot, xRot);
            m_5616_(yRot);
            return;
        }
        // Unlike the engine, which sends respawn and position packets for a change of level, no
        // packets go to a client here.
        m_8127_();
        from.removeEntity(this);
        m_146912_();
        m_284535_(level);
        m_7678_(x, y, z, yRot, xRot);
        m_5616_(yRot);
        level.m_7967_(this);
        ResourceKey<Level> fromKey = from.m_46472_();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, level.m_46472_()));
    }
}
