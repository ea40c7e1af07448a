package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.google.firebase.events.Subscriber;

public final class CacheFactory implements Factory {

    public final int kind;
    public final CacheHolder holder;

    public CacheFactory(CacheHolder module, int kind) {
        this.kind = kind;
        this.holder = module;
    }

    /**
     * Kind 0 yields the holder's analytics connector and every other kind its subscriber. Both are the same
     * instances on each call.
     */
    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                ProxyAnalyticsConnector connector = holder.analyticsConnector;
                Preconditions.checkNotNull(connector, "Cannot return null from a non-@Nullable @Provides method");
                return connector;
            default:
                Subscriber subscriber = holder.subscriber;
                Preconditions.checkNotNull(subscriber, "Cannot return null from a non-@Nullable @Provides method");
                return subscriber;
        }
    }
}
