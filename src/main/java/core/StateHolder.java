/*
 * A mutable enabled flag, plus the listeners told of its changes.
 */
package core;

public final class StateHolder {
    public boolean enabled;
    public final EventListeners events = new EventListeners();
}
