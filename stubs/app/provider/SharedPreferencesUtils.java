package app.provider;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the shared-preferences helper of one Firebase app.
 */
public final class SharedPreferencesUtils {
    public final FirebaseApp firebaseApp;

    public SharedPreferencesUtils(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
    }
}
