package app.provider;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.events.Subscriber;
import com.google.firebase.inject.Deferred;

public final class CacheHolder {

    public final ProxyAnalyticsConnector analyticsConnector;
    public final Subscriber subscriber;

    /**
     * The ProxyAnalyticsConnector is built once here, so every CacheFactory reading this holder shares it.
     */
    public CacheHolder(Deferred<AnalyticsConnector> lazy, Subscriber subscriber) {
        this.analyticsConnector = new ProxyAnalyticsConnector(lazy);
        this.subscriber = subscriber;
    }
}
