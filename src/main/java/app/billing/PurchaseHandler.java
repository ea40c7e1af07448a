package app.billing;

import androidx.emoji2.text.g_2;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import w1.e_2;

public final class PurchaseHandler {

    public final BillingManager manager;

    public PurchaseHandler(BillingManager manager) {
        this.manager = manager;
    }

    /**
     * Acts only on response code 0 with a non-empty list. A purchase lacking the acknowledged flag
     * counts as acknowledged; one with the flag false is skipped.
     */
    public final void processPurchases(e_2 responseCode, List<Purchase> purchases) {
        BillingManager billingManager = this.manager;
        if (responseCode.a == 0 && purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                String originalJson = purchase.a;
                String developerPayload = purchase.c.optString("developerPayload");
                boolean acknowledged = purchase.c.optBoolean("acknowledged", true);
                if (acknowledged) {
                    ArrayList<String> skus = new ArrayList<>();
                    // A productIds array takes precedence over a single productId. A null array
                    // leaves the list empty, so that purchase matches nothing.
                    if (purchase.c.has("productIds")) {
                        JSONArray productIdsJSONArray = purchase.c.optJSONArray("productIds");
                        if (productIdsJSONArray != null) {
                            for (int i = 0; i < productIdsJSONArray.length(); i++) {
                                skus.add(productIdsJSONArray.optString(i));
                            }
                        }
                    } else if (purchase.c.has("productId")) {
                        skus.add(purchase.c.optString("productId"));
                    }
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
     * Queues the g_2 on the manager's handler to run one second later, passing the result and the
     * list along as given.
     */
    public final void postPurchaseCheck(e_2 e, ArrayList purchases) {
        BillingManager billingManager = this.manager;

        billingManager.handler.postDelayed(new g_2(3, billingManager, purchases, e), 1000L);

    }
}
