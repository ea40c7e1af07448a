package app.provider;

import android.app.Application;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the application module, which holds the application.
 */
public final class ApplicationModule {
    public final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }
}
