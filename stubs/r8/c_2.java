package r8;



import app.provider.ProviderInstaller;
import app.provider.GrpcClient;
import android.app.Application;

import com.google.firebase.FirebaseApp;

import javax.inject.Provider;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the API client of the messaging service, built from what it needs.
 */
public final class c_2 {
    public final Provider<GrpcClient> grpcClient;
    public final FirebaseApp firebaseApp;
    public final Application application;
    public final app.provider.Clock clock;
    public final ProviderInstaller providerInstaller;

    public c_2(Provider<GrpcClient> grpcClient, FirebaseApp firebaseApp, Application application, app.provider.Clock clock,
               ProviderInstaller providerInstaller) {
        this.grpcClient = grpcClient;
        this.firebaseApp = firebaseApp;
        this.application = application;
        this.clock = clock;
        this.providerInstaller = providerInstaller;
    }
}
