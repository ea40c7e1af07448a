package app.provider;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import javax.inject.Provider;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the API client of the messaging service, built from what it needs.
 */
public final class ApiClient {
    public final Provider<GrpcClient> grpcClient;
    public final FirebaseApp firebaseApp;
    public final Application application;
    public final Clock clock;
    public final ProviderInstaller providerInstaller;

    public ApiClient(Provider<GrpcClient> grpcClient, FirebaseApp firebaseApp, Application application, Clock clock,
               ProviderInstaller providerInstaller) {
        this.grpcClient = grpcClient;
        this.firebaseApp = firebaseApp;
        this.application = application;
        this.clock = clock;
        this.providerInstaller = providerInstaller;
    }
}
