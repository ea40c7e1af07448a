package app.inject;

import app.display.DisplaySettings;

public final class SettingsProvider implements hc.a_2 {
    public SettingsProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    /**
     * Reads the component anew on every call and keeps no copy of the returned settings.
     */
    @Override
    public final Object get() {
        DisplaySettings settings = this.component.getSettings();
        v.a_2.e(settings, "Cannot return null from a non-@Nullable component method");
        return settings;
    }

    public final AppComponent component;
}
