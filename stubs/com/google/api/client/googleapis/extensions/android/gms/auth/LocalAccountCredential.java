// Stand-in for the OAuth token that GoogleAccountCredential (google-api-client-android) gets from
// Play services: no Google account server answers here. The token is the selected account's name,
// which the Drive stand-in (LocalDriveTransport) uses to find that account's files. The rest is
// the served GoogleAccountCredential.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Context;

public class LocalAccountCredential extends GoogleAccountCredential {

    public LocalAccountCredential(Context context, String scope) {
        super(context, scope);
    }

    /**
     * No token request is made, so this never throws GoogleAuthException as the library can.
     */
    @Override
    public String getToken() {
        return getSelectedAccountName();
    }
}
