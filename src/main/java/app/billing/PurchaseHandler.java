/*
 * Routes the billing client's asynchronous answers back to a BillingManager. Owned-purchase
 * results pick out the premium purchase for verification, and product-details results are handed
 * to the manager's handler after a delay.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseHandler {

    public final BillingManager manager;

    public PurchaseHandler(BillingManager manager) {
        this.manager = manager;
    }

    /**
     * Only an OK result with a non-empty list is examined. Unacknowledged purchases are skipped,
     * and a purchase must list premium_savepal among its products to reach verifyAndAcknowledge.
     */
    public final void processPurchases(BillingResult responseCode, List<Purchase> purchases) {
        BillingManager billingManager = this.manager;
        if (responseCode.getResponseCode() == 0 && purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                String originalJson = purchase.getOriginalJson();
                String developerPayload = purchase.getDeveloperPayload();
                boolean acknowledged = purchase.isAcknowledged();
                if (acknowledged) {
                    ArrayList<String> skus = new ArrayList<>(purchase.getProducts());
                    // Only the premium product is handled; the first match ends processing.
                    for (String sku : skus) {
                        if (sku.equals("premium_savepal")) {
                            billingManager.verifyAndAcknowledge(purchase);
                            return;
                        }
                    }
                }
            }
        }
    }


    /**
     * Queues the ProductDetailsUpdate on the manager's handler to run one second later, passing the result and the
     * list along as given.
     */
    public final void postPurchaseCheck(BillingResult e, List<ProductDetails> purchases) {
        BillingManager billingManager = this.manager;

        billingManager.handler.postDelayed(new ProductDetailsUpdate(3, billingManager, purchases, e), 1000L);

    }
}
