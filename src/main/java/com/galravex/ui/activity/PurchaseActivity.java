/*
 * Premium purchase screen. onCreate builds swipeable feature pages with tabs, creates a
 * BillingManager that reports back to this activity, and wires the purchase button. onResume
 * queries purchases each time the screen returns, and onDestroy ends the billing client's
 * connection when it is ready. Successful updates are run on the UI thread as a PurchaseDoneTask;
 * failures show a snackbar.
 */
package com.galravex.ui.activity;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.google.android.material.tabs.TabLayout;
import com.galravex.R;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.TutorialPagerAdapter;
import base.BaseActivity;
import base.ClickListener;
import app.billing.BillingManager;
import listener.PurchaseListener;
import tutorial.TutorialItem;
import app.ui.SnackbarUtils;

public class PurchaseActivity extends BaseActivity implements PurchaseListener {
    public static final int NO_ID = 0;
    public BillingManager billingManager;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.premium_features);
        setToolbarTitle(getString(R.string.title_premium));

        // appcompat-wide static switch
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        final List<TutorialItem> tutorialPages = new ArrayList<>();
        tutorialPages.add(new TutorialItem(R.drawable.ic_palette_black_24dp, R.string.premium_detail_page_1));
        // This page is added only on API 21 and above, so older devices get four pages instead of
        // five.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tutorialPages.add(new TutorialItem(R.drawable.ic_file_office_text, R.string.premium_detail_page_2));
        }
        tutorialPages.add(new TutorialItem(R.drawable.ic_tool, R.string.premium_detail_page_3));
        tutorialPages.add(new TutorialItem(R.drawable.ic_cloud_upload_24dp, R.string.premium_detail_page_4));
        tutorialPages.add(new TutorialItem(R.drawable.ic_streak_menu, R.string.premium_detail_page_5));

        final ViewPager tutorialPager = findViewById(R.id.view_pager_premium);
        final TutorialPagerAdapter tutorialPagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager(), tutorialPages);
        tutorialPager.setAdapter(tutorialPagerAdapter);
        ((TabLayout) findViewById(R.id.sliding_tabs)).setupWithViewPager(tutorialPager, false);

        // This activity is the listener, so purchase results arrive at onPurchaseUpdated or
        // onPurchaseFailed.
        billingManager = new BillingManager(PurchaseActivity.this, this);

        findViewById(R.id.button_purchase_premium).setOnClickListener(new ClickListener(this, 0));

        getPackageName();
        // Creation ends with a RuntimeException for any package name not starting with com.galravex.
        if (!getPackageName().startsWith("com.galravex")) {
            throw new RuntimeException("Please change the sample's package name!");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (billingManager != null) {
            billingManager.queryPurchases();
        }
    }

    @Override
    public final void onDestroy() {
        if (billingManager != null) {
            final BillingClient billingClient = billingManager.billingClient;
            if (billingClient != null && billingClient.isReady()) {
                billingClient.endConnection();
                // Cleared only after a ready connection was ended; a client that was not ready
                // stays in place.
                billingManager.billingClient = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onPurchaseUpdated() {
        // runOnUiThread runs the task on the main thread, right away when already called on it.
        runOnUiThread(new PurchaseDoneTask(14, this));
    }

    @Override
    public final void onPurchaseFailed() {
        SnackbarUtils.showSnackbar(this, R.string.error_premium_default_message);
    }
}
