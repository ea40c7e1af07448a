/*
 * Relays analytics events in two directions through the one target field. onEvent passes a bundle
 * to an AnalyticsConnector under origin "clx" and event name "_ae". onEventLogged turns a logged
 * event's name and bundle into JSON, prefixes it with "$A$:" and hands the string to an
 * AnalyticsSink.
 */
package crash.analytics;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import sink.AnalyticsSink;
import sink.AnalyticsSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * target holds whichever object was set last. It is an AnalyticsConnector from the constructor, or
 * an AnalyticsSink from setSink.
 */
public final class EventForwarder implements LogEventListener, AnalyticsSubscriber, EventListener {
    @Nullable
    public Object target;

    public EventForwarder() {}

    public EventForwarder(@NonNull final AnalyticsConnector delegate) {
        this.target = delegate;
    }

    /**
     * Builds an object with "name" and a nested "parameters" object that holds every bundle key
     * with its value. For example, name "buy" and a bundle with amount 5 give
     * {"name":"buy","parameters":{"amount":5}}. An empty bundle gives an empty parameters object.
     */
    public static String eventToJson(@NonNull final Bundle data, @NonNull final String name) throws JSONException {
        final JSONObject event = new JSONObject();

        final JSONObject params = new JSONObject();
        for (final String key : data.keySet()) {
            params.put(key, data.get(key));
        }

        event.put("name", name);
        event.put("parameters", params);

        return event.toString();
    }

    /**
     * Replaces the stored target, so a connector given to the constructor is no longer held.
     */
    @Override public void setSink(@NonNull final AnalyticsSink sink) {
        target = sink;
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
    }

    /**
     * Expects target to hold an AnalyticsConnector, as the second constructor sets it.
     */
    @Override public void onEvent(@NonNull final Bundle data) {
        ((AnalyticsConnector) target).logEvent("clx", "_ae", data);
    }

    /**
     * Does nothing while no target is set. A JSONException while building the text drops the event
     * without sending anything.
     */
    @Override public void onEventLogged(Bundle data, String name) {
        if (target != null) {
            try {
                ((AnalyticsSink)target).handle("$A$:" + eventToJson(data, name));
            } catch (JSONException e) {}
        }
    }
}
