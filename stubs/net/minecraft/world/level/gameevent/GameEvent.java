// Stand-in for the engine's GameEvent: a kind of happening that listeners (sculk) may hear.
package net.minecraft.world.level.gameevent;

public class GameEvent {
    /** BLOCK_ACTIVATE. */
    public static final GameEvent f_157792_ = new GameEvent("block_activate", 16);
    /** ENTITY_PLACE. */
    public static final GameEvent f_157810_ = new GameEvent("entity_place", 16);

    private final String name;

    public GameEvent(String name, int notificationRadius) {
        // The notification radius is dropped here; the engine's GameEvent keeps it for listeners.
        this.name = name;
    }

    /** getName. */
    public String m_157821_() {
        return name;
    }

    @Override
    public String toString() {
        return "GameEvent{" + name + "}";
    }
}
