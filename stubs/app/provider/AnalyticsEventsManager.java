package app.provider;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.flowables.ConnectableFlowable;

/**
 * Stand-in for a class of the in-app messaging library (not served by the registry): the manager of analytics events. Its flowable, once connected, registers with the
 * connector and emits the extras of each message that analytics triggers.
 */
public final class AnalyticsEventsManager {
    public final AnalyticsConnector connector;
    public final ConnectableFlowable<Bundle> flowable;

    public AnalyticsEventsManager(AnalyticsConnector connector) {
        this.connector = connector;
        this.flowable = Flowable.<Bundle>create(emitter -> connector.registerAnalyticsConnectorListener(
                "fiam", (id, extras) -> emitter.onNext(extras)), BackpressureStrategy.BUFFER).publish();
    }
}
