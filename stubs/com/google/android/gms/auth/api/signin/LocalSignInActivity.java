// Stand-in for the Google sign-in screen (play-services-auth's SignInHubActivity and the Play
// services account picker behind it): no Google account can sign in here. It signs in a local
// account named after this machine's user with the scopes asked for, keeps it in the auth
// library's sign-in store (internal.zbn, read by GoogleSignIn.getLastSignedInAccount), and hands it
// back in the result extras of a Google sign-in ("googleSignInAccount", "googleSignInStatus").
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.Status;

public class LocalSignInActivity extends Activity {
    static final String EXTRA_OPTIONS = "googleSignInOptions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions options = getIntent().getParcelableExtra(EXTRA_OPTIONS);
        Account local = new Account(System.getProperty("user.name") + "@localhost", "com.google");
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(local).requestExtraScopes(options.getScopeArray());
        zbn.zbc(this).zbe(options, account);
        // The result is always RESULT_OK with a success status, while the real sign-in screen can
        // also return a cancelled or failed status.
        setResult(RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        finish();
    }
}
