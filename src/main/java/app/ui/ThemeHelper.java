package app.ui;

import android.app.Activity;

import com.galravex.R;

import java.lang.ref.WeakReference;

import common.Constants;

public final class ThemeHelper extends Constants {
    /**
     * Checks run in this order and the first match wins. A value that matches none gets
     * DefaultDarkAppTheme.
     */
    public static int getThemeStyle(Activity activity, int themeValue) {
        if (isThemeValue(activity, themeValue, R.string.theme_value_teal)) {
            return R.style.DarkTealTheme;
        } else if (isThemeValue(activity, themeValue, R.string.theme_value_yellow)) {
            return R.style.YellowDarkTheme;
        } else if (isThemeValue(activity, themeValue, R.string.theme_value_purple)) {
            return R.style.LightPurpleTheme;
        } else if (isThemeValue(activity, themeValue, R.string.theme_value_sepia)) {
            return R.style.LightSepiaTheme;
        } else if (isThemeValue(activity, themeValue, R.string.theme_value_green)) {
            return R.style.LightGreenTheme;
        } else if (isThemeValue(activity, themeValue, R.string.theme_value_shrine)) {
            return R.style.LightShrineTheme;
        } else if (isThemeValue(activity, themeValue, R.string.theme_value_crane)) {
            return R.style.DarkCraneTheme;
        } else if (isThemeValue(activity, themeValue, R.string.theme_value_monstera)) {
            return R.style.DarkMonsteraTheme;
        } else if (isThemeValue(activity, themeValue, R.string.theme_value_juno)) {
            return R.style.DarkJunoTheme;
        } else if (isThemeValue(activity, themeValue, R.string.theme_value_crane_light)) {
            return R.style.DarkCraneThemeLight;
        } else {
            return R.style.DefaultDarkAppTheme;
        }
    }

    /**
     * Sets the default night mode to 2 and reapplies it on every live delegate
     */
    public static void notifyThemeChanged() {
        // Skipped when the mode is already 2, so live delegates are not reapplied needlessly.
        if (e.j_2.b != 2) {
            // The value is stored before the loop, so every delegate notified below runs after the
            // new mode is set.
            e.j_2.b = 2;
            // The loop over weak references runs while holding the lock on o. References whose
            // targets were collected are skipped.
            synchronized (e.j_2.o) {
                for (WeakReference<e.j_2> ref : e.j_2.n) {
                    e.j_2 delegate = ref.get();
                    if (delegate != null) {
                        delegate.d();
                    }
                }
            }
        }
    }
}
