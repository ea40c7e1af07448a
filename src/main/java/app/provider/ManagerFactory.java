package app.provider;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ManagerFactory implements Factory {

    public final ComponentDependencies dependencies;
    public final Provider<GrpcClient> grpcClientProvider;
    public final Provider<Application> applicationProvider;
    public final Provider<ProviderInstaller> providerInstallerProvider;

    public ManagerFactory(ComponentDependencies dependencies, Provider grpcClientProvider, Provider<Application> applicationProvider, Provider<ProviderInstaller> providerInstallerProvider) {
        this.dependencies = dependencies;
        this.grpcClientProvider = grpcClientProvider;
        this.applicationProvider = applicationProvider;
        this.providerInstallerProvider = providerInstallerProvider;
    }

    /**
     * The application and the installer are fetched on every call. The gRPC client is passed on as
     * the provider itself, so ApiClient decides when a GrpcClient is obtained.
     */
    @Override
    public final Object get() {
        Application app = applicationProvider.get();
        ProviderInstaller providerInstaller = providerInstallerProvider.get();

        // A new ApiClient is built for each get; only the Firebase app and the clock come from the shared
        // dependencies.
        return new ApiClient(grpcClientProvider, dependencies.firebaseApp, app, dependencies.clock, providerInstaller);
    }
}
