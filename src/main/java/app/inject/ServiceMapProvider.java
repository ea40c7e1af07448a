package app.inject;

import java.util.Map;

import app.display.PremiumNavigator;

public final class ServiceMapProvider implements hc.a_2 {
    public ServiceMapProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    /**
     * Reads the component anew on every call; this class makes no copy of the map it returns.
     */
    @Override
    public final Object get() {
        Map<String, hc.a_2<PremiumNavigator>> services = this.component.getServices();
        v.a_2.e(services, "Cannot return null from a non-@Nullable component method");
        return services;
    }

    public final AppComponent component;
}
