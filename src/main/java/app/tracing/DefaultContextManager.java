package app.tracing;

import rpc.Context;
import rpc.LeafNode;
import rpc.Node;
import trace.ContextManager;
import trace.ContextValue;
import trace.Value;
import util.Checks;

/**
 * Keeps a single Value per context, under ContextKeys.contextKey, in the context's entry tree.
 */
public final class DefaultContextManager implements ContextManager {

    @Override
    public Value get(ScopedContext scopedContext) {
        Context context = scopedContext.context;
        Context.Key<Value> key = ContextKeys.contextKey;
        Checks.checkNotNull(context, "context");
        Node entries = context.entries;
        Object defaultValue = null;
        Object found;
        if (entries == null) {
            found = null;
        } else {
            // The lookup starts at depth 0 with the key's hash; a context with no entries holds
            // nothing.
            found = entries.get(key.hashCode(), 0, key);
        }
        Value value = (Value) (found != null ? found : defaultValue);
        // A missing or null entry reads as ContextValue.EMPTY, never null.
        return value == null ? ContextValue.EMPTY : value;
    }

    @Override
    public ScopedContext with(ScopedContext scopedContext, ContextValue contextValue) {
        Context context = scopedContext.context;
        Checks.checkNotNull(context, "context");
        Context.Key key = ContextKeys.contextKey;
        Node entries = context.entries;
        Node newEntries = entries == null
                ? new LeafNode<>(key, contextValue)
                : entries.put(key.hashCode(), 0, key, contextValue);
        // Returns a new Context built from the old one and the new entries instead of changing the
        // one passed in.
        context = new Context(context, newEntries);
        return new ScopedContext(context);
    }

    @Override
    public ScopedContext createRoot() {
        return new ScopedContext(Context.root());
    }
}
