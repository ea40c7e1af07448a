package app.provider;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppFactory implements Factory {

    public final int kind;
    public final ApplicationModule appModule;

    public AppFactory(ApplicationModule appModule, int kind) {
        this.kind = kind;
        this.appModule = appModule;
    }

    /**
     * Kind 0 creates a new DeveloperListenerManager on each call. Every other kind returns the Application field of
     * appModule, the same object each time.
     */
    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return new DeveloperListenerManager();
            default:
                Application application = appModule.application;
                Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
                return application;
        }
    }
}
