package messages.core;

import android.net.Uri;

/**
 * Stand-in for the phenotype flags of Google Play services measurement (not served by the
 * registry; the flags live in a content provider of the device's Play services): the address of the measurement flags.
 */
public final class UriProvider {
    public static Uri getUri() {
        return Uri.parse("content://com.google.android.gms.phenotype/com.google.android.gms.measurement");
    }
}
