/*
 * Fetches the component's DisplaySettings on each get() without caching, throwing
 * NullPointerException with the component-method message when it is null.
 */
package app.inject;

import app.display.DisplaySettings;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsProvider implements Provider {
    public SettingsProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public final Object get() {
        DisplaySettings settings = this.component.getSettings();
        Preconditions.checkNotNull(settings, "Cannot return null from a non-@Nullable component method");
        return settings;
    }

    public final AppComponent component;
}
