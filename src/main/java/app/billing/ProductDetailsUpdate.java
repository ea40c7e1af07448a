/*
 * Copies the billing client's product details reply into the BillingManager's pendingPurchases
 * list when the posted task runs, so the buy button can read it later.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.List;

/**
 * Posted by PurchaseHandler to run one second after the billing client answers the premium
 * product details: an OK answer with details replaces the ones the manager keeps for the buy
 * button; any other answer keeps none, so the buy button reports the purchase as failed.
 */
public final class ProductDetailsUpdate implements Runnable {
    public final int kind;
    public final BillingManager manager;
    public final List<ProductDetails> productDetails;
    public final BillingResult result;

    public ProductDetailsUpdate(int kind, BillingManager manager, List<ProductDetails> productDetails, BillingResult result) {
        this.kind = kind;
        this.manager = manager;
        this.productDetails = productDetails;
        this.result = result;
    }

    @Override
    public void run() {
        // All three checks must hold. A non-zero response code, a null list or an empty list
        // returns at once and leaves pendingPurchases as it was.
        if (result.getResponseCode() == 0 && productDetails != null && !productDetails.isEmpty()) {
            // Clearing first makes each accepted reply replace the list rather than add to it, so
            // repeated replies never leave duplicate details.
            manager.pendingPurchases.clear();
            manager.pendingPurchases.addAll(productDetails);
        }
    }
}
