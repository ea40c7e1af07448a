package app.ui;

import android.app.Activity;

import com.galravex.R;

import androidx.appcompat.app.AppCompatDelegate;

import theme.Constants;

public final class ThemeHelper extends Constants {
    /**
     * Checks run in this order and the first match wins. A value that matches none gets
     * DefaultDarkAppTheme.
     */
    public static int getThemeStyle(Activity activity, int themeValue) {
        if (matchesThemeValue(activity, themeValue, R.string.theme_value_teal)) {
            return R.style.DarkTealTheme;
        } else if (matchesThemeValue(activity, themeValue, R.string.theme_value_yellow)) {
            return R.style.YellowDarkTheme;
        } else if (matchesThemeValue(activity, themeValue, R.string.theme_value_purple)) {
            return R.style.LightPurpleTheme;
        } else if (matchesThemeValue(activity, themeValue, R.string.theme_value_sepia)) {
            return R.style.LightSepiaTheme;
        } else if (matchesThemeValue(activity, themeValue, R.string.theme_value_green)) {
            return R.style.LightGreenTheme;
        } else if (matchesThemeValue(activity, themeValue, R.string.theme_value_shrine)) {
            return R.style.LightShrineTheme;
        } else if (matchesThemeValue(activity, themeValue, R.string.theme_value_crane)) {
            return R.style.DarkCraneTheme;
        } else if (matchesThemeValue(activity, themeValue, R.string.theme_value_monstera)) {
            return R.style.DarkMonsteraTheme;
        } else if (matchesThemeValue(activity, themeValue, R.string.theme_value_juno)) {
            return R.style.DarkJunoTheme;
        } else if (matchesThemeValue(activity, themeValue, R.string.theme_value_crane_light)) {
            return R.style.DarkCraneThemeLight;
        } else {
            return R.style.DefaultDarkAppTheme;
        }
    }

    /**
     * Sets the default night mode to MODE_NIGHT_YES and reapplies it on every live delegate
     */
    public static void notifyThemeChanged() {
        // Skipped when the mode is already MODE_NIGHT_YES, so live delegates are not reapplied needlessly.
        if (AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) {
            // The new mode is stored first, then every live delegate is reapplied with it.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }
}
