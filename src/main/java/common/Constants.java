package common;

import android.app.Activity;

import androidx.annotation.StringRes;

/**
 * Settings values are stored as decimal strings; this compares one with a value resource.
 */
public class Constants {

    public static boolean isThemeValue(Activity activity, int value, @StringRes int valueRes) {
        return value == Integer.parseInt(activity.getString(valueRes));
    }
}
