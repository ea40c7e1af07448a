package app.inject;

import android.app.Application;

public final class ApplicationProvider implements hc.a_2 {
    public ApplicationProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    /**
     * Reads the component anew on every call and keeps no copy of the returned Application.
     */
    @Override
    public final Object get() {
        Application application = this.component.getApplication();
        v.a_2.e(application, "Cannot return null from a non-@Nullable component method");
        return application;
    }

    public final AppComponent component;
}
