package app.provider;

import io.reactivex.flowables.ConnectableFlowable;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import com.google.firebase.analytics.connector.AnalyticsConnector;

public final class ProviderFactory implements Factory {

    public final int kind;
    public final AnalyticsEventsModule module;
    public final Provider dependencyProvider;

    public ProviderFactory(AnalyticsEventsModule module, Provider dependencyProvider, int kind ) {
        this.kind = kind;
        this.module = module;
        this.dependencyProvider = dependencyProvider;
    }

    /**
     * Kind 0 returns the flowable of the AnalyticsEventsManager that dependencyProvider supplies. Any other kind
     * wraps the supplied AnalyticsConnector in a new AnalyticsEventsManager on every call.
     */
    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                // The cast ties kind 0 to a provider of AnalyticsEventsManager; any other object
                // throws ClassCastException.
                AnalyticsEventsManager eventsManager = (AnalyticsEventsManager) dependencyProvider.get();
                ConnectableFlowable flowable = eventsManager.flowable;
                // A null flowable field makes checkNotNull throw instead of returning null.
                Preconditions.checkNotNull(flowable, "Cannot return null from a non-@Nullable @Provides method");
                return flowable;
            default:
                // The cast ties non-zero kinds to a provider of AnalyticsConnector, whose result
                // is wrapped in a new AnalyticsEventsManager.
                AnalyticsConnector connector = (AnalyticsConnector) dependencyProvider.get();
                return new AnalyticsEventsManager(connector);
        }
    }
}
