package flags;

import android.net.Uri;

import messages.core.Flag;

/**
 * Stand-in for the phenotype flags of Google Play services measurement (not served by the
 * registry; the flags live in a content provider of the device's Play services): defines flags
 * read from one address. The two lookup options have no use without Play services.
 */
public final class FlagFactory {
    public final Uri uri;

    public FlagFactory(Uri uri, boolean firstOption, boolean secondOption) {
        this.uri = uri;
    }

    public Flag defineFlag(String name, boolean defaultValue) {
        return new Flag(name, defaultValue);
    }
}
