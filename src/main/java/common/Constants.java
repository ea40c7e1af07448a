package common;

import android.app.Activity;

import androidx.annotation.StringRes;

/**
 * The superclass of app.ui.ThemeHelper, whose settings values are stored as decimal strings.
 */
public class Constants {

    /** Compares a stored settings value with a value resource. */
    public static boolean isThemeValue(Activity activity, int value, @StringRes int valueRes) {
        return value == Integer.parseInt(activity.getString(valueRes));
    }
}
