/*
 * Supplies the Application from an AppComponent on each get(), with no caching. A null from the
 * component throws NullPointerException with the given message instead of being returned.
 */
package app.inject;

import android.app.Application;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationProvider implements Provider {
    public ApplicationProvider(AppComponent appComponent) {
        this.component = appComponent;
    }

    @Override
    public final Object get() {
        Application application = this.component.getApplication();
        Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable component method");
        return application;
    }

    public final AppComponent component;
}
