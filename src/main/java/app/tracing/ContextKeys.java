package app.tracing;

import java.util.logging.Logger;

import rpc.Context;
import trace.Value;

@Deprecated
public final class ContextKeys {

    /**
     * Key under which the {@link Value} is stored in a {@link Context}.
     */
    public static final Context.Key<Value> contextKey;

    static {
        Logger contextLogger = Context.logger;
        // Created once when the class initializes; every store and lookup must use this same
        // instance.
        contextKey = new Context.Key<>();
    }
}
