package host;

/** What a Holder's engine is; core.ComponentHolder is the one that carries state. */
public interface EngineHost {
}
