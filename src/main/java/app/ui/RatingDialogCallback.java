package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public final class RatingDialogCallback implements y2.c_2.a_2.b_2, w4.c_2 {
    public final int variant;
    public final e.h_2 activity;

    public RatingDialogCallback(e.h_2 activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @SuppressWarnings("Duplicates")
    @Override
    public final void b(w4.g_2 task) {
        Context context = activity;
        if (task.i() != null) {
            // Error
            task.i().getMessage();
        } else {
            // Success

            // Mark the user rating as managed
            SharedPreferences preferences = context.getSharedPreferences(PreferenceManager.b(context), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // apply() updates memory at once and writes to disk in the background.
            editor.putBoolean("USER_RATING_MANAGED", true);
            editor.apply();
        }
    }
}
