// Stand-in for the engine's AbstractClientPlayer: a player as the client sees it.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    /** clientLevel. */
    public final ClientLevel f_108545_;
    private ResourceLocation cloak;

    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        // The player starts at the origin facing 0 here, where the engine uses the level's shared
        // spawn position and angle.
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.f_108545_ = level;
    }

    /** isCapeLoaded: whether the player's cape texture is loaded (skins are not loaded here). */
    public boolean m_108555_() {
        return m_108561_() != null;
    }

    /** getCloakTextureLocation: the cape texture, or null without one. */
    public ResourceLocation m_108561_() {
        return cloak;
    }

    /** Gives the player a cape texture (null takes it away). */
    public void setCloakTexture(ResourceLocation texture) {
        this.cloak = texture;
    }
}
