/*
 * Passes Play's reply to an acknowledgement back to BillingManager, handing over the purchase this
 * callback was built with.
 */
package app.callback;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import app.billing.BillingManager;

/**
 * Given by BillingManager.verifyAndAcknowledge: once Play has acknowledged the verified purchase,
 * it is saved as premium; a refused acknowledgement saves nothing.
 */
public final class TaskCallback implements AcknowledgePurchaseResponseListener {
    public final int kind;
    public final BillingManager manager;
    public final Purchase purchase;

    public TaskCallback(int kind, BillingManager manager, Purchase purchase) {
        this.kind = kind;
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        // Response code 0 means OK. Any other code returns without calling savePurchase, so this
        // reply does not record the purchase.
        if (billingResult.getResponseCode() == 0) {
            manager.savePurchase(purchase);
        }
    }
}
