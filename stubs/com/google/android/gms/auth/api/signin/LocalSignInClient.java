// Stand-in for what the Google sign-in client (play-services-auth) asks of Play services: no Play
// services app runs here. Its sign-in intent opens LocalSignInActivity, and signing out forgets
// the account kept in the auth library's own sign-in store (internal.zbn, the store that
// GoogleSignIn.getLastSignedInAccount reads). The rest is the served GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LocalSignInClient extends GoogleSignInClient {

    public LocalSignInClient(Activity activity, GoogleSignInOptions options) {
        super(activity, options);
    }

    @Override
    public Intent getSignInIntent() {
        return new Intent(getApplicationContext(), LocalSignInActivity.class)
                .putExtra(LocalSignInActivity.EXTRA_OPTIONS, getApiOptions());
    }

    /**
     * Only the local store is cleared here; the library's sign-out also goes through Play
     * services.
     */
    @Override
    public Task<Void> signOut() {
        zbn.zbc(getApplicationContext()).zbd();
        return Tasks.forResult(null);
    }
}
