package r8;

import com.google.firebase.FirebaseApp;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the shared-preferences helper of one Firebase app.
 */
public final class t0 {
    public final FirebaseApp firebaseApp;

    public t0(FirebaseApp firebaseApp) {
        this.firebaseApp = firebaseApp;
    }
}
