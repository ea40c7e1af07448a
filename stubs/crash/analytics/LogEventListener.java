package crash.analytics;

import android.os.Bundle;

/**
 * Stand-in for the crash reporter's analytics event receiver (firebase-crashlytics is not served
 * by the registry): told of each analytics event logged, with its parameters and name.
 */
public interface LogEventListener {
    void onEventLogged(Bundle data, String name);
}
