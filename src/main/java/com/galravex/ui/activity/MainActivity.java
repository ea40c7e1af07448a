/*
 * Home screen. onCreate shows the goal list through a FragmentNavigator and offers the rating
 * prompt until a preference marks it handled. It then handles any deep link in the launching
 * intent; onNewIntent does the same for later intents. Deep links are sorted by keywords in the
 * URI path: go premium or open settings, add a goal, rate, open an external page, or share the
 * app. Tapping a goal in the list opens DetailGoalActivity. A RESULT_OK for request 100 switches
 * to the settings screen.
 */
package com.galravex.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.galravex.R;
import com.galravex.SavingApplication;
import com.galravex.model.Goal;

import base.BaseActivity;
import app.goal.ui.GoalListFragment;
import app.goal.ui.SettingsFragment;
import inapp.InAppMessages;
import listener.ItemClickListener;
import navigation.FragmentNavigator;
import app.ui.InAppPurchaseHelper;
import app.ui.RatingPrompt;

import io.realm.RealmObject;

public class MainActivity extends BaseActivity implements ItemClickListener<Goal> {
    /**
     * Tracks the shown fragment; onGoalClicked reads its currentFragment.
     */
    public FragmentNavigator navigator;
    public InAppMessages inAppMessages;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 with RESULT_OK switches to settings; other results leave the current
        // fragment in place.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            navigator.navigateTo(R.string.title_settings, new SettingsFragment());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        navigator = new FragmentNavigator(this);
        navigator.navigateTo(R.string.title_goal, new GoalListFragment());

        inAppMessages = new InAppMessages();

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        // Defaults to false, so the prompt is offered on every creation until true is stored under
        // this key.
        final boolean ratingManaged = sharedPreferences.getBoolean("USER_RATING_MANAGED", false);

        if (!ratingManaged) {
            RatingPrompt.showRatingPrompt(this, true);
        }

        // Handles the launching intent; intents delivered while the activity already exists arrive
        // through onNewIntent instead.
        handleDeepLink(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleDeepLink(intent);
    }

    public final void handleDeepLink(Intent intent) {
        Uri data = intent.getData();
        // Intents with no data or no path do nothing.
        if (data != null && data.getPath() != null) {
            // Matching is by substring in this order, so a path holding several keywords takes the
            // first branch that matches.
            if (data.getPath().contains("in_app_message_go_premium")) {
                // Every slash is removed, so "/in_app_message_go_premium" becomes
                // "in_app_message_go_premium" as the purchase source.
                String source = data.getPath().replace("/", "");
                InAppPurchaseHelper purchaseHelper = SavingApplication.purchaseHelper;
                // With no purchase helper or no premium purchase the purchase flow starts;
                // otherwise settings open. Unlike the other branches, this one does not call
                // logMessageOpened.
                if (purchaseHelper != null && purchaseHelper.isPremiumPurchased(this)) {
                    navigator.navigateTo(R.string.title_settings, new SettingsFragment());
                } else {
                    InAppPurchaseHelper.startPurchase(this, source);
                }
            } else if (data.getPath().contains("in_app_message_add_goal")) {
                startActivity(new Intent(this, AddEditGoalActivity.class));
                InAppMessages.logMessageOpened(data.getPath());
            } else if (data.getPath().contains("in_app_message_rate_app")) {
                RatingPrompt.showRatingPrompt(this, false);
                InAppMessages.logMessageOpened(data.getPath());
            } else if (data.getPath().contains("in_app_message_follow_twitter")) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://social.example/coin_jar")));
                InAppMessages.logMessageOpened(data.getPath());
            } else if (data.getPath().contains("in_app_message_share_app")) {
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                // The shared text is the localized message followed by the store listing address
                // built from this app's package name.
                shareIntent.putExtra("android.intent.extra.TEXT",
                        getString(R.string.settings_share_message) + "https://play.google.com/store/apps/details?id="
                        + getPackageName());
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
                InAppMessages.logMessageOpened(data.getPath());
            }
        }
    }

    @Override
    public final void onGoalClicked(RealmObject goal) {
        final Goal goalObj = (Goal) goal;
        final Fragment currentFragment = navigator.currentFragment;
        // Only acts while the goal list is the current fragment and getActivity() returns non-null.
        if (currentFragment != null && currentFragment instanceof GoalListFragment) {
            if (currentFragment.getActivity() != null) {
                Intent intent = new Intent(currentFragment.getActivity(), DetailGoalActivity.class);
                // Only the id is passed; DetailGoalActivity reads it from GOAL_ID and loads the
                // goal itself.
                intent.putExtra("GOAL_ID", goalObj.getId());
                currentFragment.startActivity(intent);
            }
        }
    }
}
