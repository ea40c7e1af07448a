// Stand-in for Firebase Analytics, which no registry here serves: instead of sending events it
// keeps the ones the running application logged, in order.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * `getInstance` returns one shared instance per application context. `logEvent` only records the
 * event's name in `events`, and `getLoggedEvents` returns a copy of that list.
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final Context application;
    private final List<String> events = new ArrayList<>();

    private FirebaseAnalytics(Context application) {
        this.application = application;
    }

    /** One instance per running application. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null || instance.application != context.getApplicationContext()) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        // The params bundle is dropped and nothing is sent, whereas Firebase Analytics records the
        // parameters with the event.
        events.add(name);
    }

    /** The names of the events logged so far. */
    public synchronized List<String> getLoggedEvents() {
        return new ArrayList<>(events);
    }
}
