/*
 * Robolectric tests that drive the settings screen the way a user reaches it: the launcher starts
 * the home screen, whose settings button opens SettingsFragment. Helpers find a preference's row
 * in the fragment's RecyclerView, click it, or pick an entry in its dialog. The assertions then
 * read stored preferences, summaries, started intents, the last analytics event and attributes
 * resolved on other screens. openSettings fills the activity and home fields that the tests use
 * afterwards, and premium state must be stored before openSettings is called, because the checks
 * concern what the screen shows once it is open.
 */
package app.goal.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.galravex.R;
import com.galravex.SavingApplication;
import com.galravex.model.Goal;
import com.galravex.ui.activity.MainActivity;
import com.galravex.ui.activity.ManageCategoriesActivity;
import com.galravex.ui.activity.PurchaseActivity;
import com.galravex.ui.backup.BackupGoogleDriveActivity;
import com.galravex.ui.onboarding.launch.LauncherActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ui.InAppPurchaseHelper;
import app.ui.UiHelper;
import io.realm.Realm;
import launch.LauncherViewModel;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final Context app = ApplicationProvider.getApplicationContext();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    private MainActivity activity;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() {
        // Each test starts as a user who has finished onboarding; commit writes at once, so the
        // flag is in place before any activity is built.
        preferences.edit().putBoolean(LauncherViewModel.ONBOARDING_DONE, true).commit();
    }

    /** Settings as the user reaches them: the launcher opens home, then its Settings button. */
    private SettingsFragment openSettings() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Home is built from the intent that the launcher actually started, and its controller is
        // kept so later steps can read the current home screen through home.get().
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        return openSettings(home.get());
    }

    private SettingsFragment openSettings(MainActivity shown) {
        activity = shown;
        activity.findViewById(R.id.button_navigation_settings).performClick();
        // Runs the posted navigation work so the settings fragment is in place before
        // navigator.currentFragment is read.
        ShadowLooper.idleMainLooper();
        return (SettingsFragment) activity.navigator.currentFragment;
    }

    private static void premium(Context context) {
        // the purchase as BillingManager.savePurchase stores it
        SavingApplication.purchaseHelper.purchases.edit()
                .putString(InAppPurchaseHelper.getPremiumSku(context), "token").commit();
    }

    /** The preference's row in the settings list, scrolled into view. */
    private static View row(SettingsFragment settings, String key) {
        RecyclerView list = settings.getListView();
        int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(key);
        // RecyclerView keeps holders only for laid-out positions, so the row is scrolled in and
        // the looper is idled for layout; otherwise findViewHolderForAdapterPosition returns null
        // for a row below the visible area.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(SettingsFragment settings, String key) {
        row(settings, key).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks the entry at index in the list preference's dialog. */
    private static void choose(SettingsFragment settings, String key, int index) {
        click(settings, key);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        ShadowLooper.idleMainLooper();
    }

    private String lastEvent() {
        List<String> events = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        // Returns the name of the most recent analytics event; it throws when nothing has been
        // logged yet.
        return events.get(events.size() - 1);
    }

    @Test
    public void choosingACountryStoresItsCurrencyShowsItAndAmountsFormatInIt() {
        // A goal is stored first so that the goals tab later has an amount to format in the chosen
        // currency.
        Realm realm = Realm.getDefaultInstance();
        final Goal goal = new Goal();
        goal.setId(1);
        goal.setDescription("Bike");
        goal.setAmount(1234.5);
        goal.setCategory(1);
        realm.executeTransaction(r -> r.insertOrUpdate(goal));
        SettingsFragment settings = openSettings();
        String key = app.getString(R.string.currencies_categories_key);

        // nothing stored: the default locale's currency
        assertEquals("USD", settings.findPreference(key).getSummary().toString());
        click(settings, key);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        RecyclerView countries = picker.findViewById(R.id.countries_recycler_view);
        // The picker first lists every country, and the search text then filters it down to the
        // single match.
        assertEquals(40, countries.getAdapter().getItemCount());
        ((EditText) picker.findViewById(R.id.country_code_picker_search)).setText("fran");
        ShadowLooper.idleMainLooper();
        assertEquals(1, countries.getAdapter().getItemCount());
        RecyclerView.ViewHolder france = countries.findViewHolderForAdapterPosition(0);
        assertEquals("France", ((TextView) france.itemView.findViewById(R.id.country_title)).getText().toString());
        france.itemView.performClick();
        ShadowLooper.idleMainLooper();

        // Picking a country closes the dialog and stores both the currency code and the country
        // name, and the summary combines them as the name followed by the code in parentheses.
        assertFalse(picker.isShowing());
        assertEquals("EUR", preferences.getString(key, ""));
        assertEquals("France", preferences.getString(app.getString(R.string.currencies_country_key), ""));
        assertEquals("France (EUR)", settings.findPreference(key).getSummary().toString());

        activity.findViewById(R.id.button_navigation_goals).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView goals = activity.findViewById(R.id.recycler_view_goals);
        TextView amount = goals.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.goal_amount);
        // A saved 0 and a target of 1234.5 print in French format, with comma decimals, space
        // grouping and the symbol after; both kinds of no-break space are replaced by plain spaces
        // so the check does not depend on which one the locale data uses.
        assertEquals("0,00 € / 1 234,50 €", amount.getText().toString().replace('\u202f', ' ').replace('\u00a0', ' '));
    }

    @Test
    public void withoutPremiumTheBaseFileLoadsWithTheGetPremiumItemAndItsRouterStartsItsIntents() {
        SettingsFragment settings = openSettings();
        // Without a stored purchase, theme and backup are absent, and the get-premium preference
        // and menu item are present.
        assertNotNull(settings.findPreference("go_premium_key"));
        assertNull(settings.findPreference(app.getString(R.string.theme_key)));
        assertNull(settings.findPreference("backup_key"));
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.menu_get_premium_button));

        click(settings, "privacy_key");
        // Each row click starts one intent and logs one analytics event, and the test checks these
        // in turn.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://docs.google.com/document/d/EXAMPLE_DOCUMENT_ID/edit?usp=sharing", privacy.getDataString());
        assertEquals("go_to_privacy", lastEvent());

        click(settings, "contact_key");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The contact row starts a chooser; the send intent, with its address and body, is wrapped
        // inside it.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("contact@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("\n\n\nApp version 1.28.2", email.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("contact_us", lastEvent());

        click(settings, "twitter_key");
        assertEquals("https://twitter.com/ExampleAccount", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("go_to_twitter", lastEvent());

        click(settings, "share_key");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("share_app", lastEvent());

        // rate: the Play review flow is requested; with no Play Store here it fails and shows nothing
        ShadowLog.clear();
        // ShadowLog was cleared just before, so get(0) is the review request made by this click;
        // no intent follows it.
        click(settings, "rate_key");
        assertEquals("go_to_google_play", lastEvent());
        assertTrue(ShadowLog.getLogsForTag("PlayCore").get(0).msg.endsWith("requestInAppReview (com.galravex)"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(settings, "go_premium_key");
        // The purchase screen is started for a result with request code 100 from both the
        // preference and the menu item; only the logged event tells the two apart.
        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PurchaseActivity.class.getName(), purchase.intent.getComponent().getClassName());
        assertEquals(100, purchase.requestCode);
        assertEquals("go_premium_menu", lastEvent());

        settings.onOptionsItemSelected(menu.findItem(R.id.menu_get_premium_button));
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertEquals("go_premium_menu_button", lastEvent());
    }

    @Test
    public void withPremiumThePremiumFileLoadsAndItsChoicesApplyToTheScreensThroughTheBaseScreen() {
        // The purchase is stored before the screen opens, so the screen loads without the
        // get-premium entries.
        premium(app);
        SettingsFragment settings = openSettings();
        assertNull(settings.findPreference("go_premium_key"));
        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_get_premium_button));

        String date = app.getString(R.string.date_format_key);
        choose(settings, date, 2);
        assertEquals("yyyy-MM-dd", preferences.getString(date, ""));
        assertEquals("yyyy-MM-dd", settings.findPreference(date).getSummary().toString());
        // formatDate picks up the new pattern straight away: 86,400,000 ms, one day after the
        // epoch, prints in it.
        assertEquals("1970-01-02", UiHelper.formatDate(activity, 86_400_000L));

        Preference theme = settings.findPreference(app.getString(R.string.theme_key));
        assertEquals("Default", theme.getSummary().toString());
        choose(settings, theme.getKey(), 1);
        // Choosing entry 1 updates the summary in place, without reopening settings.
        assertEquals("Teal", theme.getSummary().toString());
        // the home screen is re-created in the new theme
        assertEquals(R.color.teal_primary, resolve(home.get(), R.attr.themePrimary));

        // After the theme change, settings are opened again from the current home screen rather
        // than reusing the earlier fragment.
        settings = openSettings(home.get());
        Spinner fonts = row(settings, app.getString(R.string.font_key)).findViewById(R.id.spinner);
        assertEquals("Jockey One", ((TextView) fonts.getSelectedView().findViewById(android.R.id.text1)).getText().toString());
        fonts.setSelection(1);
        ShadowLooper.idleMainLooper();
        // The font spinner lives inside the preference row and stores the chosen position as a
        // string, 1 for the second entry.
        assertEquals("1", preferences.getString(app.getString(R.string.font_key), ""));
        assertEquals(R.font.lekton, resolve(home.get(), android.R.attr.fontFamily));

        settings = openSettings(home.get());
        fonts = row(settings, app.getString(R.string.font_key)).findViewById(R.id.spinner);
        assertEquals("Lekton", ((TextView) fonts.getSelectedView().findViewById(android.R.id.text1)).getText().toString());
        click(settings, "backup_key");
        assertEquals(BackupGoogleDriveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("backup_menu", lastEvent());
        click(settings, "categories_key");
        Intent categories = shadowOf(activity).getNextStartedActivity();
        assertEquals("manage_categories", lastEvent());
        Activity next = Robolectric.buildActivity(ManageCategoriesActivity.class, categories).setup().get();
        // A screen started after the choices resolves both the teal primary color and the Lekton
        // font, so the choices hold beyond the home screen.
        assertEquals(R.color.teal_primary, resolve(next, R.attr.themePrimary));
        assertEquals(R.font.lekton, resolve(next, android.R.attr.fontFamily));
    }

    private static int resolve(Activity screen, int attr) {
        // Resolves the attribute in the activity's theme; getResourceId returns 0 when the
        // attribute is unset or is not a resource reference, and recycle returns the array to the
        // pool.
        TypedArray values = screen.obtainStyledAttributes(new int[]{attr});
        int id = values.getResourceId(0, 0);
        values.recycle();
        return id;
    }
}
