/*
 * Sends an event through an EventForwarder and blocks the calling thread until a matching "_ae"
 * event comes back through onEventLogged or a timeout passes. The latch field is the state the two
 * callbacks share. onEvent creates it under lock and clears it afterwards, while onEventLogged
 * counts it down. The lock also lets only one send run at a time.
 */
package crash.analytics;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class EventWaiter implements LogEventListener, EventListener {
    @NonNull
    public final EventForwarder delegate;
    @NonNull
    public final TimeUnit timeUnit;
    public final Object lock = new Object();

    public EventWaiter(@NonNull final EventForwarder delegate, @NonNull final TimeUnit timeUnit) {
        this.delegate = delegate;
        this.timeUnit = timeUnit;
    }

    @GuardedBy("lock")
    @Nullable
    public CountDownLatch latch;

    @Override public void onEventLogged(Bundle data, String name) {
        // Reads the field once into a local, so the null check and countDown act on the same
        // latch. While no send is waiting the field is null and the event is ignored.
        final CountDownLatch latch = this.latch;
        if (latch == null) return;
        if ("_ae".equals(name)) {
            latch.countDown();
        }
    }

    @Override public void onEvent(@NonNull final Bundle data) {
        synchronized (lock) {
            Objects.toString(data);
            Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);
            //crete latch
            latch = new CountDownLatch(1);
            //send event
            delegate.onEvent(data);
            Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);
            //wait for event
            try {
                // Waits at most 500 units of the given timeUnit, so TimeUnit.MILLISECONDS gives
                // half a second. On timeout or interrupt the latch is still cleared afterwards.
                if (latch.await(500, timeUnit)) {
                    Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared, so callers can
                // still see it.
                Thread.currentThread().interrupt();
            }
            //clear latch
            latch = null;
        }
    }
}
