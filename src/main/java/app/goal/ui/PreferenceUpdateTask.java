/*
 * Runs one of two settings-screen updates, chosen by action. Action 0 rebuilds the options menu
 * according to premium status, posts an action-1 task through runOnUiThread and then calls
 * bindPreferences. Any other action loads the premium or plain preference XML unless menuReady is
 * already true. The task reads and writes the SettingsFragment's public fields menu, menuInflater,
 * menuReady and lastChangedKey, and takes purchase state from SavingApplication.purchaseHelper.
 */
package app.goal.ui;

import android.os.Build;
import android.view.Menu;

import com.galravex.R;
import com.galravex.SavingApplication;

import app.ui.InAppPurchaseHelper;

/**
 * 設定画面で使われるタスククラス
 */
public final class PreferenceUpdateTask implements Runnable {

    public final int action;
    public final SettingsFragment preferencesFragment;

    public PreferenceUpdateTask(final SettingsFragment preferencesFragment, final int action) {
        this.action = action;
        this.preferencesFragment = preferencesFragment;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                final SettingsFragment target = this.preferencesFragment;
                // Without an inflater or a menu, the menu step is skipped, but the preference
                // steps below still run.
                if (target.menuInflater != null) {
                    Menu menu = target.menu;
                    if (menu != null) {
                        menu.clear();

                        InAppPurchaseHelper purchaseHelper = SavingApplication.purchaseHelper;
                        // The get-premium menu is inflated only when a purchase helper exists and
                        // reports no purchase; a missing helper falls to the else branch and
                        // removes the item.
                        if (purchaseHelper != null && !purchaseHelper.isPremiumPurchased(target.getActivity())) {
                            target.menuInflater.inflate(R.menu.menu_get_premium, target.menu);
                        } else {
                            target.menu.removeItem(R.id.menu_get_premium_button);
                        }
                    }
                }
                // Activity.runOnUiThread runs the action-1 task at once when already on the UI
                // thread, so before bindPreferences; from another thread it is queued and may run
                // later.
                target.getActivity().runOnUiThread(new PreferenceUpdateTask(target, 1));
                target.bindPreferences();
                break;
            default:
                SettingsFragment target2 = this.preferencesFragment;

                // menuReady becomes true only when premium is purchased, so without premium every
                // action-1 run loads app_preferences again.
                if (!target2.menuReady) {
                    InAppPurchaseHelper purchaseHelper = SavingApplication.purchaseHelper;
                    target2.menuReady = purchaseHelper != null && purchaseHelper.isPremiumPurchased(target2.getActivity());

                    if (target2.menuReady) {
                        // Premium users get a separate preference XML below Lollipop.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            target2.setPreferencesFromResource(R.xml.app_preferences_premium, target2.lastChangedKey);
                        } else {
                            target2.setPreferencesFromResource(R.xml.app_preferences_old_version_premium, target2.lastChangedKey);
                        }
                    } else {
                        target2.setPreferencesFromResource(R.xml.app_preferences, target2.lastChangedKey);
                    }
                }
                break;
        }
    }
}
