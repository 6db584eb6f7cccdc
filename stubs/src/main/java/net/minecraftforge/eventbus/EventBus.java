// Stand-in for the host (Forge event bus): finds @SubscribeEvent methods and lambda listeners and calls
// them by event type (subtypes included), HIGHEST priority first; cancelled events skip listeners that
// don't receive cancelled ones.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private static final Logger LOGGER = LogManager.getLogger("EventBus");

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Object, Boolean> owners = Collections.synchronizedMap(new IdentityHashMap<Object, Boolean>());

    @Override
    public void register(Object target) {
        if (owners.put(target, Boolean.TRUE) != null) {
            return;
        }
        boolean isClass = target instanceof Class;
        Class<?> clazz = isClass ? (Class<?>) target : target.getClass();
        List<Listener> found = new ArrayList<>();
        for (Method m : clazz.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) != isClass) {
                continue;
            }
            SubscribeEvent sub = findAnnotation(clazz, m);
            if (sub == null) {
                continue;
            }
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires "
                        + params.length + " arguments. Event handler methods must require a single argument of an Event subtype.");
            }
            m.setAccessible(true);
            found.add(new Listener(target, sub.priority(), sub.receiveCanceled(), params[0], null, isClass ? null : target, m));
        }
        addAll(found);
    }

    private static SubscribeEvent findAnnotation(Class<?> clazz, Method m) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            SubscribeEvent s = annotationOn(c, m);
            if (s != null) {
                return s;
            }
            for (Class<?> i : c.getInterfaces()) {
                s = annotationOn(i, m);
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    private static SubscribeEvent annotationOn(Class<?> c, Method m) {
        try {
            return c.getDeclaredMethod(m.getName(), m.getParameterTypes()).getAnnotation(SubscribeEvent.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        // Forge resolves a lambda's event type here and throws when it cannot; this stub stores
        // null and works the type out on later posts instead.
        addConsumer(priority, false, declaredType(consumer), consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer) {
        addConsumer(priority, receiveCancelled, eventType, consumer);
    }

    private void addConsumer(EventPriority priority, boolean receiveCancelled, Class<?> type, Consumer<?> consumer) {
        owners.put(consumer, Boolean.TRUE);
        addAll(Collections.singletonList(new Listener(consumer, priority, receiveCancelled, type, consumer, null, null)));
    }

    /** The T of a Consumer class that names it; null for lambdas and method references (found on first post). */
    private static Class<?> declaredType(Consumer<?> consumer) {
        for (Class<?> c = consumer.getClass(); c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == Consumer.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                    if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                        return (Class<?>) ((ParameterizedType) arg).getRawType();
                    }
                }
            }
        }
        return null;
    }

    private synchronized void addAll(List<Listener> found) {
        List<Listener> all = new ArrayList<>(listeners);
        all.addAll(found);
        // stable: same priority keeps registration order
        Collections.sort(all, (a, b) -> a.priority.compareTo(b.priority));
        listeners.clear();
        listeners.addAll(all);
    }

    @Override
    public synchronized void unregister(Object object) {
        if (owners.remove(object) == null) {
            return;
        }
        List<Listener> keep = new ArrayList<>();
        for (Listener l : listeners) {
            if (l.owner != object) {
                keep.add(l);
            }
        }
        listeners.clear();
        listeners.addAll(keep);
    }

    @Override
    public boolean post(Event event) {
        for (Listener l : listeners) {
            if (event.isCanceled() && !l.receiveCanceled) {
                continue;
            }
            try {
                l.call(event);
            } catch (RuntimeException | Error e) {
                // A listener's exception is logged and rethrown, so later listeners never see the
                // event; Forge also rethrows, but first hands it to the bus's exception handler.
                LOGGER.error("Exception caught during firing event: {}", e.toString(), e);
                throw e;
            }
        }
        return event.isCancelable() && event.isCanceled();
    }

    private static final class Listener {
        final Object owner;
        final EventPriority priority;
        final boolean receiveCanceled;
        final Class<?> type;
        final Consumer<Object> consumer;
        final Object instance;
        final Method method;
        /** For consumers whose type is not known: which event classes the consumer's cast accepts. */
        final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<?> consumer,
                 Object instance, Method method) {
            this.owner = owner;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.type = type;
            this.consumer = (Consumer<Object>) consumer;
            this.instance = instance;
            this.method = method;
        }

        void call(Event event) {
            if (type != null && !type.isInstance(event)) {
                return;
            }
            if (method != null) {
                try {
                    method.invoke(instance, event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new RuntimeException(cause);
                }
                return;
            }
            if (type != null) {
                consumer.accept(event);
                return;
            }
            // Unlike Forge, which filters by the resolved type, a consumer of unknown type is
            // handed every posted event. A ClassCastException from its own parameter cast marks
            // that event class as not accepted. One thrown inside its body is rethrown, as is any
            // for a class it has already accepted.
            Boolean known = accepts.get(event.getClass());
            if (known != null && !known) {
                return;
            }
            try {
                consumer.accept(event);
                accepts.put(event.getClass(), Boolean.TRUE);
            } catch (ClassCastException e) {
                if (known == null && isArgumentCast(e)) {
                    // The consumer's own cast to its event type failed: it listens to another type.
                    accepts.put(event.getClass(), Boolean.FALSE);
                    return;
                }
                throw e;
            }
        }

        /** True when the cast failed at the entry of the consumer, not inside the listener's body. */
        private boolean isArgumentCast(ClassCastException e) {
            StackTraceElement[] st = e.getStackTrace();
            if (st.length == 0) {
                return true;
            }
            String cls = st[0].getClassName();
            return cls.equals(Listener.class.getName()) || cls.contains("$$Lambda")
                    || (cls.equals(consumer.getClass().getName()) && "accept".equals(st[0].getMethodName()));
        }
    }
}
