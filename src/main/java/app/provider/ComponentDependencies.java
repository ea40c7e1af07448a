package app.provider;

// Type: ComponentDependencies
public final class ComponentDependencies {

    public final g7.d clock;
    public final x8.d network;
    public final u8.a_2 storage;

    /**
     * Holds the values that ModuleFactory and ManagerFactory read. The fields are final and set
     * only here.
     */
    public ComponentDependencies(g7.d clock, x8.d network, u8.a_2 storage) {
        this.clock = clock;
        this.network = network;
        this.storage = storage;
    }
}
