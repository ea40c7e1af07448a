/*
 * Finds preferences on the manager's current screen by string-resource key and builds summary text
 * from values in the given shared preferences. findPreferenceByKey turns the resource into a key
 * and searches the screen, and both other methods build on it, so they find nothing until a screen
 * is set on the manager.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;

import com.galravex.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Helper class used to set preference screens, entries summaries
 */
public final class PreferenceSummaryHelper {

    public final SharedPreferences sharedPreferences;
    public final Context context;
    public final PreferenceManager preferenceManager;

    public PreferenceSummaryHelper(PreferenceManager preferenceManager, FragmentActivity context, SharedPreferences sharedPreferences) {
        this.preferenceManager = preferenceManager;
        this.context = context;
        this.sharedPreferences = sharedPreferences;
    }

    public Preference findPreferenceByKey(@StringRes int keyResId) {
        String key = context.getString(keyResId);
        // Preference screen of the manager, null until one is set
        PreferenceGroup preferenceScreen = preferenceManager.getPreferenceScreen();
        // Null covers both a missing screen and a key that is not on it; the callers here test the
        // result with instanceof.
        return preferenceScreen == null ? null : preferenceScreen.findPreference(key);
    }

    @Nullable
    public String getListEntryValue(@StringRes int keyResId, @StringRes int defaultValue) {
        // Use key to retrieve index then retrieve the corresponding value
        String key = context.getString(keyResId);

        Preference preference = findPreferenceByKey(keyResId);
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            // A missing value reads as an empty string, so unless an entry value is empty,
            // findIndexOfValue returns -1 and the default text is used.
            String value = sharedPreferences.getString(key, "");
            int index = listPreference.findIndexOfValue(value);
            // With values [a, b] and entries [A, B], a stored b gives index 1 and returns A's
            // neighbour, B.
            return index >= 0 ? listPreference.getEntries()[index].toString() : context.getString(defaultValue);
        }
        // Null means the key is absent or not a list preference, whereas the default text means
        // the stored value matched no entry.
        return null;
    }

    public void updateCurrencySummary() {
        Preference currencyPreference = findPreferenceByKey(R.string.currencies_categories_key);
        if (currencyPreference instanceof Preference) {
            String currencyCategoriesKey = context.getString(R.string.currencies_categories_key);
            String summary = null;
            if (findPreferenceByKey(R.string.currencies_categories_key) instanceof Preference) {
                String currencyCountryKey = context.getString(R.string.currencies_country_key);
                summary = sharedPreferences.getString(currencyCategoriesKey, "");
                String currencyCountry = sharedPreferences.getString(currencyCountryKey, "");

                // With neither value stored, the summary is the default locale's currency code,
                // such as EUR for a French locale.
                if (TextUtils.isEmpty(summary) && TextUtils.isEmpty(currencyCountry)) {
                    summary = NumberFormat.getCurrencyInstance(Locale.getDefault()).getCurrency().getCurrencyCode();
                } else if (!TextUtils.isEmpty(currencyCountry)) {
                    // Country X with category Y gives "X (Y)", and an empty category gives "X ()";
                    // a category without a country is used as is.
                    summary = currencyCountry + " (" + summary + ")";
                }

            }

            currencyPreference.setSummary(summary);
        }
    }
}
