/*
 * Holds an analytics connector provider and an empty map; the constructor ignores the context, and
 * nothing here adds to the map.
 */
package app.registry;

import android.content.Context;

import java.util.HashMap;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Provider;

public final class ServiceRegistry {
    public final Provider<AnalyticsConnector> provider;
    public final HashMap entries = new HashMap();

    public ServiceRegistry(Context ctx, Provider<AnalyticsConnector> provider) {
        this.provider = provider;
    }
}
