// Stand-in for Forge's IEventBus: hands each posted event to every listener of its type.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public interface IEventBus {
    /** Registers the static listener methods of a class, or the instance listener methods of an object. */
    void register(Object target);

    <T extends Event> void addListener(Class<T> type, Consumer<T> listener);

    boolean post(Event event);

    static IEventBus create() {
        return new IEventBus() {
            private final List<Listener<?>> listeners = new CopyOnWriteArrayList<>();

            record Listener<T>(Class<T> type, Consumer<T> consumer) {
                void accept(Object event) {
                    if (type.isInstance(event)) consumer.accept(type.cast(event));
                }
            }

            @Override
            public void register(Object target) {
                boolean isClass = target instanceof Class<?>;
                Class<?> type = isClass ? (Class<?>) target : target.getClass();
                for (Method method : type.getMethods()) {
                    if (!method.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(method.getModifiers()) != isClass) continue;
                    Object instance = isClass ? null : target;
                    listeners.add(new Listener<>(method.getParameterTypes()[0], event -> {
                        try {
                            method.invoke(instance, event);
                        } catch (InvocationTargetException e) {
                            if (e.getCause() instanceof RuntimeException runtime) throw runtime;
                            if (e.getCause() instanceof Error error) throw error;
                            throw new RuntimeException(e.getCause());
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    }));
                }
            }

            @Override
            public <T extends Event> void addListener(Class<T> type, Consumer<T> listener) {
                listeners.add(new Listener<>(type, listener));
            }

            @Override
            public boolean post(Event event) {
                // Listeners run in the order they were added, with no priorities, and a canceled
                // event still reaches every one; Forge's bus orders listeners by priority and
                // skips canceled events for listeners that do not ask for them.
                for (Listener<?> listener : listeners) listener.accept(event);
                return event.isCanceled();
            }
        };
    }
}
