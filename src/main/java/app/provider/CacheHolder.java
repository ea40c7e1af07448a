package app.provider;

import r8.l0_2;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.events.Subscriber;
import com.google.firebase.inject.Deferred;

// Type: CacheHolder
public final class CacheHolder {

    public final l0_2 cacheStore;
    public final Subscriber clock;

    /**
     * The l0_2 is built once here, so every CacheFactory reading this holder shares it.
     */
    public CacheHolder(Deferred<AnalyticsConnector> lazy, Subscriber systemClock) {
        l0_2 cacheStore = new l0_2(lazy);
        this.cacheStore = cacheStore;
        this.clock = systemClock;
    }
}
