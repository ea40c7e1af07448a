package app.provider;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Deferred;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the analytics connector that becomes usable once the deferred one is available.
 */
public final class ProxyAnalyticsConnector {
    public final Deferred<AnalyticsConnector> deferred;

    public ProxyAnalyticsConnector(Deferred<AnalyticsConnector> deferred) {
        this.deferred = deferred;
    }
}
