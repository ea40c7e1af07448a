/*
 * Wraps a gRPC Context as an OpenCensus ContextHandle.
 */
package app.tracing;

import io.grpc.Context;
import io.opencensus.trace.ContextHandle;

/**
 * Wraps a {@link Context}.
 */
public final class ScopedContext implements ContextHandle {

    public final Context context;

    public ScopedContext(Context context) {
        this.context = context;
    }

    @Override
    public ContextHandle attach() {
        // Context.attach returns the previously current context, so the wrapper returned here is
        // the handle detach expects as previous.
        return new ScopedContext(context.attach());
    }

    @Override
    public void detach(ContextHandle previous) {
        context.detach(((ScopedContext) previous).context);
    }
}
