/*
 * Two unrelated static helpers for form screens, neither keeping any state. One dismisses the soft
 * keyboard. The other checks the exact-alarm permission when reminders are switched on and, if it
 * is missing, sends the user to grant it.
 */
package app.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Keyboard and reminder helpers for the forms.
 */
public final class ReminderUtils {

    /**
     * Hides the soft keyboard from the focused view, or from the window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view supplies the window's token when no view has focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was opened, not only when it was opened implicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Called when the reminder switch is turned on. On API 31 and later, without the exact-alarm
     * permission, opens its settings screen so the reminder can be scheduled when the goal is
     * saved. The notification permission is asked for at save time (BaseGoalEditor).
     */
    public static void enableReminders(AppCompatActivity activity) {
        // canScheduleExactAlarms exists only from API 31 (S). On earlier versions nothing is done
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            if (!manager.canScheduleExactAlarms()) {
                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                // The package URI opens this app's own page of that setting rather than a list of
                // all apps.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                // Started without asking for a result, so this method never learns whether the
                // user granted the permission.
                activity.startActivity(intent);
            }
        }
    }
}
