/*
 * Gives screens one entry point to the purchase flow. It passes the caller's source string to
 * InAppPurchaseHelper unchanged.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;

/**
 * Opens the premium purchase screen (request 100), logging the source as the event.
 */
public final class PremiumNavigator {

    public static void openPremium(FragmentActivity activity, String source) {
        InAppPurchaseHelper.startPurchase(activity, source);
    }
}
