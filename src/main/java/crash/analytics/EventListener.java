/*
 * Callback that receives one event's data as a Bundle.
 */
package crash.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

public interface EventListener {
    void onEvent(@NonNull Bundle data);
}
