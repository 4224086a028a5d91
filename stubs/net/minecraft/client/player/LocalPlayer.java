// Stand-in for the engine's LocalPlayer: the client's own player; its game mode is the client's.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends AbstractClientPlayer {
    /** minecraft. */
    protected final Minecraft f_108619_;
    /** input: the movement keys held. */
    public Input f_108618_ = new Input();

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.f_108619_ = minecraft;
    }

    /** isSpectator. */
    @Override
    public boolean m_5833_() {
        return f_108619_.f_91072_.m_105295_() == GameType.SPECTATOR;
    }

    /** isCreative. */
    @Override
    public boolean m_7500_() {
        return f_108619_.f_91072_.m_105295_() == GameType.CREATIVE;
    }
}
