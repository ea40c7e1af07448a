package app.registry;

import android.content.Context;

import java.util.HashMap;

import analytics.AnalyticsPublisher;
import components.ComponentProvider;

/**
 * Holds the analytics publisher provider. The context argument is not stored.
 */
public final class ServiceRegistry {
    public final ComponentProvider<AnalyticsPublisher> provider;
    public final HashMap entries = new HashMap();

    public ServiceRegistry(Context ctx, ComponentProvider<AnalyticsPublisher> provider) {
        this.provider = provider;
    }
}
