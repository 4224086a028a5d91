// Stand-in for the engine's MultiPlayerGameMode (the client's side of the game mode): only what this mod calls.
// Menu clicks go where the engine's packets take them: to the open menu of the server player the
// client's player stands for (the client's own player and menu when it stands for none).
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.GameType;

/**
 * Unlike the engine, which sends these clicks to the server as packets and waits for its reply,
 * this stub runs them at once in the same process, so the server player's menu has already changed
 * when the call returns.
 */
public class MultiPlayerGameMode {
    private GameType gameType = GameType.SURVIVAL;

    /** setLocalMode. */
    public void m_171805_(GameType type) {
        this.gameType = type;
    }

    /** getPlayerMode. */
    public GameType m_105295_() {
        return gameType;
    }

    /** canHurtPlayer: survival and adventure players take damage (and show the hotbar's bars). */
    public boolean m_105205_() {
        return gameType == GameType.SURVIVAL || gameType == GameType.ADVENTURE;
    }

    /** handleInventoryButtonClick: presses a button of the player's open menu with that id (on the server). */
    public void m_105208_(int containerId, int buttonId) {
        Player player = server(net.minecraft.client.Minecraft.m_91087_().f_91074_);
        AbstractContainerMenu menu = player == null ? null : player.f_36096_;
        if (menu != null && menu.f_38840_ == containerId) menu.m_6366_(player, buttonId);
    }

    /** handleInventoryMouseClick: applies a slot click to the player's open menu with that id (on the server). */
    public void m_171799_(int containerId, int slotId, int button, ClickType type, Player player) {
        Player target = server(player);
        AbstractContainerMenu menu = target.f_36096_;
        if (menu != null && menu.f_38840_ == containerId) {
            menu.m_150399_(slotId, button, type, target);
            // The server's reply: the client's copy of the menu takes the slots and the carried stack.
            AbstractContainerMenu shown = player.f_36096_;
            if (shown != menu && shown != null && shown.f_38840_ == containerId) {
                for (int i = 0; i < Math.min(menu.f_38839_.size(), shown.f_38839_.size()); i++) {
                    if (shown.f_38839_.get(i).f_40218_ != menu.f_38839_.get(i).f_40218_) {
                        shown.f_38839_.get(i).m_5852_(menu.f_38839_.get(i).m_7993_().m_41777_());
                    }
                }
                shown.m_142503_(menu.m_142621_().m_41777_());
            }
        }
    }

    /** The server player a client player stands for, else the player itself. */
    private static Player server(Player player) {
        return player instanceof net.minecraft.client.player.LocalPlayer local && local.standsFor() != null ? local.standsFor() : player;
    }
}
