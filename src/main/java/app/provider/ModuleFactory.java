package app.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallationsApi;

// Type: ModuleFactory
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
                FirebaseApp ch = dependencies.firebaseApp;
                Preconditions.checkNotNull(ch, "Cannot return null from a non-@Nullable @Provides method");
                return ch;
            case 1:
                FirebaseInstallationsApi sw = dependencies.firebaseInstallations;
                Preconditions.checkNotNull(sw, "Cannot return null from a non-@Nullable @Provides method");
                return sw;
            default:
                ComponentDependencies deps = dependencies;
                SharedPreferencesUtils module = new SharedPreferencesUtils(deps.firebaseApp);
                return module;
        }
    }
}
