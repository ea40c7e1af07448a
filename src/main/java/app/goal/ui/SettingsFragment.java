/*
 * The settings screen is built around PreferenceUpdateTask. Both onCreatePreferences and
 * onCreateOptionsMenu run it with kind 0, after storing rootKey, or the menu and inflater, in
 * fields for it to read. bindPreferences then wires each preference that exists, through
 * setClickListener, and fills the summaries using a fresh PreferenceSummaryHelper. While the
 * screen is resumed, every shared preference change refreshes those summaries, and a theme or font
 * change recreates the activity so it is rebuilt under the new style.
 */
package app.goal.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.galravex.R;

import app.ui.CountryPickerListener;
import app.ui.GooglePlayPreferenceListener;
import app.ui.PreferenceActionListener;
import app.ui.PreferenceSummaryHelper;
import app.ui.PremiumNavigator;

/**
 * The settings screen. PreferenceUpdateTask loads the base or the premium preferences and the
 * get-premium menu item; bindPreferences attaches each preference's click listener and summary.
 */
public class SettingsFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /** Any action outside PreferenceActionListener's 0 to 5 opens the backup screen. */
    private static final int BACKUP_MENU = 6;

    /**
     * Set by onCreateOptionsMenu, so it may still be null when PreferenceUpdateTask runs from
     * onCreatePreferences before the menu exists.
     */
    public MenuInflater menuInflater;
    public Menu menu;
    public boolean menuReady;
    /**
     * Holds the rootKey given to onCreatePreferences. onSharedPreferenceChanged does not update
     * it.
     */
    public String lastChangedKey;
    /**
     * Created in bindPreferences and null before that, which is why onSharedPreferenceChanged
     * checks it.
     */
    public PreferenceSummaryHelper summaryHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never called, so the get-premium
        // item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        lastChangedKey = rootKey;
        // run is called directly, so the task finishes on this thread before onCreatePreferences
        // returns.
        new PreferenceUpdateTask(this, 0).run();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        this.menu = menu;
        this.menuInflater = inflater;
        // Runs the task again now that menu and menuInflater are set. Because it also ran from
        // onCreatePreferences, it runs more than once for each screen.
        new PreferenceUpdateTask(this, 0).run();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_get_premium_button) {
            PremiumNavigator.openPremium(getActivity(), "go_premium_menu_button");
            return true;
        }
        // Other items, such as the up arrow, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Attaches the click listeners to the preferences of the loaded file (a file lacks some of
     * them) and shows the summaries.
     */
    public void bindPreferences() {
        FragmentActivity activity = getActivity();
        // A new helper is built on each call, reading the app's default shared preferences.
        summaryHelper = new PreferenceSummaryHelper(getPreferenceManager(), activity,
                PreferenceManager.getDefaultSharedPreferences(activity));
        // This key comes from a string resource, unlike the literal keys below, and it must match
        // the key used in the preference XML.
        setClickListener(getString(R.string.currencies_categories_key), new CountryPickerListener(summaryHelper, activity));
        setClickListener("rate_key", new GooglePlayPreferenceListener(activity));
        setClickListener("privacy_key", new PreferenceActionListener(activity, PreferenceActionListener.GO_TO_PRIVACY_MENU));
        setClickListener("go_premium_key", new PreferenceActionListener(activity, PreferenceActionListener.GO_PREMIUM_MENU));
        setClickListener("contact_key", new PreferenceActionListener(activity, PreferenceActionListener.CONTACT_US_MENU));
        setClickListener("categories_key", new PreferenceActionListener(activity, PreferenceActionListener.MANAGE_CATEGORIES_MENU));
        setClickListener("twitter_key", new PreferenceActionListener(activity, PreferenceActionListener.GO_TO_TWITTER));
        setClickListener("share_key", new PreferenceActionListener(activity, PreferenceActionListener.SHARE_APP_MENU));
        setClickListener("backup_key", new PreferenceActionListener(activity, BACKUP_MENU));
        // Summaries are filled after the listeners are set and rely on the summaryHelper built
        // above.
        updateSummaries();
    }

    private void setClickListener(String key, Preference.OnPreferenceClickListener listener) {
        Preference preference = findPreference(key);
        // A preference missing from the loaded file is skipped rather than dereferenced.
        if (preference != null) {
            preference.setOnPreferenceClickListener(listener);
        }
    }

    private void updateSummaries() {
        summaryHelper.updateCurrencySummary();
        setListSummary(R.string.date_format_key, R.string.date_not_set);
        setListSummary(R.string.theme_key, R.string.settings_theme_default);
    }

    /**
     * Looks the list up through the helper by its key resource, and sets its summary from the
     * helper using the key and the default text's resource.
     */
    private void setListSummary(int keyResId, int defaultResId) {
        Preference preference = summaryHelper.findPreferenceByKey(keyResId);
        if (preference != null) {
            preference.setSummary(summaryHelper.getListEntryValue(keyResId, defaultResId));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while the screen is resumed and removed again in onPause, so changes
        // made while it is paused fire no callback here.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        // Unregisters before super.onPause, mirroring the registration after super.onResume.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    /**
     * Refreshes the summaries; a new theme or font is applied by re-creating the screen.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // summaryHelper is null if a change arrives before bindPreferences has run.
        if (summaryHelper != null) {
            updateSummaries();
        }
        // The call is made on the resource string, so a null key compares as false instead of
        // throwing.
        if (getString(R.string.theme_key).equals(key) || getString(R.string.font_key).equals(key)) {
            // recreate rebuilds the activity and this fragment, so the new theme or font is
            // applied when the activity is created again.
            getActivity().recreate();
        }
    }
}
