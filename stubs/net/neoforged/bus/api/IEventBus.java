// Stand-in for NeoForge's event bus: dispatches a posted event to listeners by parameter type,
// highest priority first, skipping cancelled events for listeners that do not receive them.
package net.neoforged.bus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled,
                            Consumer<Object> call, String name) {}

    private final List<Listener> listeners = new ArrayList<>();
    private final Set<Class<?>> registered = new HashSet<>();

    /** Registers every static {@code @SubscribeEvent} method of {@code subscriber}, once. */
    public void register(Class<?> subscriber) {
        if (!registered.add(subscriber)) return;
        for (Method m : subscriber.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null || !Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1) continue;
            m.setAccessible(true);
            listeners.add(new Listener(m.getParameterTypes()[0], sub.priority(), sub.receiveCanceled(),
                    event -> invoke(m, event), subscriber.getSimpleName() + "." + m.getName()));
        }
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
        listeners.add(new Listener(type, EventPriority.NORMAL, false, event -> listener.accept(type.cast(event)),
                type.getSimpleName()));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    /** Names of the listeners registered so far, for the host to print. */
    public List<String> listenerNames() {
        return listeners.stream().map(Listener::name).toList();
    }

    public <T extends Event> T post(T event) {
        for (Listener l : List.copyOf(listeners)) {
            if (!l.type().isInstance(event)) continue;
            if (event.canceled && !l.receiveCanceled()) continue;
            l.call().accept(event);
        }
        return event;
    }

    private static void invoke(Method m, Object event) {
        try {
            m.invoke(null, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException re) throw re;
            if (e.getCause() instanceof Error err) throw err;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
