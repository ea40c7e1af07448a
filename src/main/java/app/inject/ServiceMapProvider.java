/*
 * Returns the component's map from string keys to InAppMessageLayoutConfig providers on each
 * get(), passing it on as returned. A null map throws NullPointerException.
 */
package app.inject;

import java.util.Map;

import app.display.InAppMessageLayoutConfig;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceMapProvider implements Provider {
    public ServiceMapProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public final Object get() {
        Map<String, Provider<InAppMessageLayoutConfig>> services = this.component.getServices();
        Preconditions.checkNotNull(services, "Cannot return null from a non-@Nullable component method");
        return services;
    }

    public final AppComponent component;
}
