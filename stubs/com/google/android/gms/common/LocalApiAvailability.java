// Stand-in for the Google Play services availability check (play-services-base): no Play services
// app runs here. Its part is played by the sign-in stand-in, LocalSignInActivity, so the check
// passes when this app declares that activity and reports SERVICE_MISSING when it does not.
package com.google.android.gms.common;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.LocalSignInActivity;

public class LocalApiAvailability extends GoogleApiAvailability {

    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        Intent signIn = new Intent(context, LocalSignInActivity.class);
        // Gives only SUCCESS or SERVICE_MISSING, never the update-required or disabled states the
        // library can report.
        return context.getPackageManager().resolveActivity(signIn, 0) != null
                ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
