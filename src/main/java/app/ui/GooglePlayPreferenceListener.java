package app.ui;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.galravex.SavingApplication;

import listeners.CompletionListener;
import playstore.PlayStoreClient;
import screens.GoalListActivity;

/**
 * Logs the click, then starts the store client flow. The activity must be a GoalListActivity.
 */
public final class GooglePlayPreferenceListener  implements Preference.d {

        public final FragmentActivity fragment;

        public GooglePlayPreferenceListener(FragmentActivity fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void a(Preference preference) {
            SavingApplication.logEvent(null, "go_to_google_play");
            Context activity = (GoalListActivity) fragment;
            Context applicationContext = activity.getApplicationContext();
            // Falls back to the activity when getApplicationContext returns null.
            Context context = applicationContext == null ? activity : applicationContext;
            androidx.appcompat.widget.m manager = new androidx.appcompat.widget.m(new PlayStoreClient(context));
            manager.h().o(new CompletionListener(15, manager, activity));
        }
}
