/*
 * Buy button listener for PurchaseActivity. Each click calls launchPurchaseFlow on the activity's
 * billingManager, so that manager must exist before the button can be pressed.
 */
package base;

import android.view.View;

import com.galravex.ui.activity.PurchaseActivity;

/**
 * The premium screen's buy button: launches the purchase flow of the screen's billing manager.
 */
public final class ClickListener implements View.OnClickListener {
    public final PurchaseActivity activity;
    public final int kind;

    public ClickListener(PurchaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.billingManager.launchPurchaseFlow();
    }
}
