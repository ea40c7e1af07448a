package app.provider;

import com.google.firebase.FirebaseApp;

// Type: DependencyModule
public final class DependencyModule {

    public final FirebaseApp clock;

    /**
     * Holds a single clock value, fixed at construction.
     */
    public DependencyModule(FirebaseApp clock) {
        this.clock = clock;
    }
}
