/*
 * Records in the default shared preferences that the user's rating has been handled, by setting
 * USER_RATING_MANAGED to true. As the rating dialog's listener it sets the flag as soon as any
 * rating is chosen; as a task completion listener it sets it only when the task ends without an
 * exception.
 */
package app.ui;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class RatingDialogCallback implements RatingDialog.Builder.RatingDialogListener, OnCompleteListener {
    public final int variant;
    public final AppCompatActivity activity;

    public RatingDialogCallback(AppCompatActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @SuppressWarnings("Duplicates")
    @Override
    public final void onComplete(@NonNull Task task) {
        // A failed task leaves the flag as it was.
        if (task.getException() != null) {
            // Error
            task.getException().getMessage();
        } else {
            // Success

            // Mark the user rating as managed
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("USER_RATING_MANAGED", true);
            // apply writes the flag in the background, so the calling thread is not blocked.
            editor.apply();
        }
    }

    /**
     * A rating given in the rating dialog, whatever the stars, marks the user rating as managed.
     */
    @Override
    public final void onRatingSelected(float rating, boolean thresholdCleared) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("USER_RATING_MANAGED", true).apply();
    }
}
