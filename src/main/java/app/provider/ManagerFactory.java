package app.provider;

import android.app.Application;

import r8.k0_2;
import r8.r_2;

// Type: ManagerFactory
public final class ManagerFactory implements i8.b_2 {

    public final ComponentDependencies dependencies;
    public final hc.a_2<r_2> configProvider;
    public final hc.a_2<Application> applicationProvider;
    public final hc.a_2<k0_2> schedulerProvider;

    public ManagerFactory(ComponentDependencies dependencies, hc.a_2 configProvider, s8.e_2 applicationProvider, s8.l_2 schedulerProvider) {
        this.dependencies = dependencies;
        this.configProvider = configProvider;
        this.applicationProvider = applicationProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * The application and the scheduler are fetched on every call. The config is passed on as the
     * provider itself, so r8.c_2 decides when an r_2 is obtained.
     */
    @Override
    public final Object get() {
        ComponentDependencies dep = dependencies;
        hc.a_2<r_2> config = configProvider;

        Application app = (Application) applicationProvider.get();
        k0_2 scheduler = (k0_2) schedulerProvider.get();

        // A new r8.c_2 is built for each get; only clock and storage come from the shared
        // dependencies.
        return new r8.c_2(config, dep.clock, app, dep.storage, scheduler);
    }
}
