/*
 * Exercises the premium purchase screen from the point where the home screen's go-premium link
 * starts it. The tests cover its page tour, a failed purchase without billing, a purchase whose
 * signature fails the check, and a purchase reported as acknowledged. Each test judges the outcome
 * by the purchase helper's stored state and by whether the screen finishes; the last also checks
 * that settings then show the premium preferences.
 */
package com.galravex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galravex.R;
import com.galravex.SavingApplication;
import com.galravex.Snackbars;
import com.google.android.material.tabs.TabLayout;

import app.callback.TaskCallback;
import app.goal.ui.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The premium screen. There is no Play billing service here, so the real billing client answers
 * that billing is unavailable; only acknowledgements are answered OK (PlayAcknowledges), so that
 * a purchase that passed the licence check would be stored.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PurchaseActivityTest.PlayAcknowledges.class)
public class PurchaseActivityTest {
    /**
     * The purchase record JSON that each test hands to Purchase together with a signature string.
     * The same record is used for both the refused and the stored case, so only the path taken
     * decides the outcome.
     */
    private static final String PURCHASE = "{\"productId\":\"premium_savepal\",\"purchaseToken\":\"token-1\","
            + "\"orderId\":\"GPA.1\",\"packageName\":\"com.galravex\",\"purchaseTime\":1}";

    /**
     * Replaces acknowledgePurchase in the billing library's client implementation, so the listener
     * is answered at once with response code 0 instead of reaching Play.
     */
    @Implements(className = "com.android.billingclient.api.BillingClientImpl")
    public static class PlayAcknowledges {
        @Implementation
        protected void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            listener.onAcknowledgePurchaseResponse(BillingResult.newBuilder().setResponseCode(0).build());
        }
    }

    /** The purchase screen as the home screen's go-premium link opens it. */
    private static PurchaseActivity openFromHome() {
        // The home screen gets the link as its launch intent, so the go-premium message is handled
        // during setup rather than through a new intent. The intent it starts for result 100 then
        // builds the purchase screen.
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://galravex.example/in_app_message_go_premium"))).setup().get();
        ShadowActivity.IntentForResult purchase = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(100, purchase.requestCode);
        PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class, purchase.intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static boolean premium(Activity activity) {
        // Premium is read from the purchase helper's stored purchases, not from the screen, so a
        // purchase counts only once it has been saved.
        return SavingApplication.purchaseHelper.isPremiumPurchased(activity);
    }

    @Before
    public void freshSnackbars() {
        Snackbars.reset();
    }

    @Test
    public void theScreenShowsFivePagesAndBuyingWithoutBillingShowsTheErrorAndStoresNothing() {
        PurchaseActivity screen = openFromHome();
        // The pager adapter and the tab strip both hold five entries, and the first page's
        // description is shown when the screen opens.
        assertEquals(5, ((ViewPager) screen.findViewById(R.id.view_pager_premium)).getAdapter().getCount());
        assertEquals(5, ((TabLayout) screen.findViewById(R.id.sliding_tabs)).getTabCount());
        assertEquals(screen.getString(R.string.premium_detail_page_1),
                ((TextView) screen.findViewById(R.id.premium_description)).getText().toString());

        // Without a billing service the purchase attempt ends in the default error snackbar, while
        // the screen stays open and nothing is stored.
        screen.findViewById(R.id.button_purchase_premium).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.error_premium_default_message),
                ((TextView) screen.findViewById(R.id.snackbar_text)).getText().toString());
        assertFalse(premium(screen));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPurchaseWhoseSignatureDoesNotVerifyIsNotStored() throws Exception {
        PurchaseActivity screen = openFromHome();
        // The signature does not verify against the record, so nothing is stored and the screen
        // stays open, even though acknowledgements would be answered OK.
        screen.billingManager.verifyAndAcknowledge(new Purchase(PURCHASE, "c2lnbmF0dXJl"));
        ShadowLooper.idleMainLooper();
        assertFalse(premium(screen));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aPurchaseStoredByTheTestUnlocksPremiumAndTheSettingsShowThePremiumPreferences() throws Exception {
        PurchaseActivity screen = openFromHome();
        // the test's own call: Play acknowledged this purchase
        new TaskCallback(14, screen.billingManager, new Purchase(PURCHASE, "c2lnbmF0dXJl"))
                .onAcknowledgePurchaseResponse(BillingResult.newBuilder().setResponseCode(0).build());
        ShadowLooper.idleMainLooper();
        // The OK acknowledgement stores the purchase, and the screen then finishes with RESULT_OK,
        // the result the home screen answers by opening settings.
        assertTrue(premium(screen));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // A fresh home screen reads the stored purchase, so its settings include backup_key and
        // drop go_premium_key.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.button_navigation_settings).performClick();
        ShadowLooper.idleMainLooper();
        SettingsFragment settings = (SettingsFragment) home.navigator.currentFragment;
        assertNotNull(settings.findPreference("backup_key"));
        assertNull(settings.findPreference("go_premium_key"));
    }
}
