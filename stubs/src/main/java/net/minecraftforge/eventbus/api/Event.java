// Stand-in for the host (Forge event bus): base of all events; cancellation for @Cancelable types.
package net.minecraftforge.eventbus.api;

/**
 * Unlike Forge's Event, this stub has no Result, hasResult, getResult or setResult.
 */
public class Event {
    private volatile boolean canceled;

    public Event() {
    }

    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Cancelable.class)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: "
                    + getClass().getName());
        }
        this.canceled = cancel;
    }
}
