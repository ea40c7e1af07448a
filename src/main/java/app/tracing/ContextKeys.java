package app.tracing;

import io.grpc.Context;
import io.opencensus.trace.Span;

@Deprecated
public final class ContextKeys {

    /**
     * Key under which the {@link Span} is stored in a {@link Context}.
     */
    public static final Context.Key<Span> contextKey;

    static {
        // Created once when the class initializes; every store and lookup must use this same
        // instance.
        contextKey = Context.key("opencensus-trace-span-key");
    }
}
