/*
 * Wraps an EngineHost; the tests pass a ComponentHolder.
 */
package holder;

import host.EngineHost;

public final class Holder {
    public final EngineHost engine;

    public Holder(EngineHost engine) {
        this.engine = engine;
    }
}
