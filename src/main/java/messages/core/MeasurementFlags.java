/*
 * Exposes one boolean flag, defined once at class load through FlagFactory with a URI from
 * UriProvider and a default of false; each get reads its current value.
 */
package messages.core;

import android.net.Uri;
import flags.FlagFactory;

public final class MeasurementFlags implements FlagSupplier {
    public static final Flag UPDATE_WITH_ANALYTICS_FLAG;

    static {
        Uri uri = UriProvider.getUri();
        UPDATE_WITH_ANALYTICS_FLAG = new FlagFactory(uri, false, true).defineFlag("measurement.collection.service.update_with_analytics_fix", false);
    }

    @Override
    public final boolean get() {
        // The flag's value is cast and unboxed to boolean.
        return (Boolean) UPDATE_WITH_ANALYTICS_FLAG.get();
    }
}
