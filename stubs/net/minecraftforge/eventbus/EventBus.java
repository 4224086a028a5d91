// Stand-in for the loader's event bus: dispatches each posted event to the handlers of its type,
// by priority, skipping canceled events unless a handler receives them.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(String name, Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {}

    /** Runs each handler's call, given the handler's name (the host wraps it to see what each handler draws); the call itself by default. */
    public static volatile java.util.function.BiConsumer<String, Runnable> around = (handler, call) -> call.run();

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> owner = statics ? (Class<?>) target : target.getClass();
        for (Method m : owner.getMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Handler " + m + " must take one event");
            }
            Object receiver = statics ? null : target;
            add(new Listener(owner.getSimpleName() + "." + m.getName(), m.getParameterTypes()[0], sub.priority(), sub.receiveCanceled(), event -> {
                try {
                    // The handler runs by reflection, and a runtime exception it throws reaches
                    // the caller of post unwrapped; a checked one arrives wrapped in a
                    // RuntimeException.
                    m.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException re ? re : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // The event type of a lambda is erased; an event of another type fails the lambda's own
        // cast before the handler body runs, and that listener is skipped for that event class from
        // then on (so the cast never turns hot: the JVM would then throw it without a stack trace).
        Set<Class<?>> others = ConcurrentHashMap.newKeySet();
        // Listeners added this way always run at NORMAL priority and never receive canceled
        // events, while Forge's bus also has addListener overloads that take a priority and a
        // receive-canceled flag.
        add(new Listener(consumer.getClass().getSimpleName(), null, EventPriority.NORMAL, false, event -> {
            if (others.contains(event.getClass())) return;
            try {
                ((Consumer<Event>) consumer).accept(event);
            } catch (ClassCastException e) {
                // The lambda's own frame is hidden, so its cast shows up as thrown right here. A cast
                // the JVM has turned hot anyway (many event classes) comes without a stack trace.
                StackTraceElement[] trace = e.getStackTrace();
                if (trace.length > 0 && !trace[0].getClassName().startsWith(EventBus.class.getName())) throw e;
                others.add(event.getClass());
            }
        }));
    }

    private synchronized void add(Listener listener) {
        listeners.add(listener);
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public boolean post(Event event) {
        List<Listener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Listener l : snapshot) {
            if (l.type() != null && !l.type().isInstance(event)) continue;
            if (event.isCanceled() && !l.receiveCanceled()) continue;
            around.accept(l.name(), () -> l.call().accept(event));
        }
        return event.isCanceled();
    }
}
