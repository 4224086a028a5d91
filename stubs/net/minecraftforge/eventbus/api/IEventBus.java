// Stand-in for the loader's IEventBus: handlers are registered and events posted to them.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/**
 * Forge's bus also has unregister and generic listeners, which this stub lacks.
 */
public interface IEventBus {
    /** A Class registers its static handlers, any other object its instance handlers. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    /** Returns true when the event ended canceled. */
    boolean post(Event event);
}
