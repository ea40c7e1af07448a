package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallationsApi;

public final class ModuleFactory implements Factory {

    public final int kind;
    public final ComponentDependencies dependencies;

    public ModuleFactory(ComponentDependencies dependencies, int kind) {
        this.kind = kind;
        this.dependencies = dependencies;
    }

    /**
     * Kinds 0 and 1 return the same Firebase app and installations instances every time. Any other kind,
     * negative values included, builds a new SharedPreferencesUtils around the Firebase app on each call.
     */
    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                FirebaseApp firebaseApp = dependencies.firebaseApp;
                Preconditions.checkNotNull(firebaseApp, "Cannot return null from a non-@Nullable @Provides method");
                return firebaseApp;
            case 1:
                FirebaseInstallationsApi installations = dependencies.firebaseInstallations;
                Preconditions.checkNotNull(installations, "Cannot return null from a non-@Nullable @Provides method");
                return installations;
            default:
                return new SharedPreferencesUtils(dependencies.firebaseApp);
        }
    }
}
