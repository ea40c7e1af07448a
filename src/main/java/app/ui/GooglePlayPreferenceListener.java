/*
 * A click listener whose only state is the activity it was built with, used to reach a
 * ReviewManager and to pass to the completion listener.
 */
package app.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.galravex.SavingApplication;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import listeners.CompletionListener;

/**
 * Logs the click, then starts the Play review flow. The activity must be an AppCompatActivity.
 */
public final class GooglePlayPreferenceListener  implements Preference.OnPreferenceClickListener {

        public final FragmentActivity fragmentActivity;

        public GooglePlayPreferenceListener(FragmentActivity fragmentActivity) {
            this.fragmentActivity = fragmentActivity;
        }

        @Override
        public final boolean onPreferenceClick(Preference preference) {
            SavingApplication.logEvent(null, "go_to_google_play");
            AppCompatActivity activity = (AppCompatActivity) fragmentActivity;
            Context applicationContext = activity.getApplicationContext();
            // Prefers the application context for the ReviewManager and falls back to the activity
            // only if that is null.
            Context context = applicationContext == null ? activity : applicationContext;
            ReviewManager manager = ReviewManagerFactory.create(context);
            // requestReviewFlow is asynchronous: CompletionListener receives the result along with
            // the manager and activity, and the click returns before that happens.
            manager.requestReviewFlow().addOnCompleteListener(new CompletionListener(15, manager, activity));
            return true;
        }
}
