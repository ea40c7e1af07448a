package app.provider;

import com.google.firebase.FirebaseApp;

public final class DependencyModule {

    public final FirebaseApp firebaseApp;

    /**
     * Holds the Firebase app, fixed at construction.
     */
    public DependencyModule(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
    }
}
