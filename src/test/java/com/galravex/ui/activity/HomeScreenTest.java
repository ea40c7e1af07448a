/*
 * Drives the home screen under Robolectric the way a user reaches it. Each test marks onboarding
 * done, lets the launcher start the home screen, and then checks one area: the goal list, the
 * empty state, the navigation buttons, the in-app message links, the go-premium flow or the rating
 * session counter. Goals and savings are written to the default Realm before the screen opens, so
 * the list shows them on its first load; a goal added later appears only after a pause and resume.
 * openHome stores the activity controller in a field that link and the resume step reuse, so
 * openHome must run before either of them.
 */
package com.galravex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.galravex.R;
import com.galravex.SavingApplication;
import com.galravex.model.Goal;
import com.galravex.model.Saving;
import com.galravex.ui.onboarding.launch.LauncherActivity;

import app.goal.ui.GoalListFragment;
import app.goal.ui.SettingsFragment;
import app.ui.InAppPurchaseHelper;
import inapp.InAppMessages;
import io.realm.Realm;
import launch.LauncherViewModel;
import saving.db.InsertTransaction;
import saving.db.SavingRepository;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private final Context app = ApplicationProvider.getApplicationContext();
    /**
     * The default shared preferences, where the tests set the onboarding flag and the
     * rating-managed flag.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Set by openHome. link and the pause/resume in the empty-store test drive this same
     * controller, so they fail on a null controller if openHome has not run.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() {
        // Marks onboarding finished before any screen opens, so that the launcher's next started
        // activity is the home screen. commit writes synchronously, so the launcher sees the flag
        // at once.
        preferences.edit().putBoolean(LauncherViewModel.ONBOARDING_DONE, true).commit();
    }

    /** The home screen as the launcher opens it. */
    private MainActivity openHome() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The home screen is built from the intent the launcher actually started rather than a
        // fresh one, so whatever the launcher puts in it reaches the home screen. Idling the main
        // looper then runs work posted during setup before any assertion.
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        return home.get();
    }

    /**
     * Writes a goal and one saving of the given amount, the saving through InsertTransaction with
     * a repository. A goal whose saving equals its amount, as Phone with 50 of 50, is listed as
     * achieved; Bike with 40 of 100 stays active.
     */
    private static void storeGoal(int id, String description, double amount, double saved) {
        Realm realm = Realm.getDefaultInstance();
        final Goal goal = new Goal();
        goal.setId(id);
        goal.setDescription(description);
        goal.setAmount(amount);
        goal.setCategory(1);
        realm.executeTransaction(r -> r.insertOrUpdate(goal));
        final Saving saving = new Saving(id);
        saving.setAmount(saved);
        saving.setCategory(1);
        realm.executeTransaction(new InsertTransaction(new SavingRepository(realm), saving, 1));
    }

    /**
     * A viewId of 0 means the row view itself is the TextView, as for the section headers;
     * otherwise the child with that id is read. Only rows already laid out can be read, since
     * findViewHolderForAdapterPosition returns null for the others.
     */
    private static String rowText(RecyclerView list, int position, int viewId) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) (viewId == 0 ? row : row.findViewById(viewId))).getText().toString();
    }

    /**
     * Pops the next intent the activity started, or null when it started none, so each call
     * consumes one start.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void listsActiveGoalsUnderGoalsAndAchievedUnderAchievedAndATapOpensTheGoal() {
        storeGoal(1, "Bike", 100, 40);
        storeGoal(2, "Phone", 50, 50);
        MainActivity activity = openHome();

        RecyclerView list = activity.findViewById(R.id.recycler_view_goals);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_empty_goal).getVisibility());
        // Two goals give four rows: the Goals header, Bike, the Achieved header and Phone, with
        // the headers at positions 0 and 2.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Goals", rowText(list, 0, 0));
        assertEquals("Bike", rowText(list, 1, R.id.goal_description));
        assertEquals("Achieved", rowText(list, 2, 0));
        assertEquals("Phone", rowText(list, 3, R.id.goal_description));

        // Tapping the achieved goal at position 3 must open its details with GOAL_ID 2, which
        // shows the extra carries the goal's id rather than the row position.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent details = next(activity);
        assertEquals(DetailGoalActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("GOAL_ID", -1));
    }

    @Test
    public void anEmptyStoreShowsTheEmptyLayoutAndAGoalAddedElsewhereShowsOnResume() {
        MainActivity activity = openHome();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_empty_goal).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view_goals).getVisibility());

        activity.findViewById(R.id.button_add_goal).performClick();
        assertEquals(AddEditGoalActivity.class.getName(), next(activity).getComponent().getClassName());

        // The goal is stored while the screen is already showing the empty layout; only the pause
        // and resume make the list reload and replace the empty layout.
        storeGoal(1, "Bike", 100, 10);
        home.pause().resume();
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.recycler_view_goals);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_empty_goal).getVisibility());
        // goals header, the goal, and the achievement header with its empty text
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("No goal achieved yet", rowText(list, 2, 0));
    }

    @Test
    public void theNavigationButtonsSwitchBetweenTheListAndSettings() {
        MainActivity activity = openHome();
        assertEquals("Goals", activity.getTitle().toString());

        activity.findViewById(R.id.button_navigation_settings).performClick();
        ShadowLooper.idleMainLooper();
        // navigator is read directly to see which fragment is current, and the title follows the
        // fragment both ways.
        assertTrue(activity.navigator.currentFragment instanceof SettingsFragment);
        assertEquals("Settings", activity.getTitle().toString());

        activity.findViewById(R.id.button_navigation_goals).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.navigator.currentFragment instanceof GoalListFragment);
        assertEquals("Goals", activity.getTitle().toString());
    }

    /** A link as the system delivers it: resolved to the home screen by the manifest, then handed on. */
    private Intent link(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://galravex.example/" + path));
        // Checks that the manifest routes the link to the home screen before delivering it, so a
        // missing intent filter fails here rather than passing unnoticed.
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(MainActivity.class.getName(), resolved.activityInfo.name);
        home.newIntent(intent);
        ShadowLooper.idleMainLooper();
        // Returns null when the link starts nothing, as for the rate and unknown links.
        return next(home.get());
    }

    @Test
    public void eachInAppMessageLinkStartsItsIntentAndIsLoggedAsOpened() {
        openHome();
        // openedMessages is static, so it is emptied after openHome and the final assertion counts
        // only the links opened below.
        InAppMessages.openedMessages.clear();

        assertEquals(AddEditGoalActivity.class.getName(), link("in_app_message_add_goal").getComponent().getClassName());

        Intent twitter = link("in_app_message_follow_twitter");
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals("https://social.example/coin_jar", twitter.getDataString());

        Intent share = link("in_app_message_share_app");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Save for your goals with this app: https://play.google.com/store/apps/details?id=com.galravex",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // the rate link asks for the Play review (counted as a session), starting no screen
        assertNull(link("in_app_message_rate_app"));

        // An unknown link starts nothing and is not logged. The list holds only the four handled
        // links' paths, each with its leading slash, in the order they were opened.
        assertNull(link("some_other_message"));
        assertEquals(Arrays.asList("/in_app_message_add_goal", "/in_app_message_follow_twitter",
                "/in_app_message_share_app", "/in_app_message_rate_app"), InAppMessages.openedMessages);
    }

    @Test
    public void goPremiumOpensThePurchaseScreenAndItsSuccessfulReturnOpensSettings() {
        MainActivity activity = openHome();
        link("in_app_message_go_premium");
        // The purchase screen must be started for a result with request code 100, the code the
        // returns below are delivered under.
        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PurchaseActivity.class.getName(), purchase.intent.getComponent().getClassName());
        assertEquals(100, purchase.requestCode);

        // A cancelled result leaves the goal list in place; only RESULT_OK for the same request
        // switches to settings and changes the title.
        shadowOf(activity).receiveResult(purchase.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.navigator.currentFragment instanceof GoalListFragment);
        shadowOf(activity).receiveResult(purchase.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.navigator.currentFragment instanceof SettingsFragment);
        assertEquals("Settings", activity.getTitle().toString());
    }

    @Test
    public void withPremiumTheGoPremiumLinkOpensSettings() {
        // the purchase as BillingManager.savePurchase stores it
        SavingApplication.purchaseHelper.purchases.edit()
                .putString(InAppPurchaseHelper.getPremiumSku(app), "token").commit();
        // The purchase is stored before the screen opens, so the go-premium link finds premium,
        // starts no screen and goes straight to settings.
        MainActivity activity = openHome();
        assertNull(link("in_app_message_go_premium"));
        assertTrue(activity.navigator.currentFragment instanceof SettingsFragment);
    }

    @Test
    public void theRatingPromptCountsSessionsUntilTheRatingIsManaged() {
        SharedPreferences sessions = app.getSharedPreferences("RatingDialog", 0);
        // The count is read before each opening: it starts at the default 1 and rises by one per
        // opening, so opening i reads i and five openings leave 6.
        for (int i = 1; i <= 5; i++) {
            assertEquals(i, sessions.getInt("session_count", 1));
            openHome();
        }
        // the fifth session asked for the review; the count then stays
        assertEquals(6, sessions.getInt("session_count", 1));
        openHome();
        assertEquals(6, sessions.getInt("session_count", 1));

        // With the stored count cleared and the rating marked managed, opening the home screen
        // writes no count at all, so counting stops instead of restarting at 1.
        sessions.edit().clear().commit();
        preferences.edit().putBoolean("USER_RATING_MANAGED", true).commit();
        openHome();
        assertFalse(sessions.contains("session_count"));
    }
}
