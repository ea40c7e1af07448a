package app.tracing;

import io.grpc.Context;
import io.opencensus.internal.Utils;
import io.opencensus.trace.BlankSpan;
import io.opencensus.trace.ContextHandle;
import io.opencensus.trace.ContextManager;
import io.opencensus.trace.Span;

/**
 * Keeps a single Span per context, under ContextKeys.contextKey, in the context's entries.
 */
public final class DefaultContextManager implements ContextManager {

    @Override
    public Span getValue(ContextHandle scopedContext) {
        Context context = ((ScopedContext) scopedContext).context;
        Context.Key<Span> key = ContextKeys.contextKey;
        Utils.checkNotNull(context, "context");
        Span value = key.get(context);
        // A missing or null entry reads as BlankSpan.INSTANCE, never null.
        return value == null ? BlankSpan.INSTANCE : value;
    }

    @Override
    public ContextHandle withValue(ContextHandle scopedContext, Span span) {
        Context context = ((ScopedContext) scopedContext).context;
        Utils.checkNotNull(context, "context");
        Context.Key key = ContextKeys.contextKey;
        // Returns a new Context built from the old one and the new entry instead of changing the
        // one passed in.
        context = context.withValue(key, span);
        return new ScopedContext(context);
    }

    @Override
    public ContextHandle currentContext() {
        return new ScopedContext(Context.current());
    }
}
