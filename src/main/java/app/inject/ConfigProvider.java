package app.inject;

import app.display.DisplayConfig;

public final class ConfigProvider implements hc.a_2 {
    public ConfigProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    /**
     * Reads the component anew on every call and keeps no copy of the returned config.
     */
    @Override
    public final Object get() {
        DisplayConfig config = this.component.getConfig();
        v.a_2.e(config, "Cannot return null from a non-@Nullable component method");
        return config;
    }

    public final AppComponent component;
}
