/*
 * Fetches the component's DisplayConfig each time get() is called, throwing NullPointerException
 * rather than ever returning null.
 */
package app.inject;

import app.display.DisplayConfig;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigProvider implements Provider {
    public ConfigProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public final Object get() {
        DisplayConfig config = this.component.getConfig();
        Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable component method");
        return config;
    }

    public final AppComponent component;
}
