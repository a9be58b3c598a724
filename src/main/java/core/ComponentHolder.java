/*
 * An EngineHost that carries the StateHolder a Holder reaches.
 */
package core;

import host.EngineHost;

public final class ComponentHolder implements EngineHost {
    public final StateHolder state;

    public ComponentHolder(StateHolder state) {
        this.state = state;
    }
}
