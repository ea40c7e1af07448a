package app.tracing;

import rpc.Context;

/**
 * Wraps a {@link Context}.
 */
public final class ScopedContext {

    /**
     * The wrapped context; DefaultContextManager rejects null here through checkNotNull.
     */
    public final Context context;

    public ScopedContext(Context context) {
        this.context = context;
    }
}
