/*
 * An immutable event payload: a kind number and a boolean.
 */
package core;

public final class EventMessage {
    public final int kind;
    public final boolean value;

    public EventMessage(int kind, boolean value) {
        this.kind = kind;
        this.value = value;
    }
}
