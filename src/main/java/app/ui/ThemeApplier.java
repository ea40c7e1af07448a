/*
 * Reads the theme and font settings and applies them to an activity. BaseActivity calls it before
 * super.onCreate so the styles are in place before any view is inflated.
 */
package app.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.galravex.R;

/**
 * Applies the theme and the font chosen in the settings to a screen.
 */
public final class ThemeApplier {

    /**
     * Nothing stored gives the default theme and font.
     */
    public static void applyTheme(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String theme = prefs.getString(activity.getString(R.string.theme_key), "");
        // The stored value is the list preference's text, parsed to an int. A non-numeric value
        // would throw NumberFormatException.
        int themeValue = TextUtils.isEmpty(theme) ? Integer.parseInt(activity.getString(R.string.theme_value_default)) : Integer.parseInt(theme);
        activity.setTheme(ThemeHelper.getThemeStyle(activity, themeValue));
        // applyStyle with force set to true lays the font style over the theme just set,
        // overriding the attributes they share.
        activity.getTheme().applyStyle(FontThemeHelper.getFontStyleRes(activity, FontThemeHelper.getFontThemeValue(activity)), true);
    }
}
