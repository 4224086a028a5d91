// Stand-in for the engine's MultiPlayerGameMode (the client's side of the game mode): only what this mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.level.GameType;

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

    /** handleInventoryButtonClick: presses a button of the local player's open menu with that id. */
    public void m_105208_(int containerId, int buttonId) {
        Player player = net.minecraft.client.Minecraft.m_91087_().f_91074_;
        AbstractContainerMenu menu = player == null ? null : player.f_36096_;
        if (menu != null && menu.f_38840_ == containerId) menu.m_6366_(player, buttonId);
    }

    /** handleInventoryMouseClick: applies a slot click to the player's open menu with that id. */
    public void m_171799_(int containerId, int slotId, int button, ClickType type, Player player) {
        AbstractContainerMenu menu = player.f_36096_;
        if (menu != null && menu.f_38840_ == containerId) {
            menu.m_150399_(slotId, button, type, player);
        }
    }
}
