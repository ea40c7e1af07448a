package app.provider;

// Type: DependencyModule
public final class DependencyModule {

    public final g7.d clock;

    /**
     * Holds a single clock value, fixed at construction.
     */
    public DependencyModule(g7.d clock) {
        this.clock = clock;
    }
}
