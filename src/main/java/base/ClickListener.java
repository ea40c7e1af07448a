package base;

import android.view.View;

import com.galravex.ui.activity.PurchaseActivity;

/**
 * Merged lambda class. Kind 0, the only kind used (PurchaseActivity): the buy button launches the
 * purchase flow of the screen's billing manager.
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
