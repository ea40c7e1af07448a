package androidx.activity;

import android.app.Activity;

/**
 * Merged lambda class of the app (R8 put it in this package). Kind 14, the only kind used
 * (PurchaseActivity.onPurchaseUpdated, on the UI thread), ends the purchase screen with RESULT_OK
 * once the purchase is stored, so the home screen (request 100) opens the settings.
 */
public final class b_2 implements Runnable {
    public final int kind;
    public final Activity activity;

    public b_2(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
