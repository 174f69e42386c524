// Stand-in for Forge's event bus (an interface in Forge, a plain class here): an event goes to each
// listener whose event type it is an instance of.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public class IEventBus {
    private record Listener(Object owner, Class<?> eventType, Consumer<Object> handler) {
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** A class's static @SubscribeEvent methods, or an instance's non-static ones. */
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        Object instance = isClass ? null : target;
        for (Method method : type.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == isClass) {
                method.setAccessible(true);
                listeners.add(new Listener(target, method.getParameterTypes()[0], event -> invoke(method, instance, event)));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void addListener(Consumer<T> consumer) {
        Class<?> eventType = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        listeners.add(new Listener(consumer, eventType, (Consumer<Object>) consumer));
    }

    public void unregister(Object target) {
        listeners.removeIf(listener -> listener.owner() == target);
    }

    /** Host: delivers an event to its listeners, in the order they were added. */
    public void post(Object event) {
        // Forge's post returns whether the event was cancelled; this one returns nothing.
        for (Listener listener : listeners) {
            if (listener.eventType().isInstance(event)) {
                listener.handler().accept(event);
            }
        }
    }

    private static void invoke(Method method, Object instance, Object event) {
        try {
            method.invoke(instance, event);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException re ? re : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
