/*
 * Turns the stored font preference into a style resource: getFontThemeValue reads the value, and
 * getFontStyleRes maps it to a style.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galravex.R;

import theme.Constants;

public final class FontThemeHelper extends Constants {

    /**
     * Reads the default SharedPreferences file. With no stored value it returns the resource id of
     * theme_value_jockey_one itself; otherwise it returns the stored string parsed as an int,
     * which throws NumberFormatException if the string is not numeric.
     */
    public static int getFontThemeValue(Activity context) {
        SharedPreferences sharedPref = context.getSharedPreferences(android.preference.PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
        String fontTheme = sharedPref.getString(context.getString(R.string.font_key), "");
        int fontInt;
        if (TextUtils.isEmpty(fontTheme)) {
            fontInt = R.string.theme_value_jockey_one;
        } else {
            fontInt = Integer.valueOf(fontTheme);
        }
        return fontInt;
    }

    /**
     * Tests the values in a fixed order with matchesThemeValue and returns the first matching
     * style; no match gives FontJockeyOne.
     */
    public static int getFontStyleRes(Activity context, int fontTheme) {
        int fontStyle;
        if (matchesThemeValue(context, fontTheme, R.string.theme_value_lekton)) {
            fontStyle = R.style.FontLekton;
        } else if (matchesThemeValue(context, fontTheme, R.string.theme_value_montserrat)){
            fontStyle = R.style.FontMontserrat;
        } else if (matchesThemeValue(context, fontTheme, R.string.theme_value_rubik)){
            fontStyle = R.style.FontRubik;
        }else if (matchesThemeValue(context, fontTheme, R.string.theme_value_work_sans)){
            fontStyle = R.style.FontWorkSans;
        }else if (matchesThemeValue(context, fontTheme, R.string.theme_value_kameron)){
            fontStyle = R.style.FontKameron;
        } else {
            // default theme is R.style.FontJockeyOne;
            fontStyle = R.style.FontJockeyOne;
        }
        return fontStyle;
    }




}
