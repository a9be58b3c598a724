/*
 * Fans each event out to every registered listener, in the order they were added.
 */
package core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners of a StateHolder; send hands each event to every one of them. */
public final class EventListeners {
    /**
     * Copy-on-write, so a listener added during send does not disturb the loop; that send goes on
     * with the list it started with.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void add(Listener listener) {
        listeners.add(listener);
    }

    public void send(int eventId, EventMessage message) {
        for (Listener listener : listeners) {
            listener.onEvent(eventId, message);
        }
    }

    public interface Listener {
        void onEvent(int eventId, EventMessage message);
    }
}
