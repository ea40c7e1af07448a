/*
 * Closes the activity it holds with a success result for whichever screen started it.
 */
package com.galravex.ui.activity;

import android.app.Activity;

/**
 * Run by PurchaseActivity.onPurchaseUpdated on the UI thread: ends the purchase screen with
 * RESULT_OK once the purchase is stored, so the home screen (request 100) opens the settings.
 */
public final class PurchaseDoneTask implements Runnable {
    public final int kind;
    public final Activity activity;

    public PurchaseDoneTask(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        // setResult must come before finish; a result set after finish is not delivered, and the
        // caller would get RESULT_CANCELED.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
