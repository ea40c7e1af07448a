package app.tracing;

import java.util.logging.Logger;

import io.grpc.Context;
import io.opencensus.trace.Span;

@Deprecated
public final class ContextKeys {

    /**
     * Key under which the {@link Span} is stored in a {@link Context}.
     */
    public static final Context.Key<Span> contextKey;

    static {
        Logger contextLogger = Logger.getLogger(Context.class.getName());
        // Created once when the class initializes; every store and lookup must use this same
        // instance.
        contextKey = Context.key("opencensus-trace-span-key");
    }
}
