/*
 * Connects to Google Play Billing for one in-app product, premium_savepal, restores and verifies
 * its purchases, and launches the purchase flow for it. The constructor builds the BillingClient
 * with a purchases listener and starts the connection. Once setup answers OK, product details go
 * to PurchaseHandler.postPurchaseCheck and owned purchases go to PurchaseHandler.processPurchases.
 * New and restored purchases both pass through verifyAndAcknowledge, which checks the RSA
 * signature and only then acknowledges with Play. savePurchase writes the purchase fields into the
 * helper's SecurePreferences and notifies the PurchaseListener.
 */
package app.billing;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.galravex.SavingApplication;
import com.google.common.collect.ImmutableList;
import com.securepreferences.SecurePreferences;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.List;

import app.callback.TaskCallback;
import app.ui.InAppPurchaseHelper;
import listener.PurchaseListener;

public final class BillingManager {
    public final static String licenseKey = SavingApplication.getLicenseKey();
    /**
     * Set in the constructor and used by every query, acknowledgement and launch. queryPurchases
     * and launchPurchaseFlow return early when it is null.
     */
    public BillingClient billingClient;
    /**
     * Bound to the looper of the thread that runs the constructor; postPurchaseCheck posts the
     * delayed product-details update on it.
     */
    public final Handler handler;
    public final PurchaseListener listener;
    public final Activity activity;
    /**
     * The product details of premium_savepal, kept when the billing client answers them; the buy
     * button launches the purchase flow with them.
     */
    public final ArrayList pendingPurchases = new ArrayList();
    public long retryDelayMs = 1000;

    public BillingManager(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The no-argument Handler needs a Looper on the current thread, so the manager must be
        // built on a looper thread such as the main thread. Otherwise this throws before the
        // activity check below.
        this.handler = new Handler();
        new Handler(Looper.getMainLooper());
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                // Code 0 is BillingResponseCode.OK, and each reported purchase is verified and, if
                // valid, acknowledged. OK with a null list falls through and does nothing.
                if (billingResult.getResponseCode() == 0 && list != null) {
                    for (Purchase purchase : list) {
                        verifyAndAcknowledge(purchase);
                    }
                } else if (billingResult.getResponseCode() == 7) {
                    // Item already owned, restore ownership from the purchases the billing client reports.
                    queryPurchases();
                }
            }
        };

        // The listener is built first, but the client is created only for a non-null activity; a
        // null one throws before any connection is tried.
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else {
            this.billingClient = BillingClient.newBuilder(activity).enablePendingPurchases()
                    .setListener(purchasesUpdatedListener).build();
            startConnection();
        }
    }

    /**
     * Returns nothing. The billing client passes its answer, or the missing connection, to the
     * handler.
     */
    public final void queryPurchases() {
        BillingClient billingClient2 = this.billingClient;
        if (billingClient2 == null) {
            Log.wtf("BillingManager", "billing client not initialized");
            return;
        }

        // A new PurchaseHandler is made for each query, and its processPurchases receives the
        // answer.
        PurchaseHandler purchaseHandler = new PurchaseHandler(this);
        billingClient2.queryPurchasesAsync("inapp", purchaseHandler::processPurchases);
    }

    public final void startConnection() {

        BillingClient client = this.billingClient;
        BillingClientStateListener stateListener = new BillingClientStateListener() {
            @Override
            public final void onBillingSetupFinished(BillingResult billingResult) {
                // Any code other than 0 (OK) ends here, with neither product details nor purchases
                // queried.
                if (billingResult.getResponseCode() == 0) {

                    // The request names a single product, premium_savepal of type inapp, the same
                    // ID processPurchases looks for.
                    QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();

                    QueryProductDetailsParams.Product.Builder version = QueryProductDetailsParams.Product.newBuilder();
                    version.setProductId("premium_savepal");
                    version.setProductType("inapp");
                    ImmutableList<QueryProductDetailsParams.Product> products = ImmutableList.of(version.build());
                    paramsBuilder.setProductList(products);
                    QueryProductDetailsParams params = paramsBuilder.build();

                    PurchaseHandler purchaseHandler = new PurchaseHandler(BillingManager.this);
                    billingClient.queryProductDetailsAsync(params, purchaseHandler::postPurchaseCheck);

                    // Owned purchases are queried without waiting for the details answer, so
                    // restoring ownership does not depend on the product details.
                    queryPurchases();
                }
            }

            @Override
            public final void onBillingServiceDisconnected() {
                // Nothing is retried; the next screen start connects again.
            }
        };

        // An existing connection, a connection in progress and a closed client all report back at
        // once, without binding again. Without a Play billing service the answer is
        // BILLING_UNAVAILABLE.
        client.startConnection(stateListener);
    }

    /**
     * Stores the premium purchase only when the helper exists and does not yet report premium as
     * bought. onPurchaseUpdated runs in every case, even when nothing is stored.
     */
    public final void savePurchase(Purchase purchase) {
        InAppPurchaseHelper helper = SavingApplication.purchaseHelper;
        if (helper != null && !helper.isPremiumPurchased(this.activity)) {
            Activity activity2 = this.activity;
            if (purchase != null) {
                // Keys derive from the premium SKU. With a SKU of "p" the token goes under "p",
                // and the other fields go under "p_ORDER_ID", "p_PACKAGE_NAME", "p_TIME",
                // "p_PAYLOAD", "p_TOKEN" and "p_SIGNATURE", so the token is stored twice.
                String skuKey = InAppPurchaseHelper.getPremiumSku(activity2);
                String keyPrefix = skuKey + "_";
                if (!TextUtils.isEmpty(keyPrefix + purchase.getPurchaseToken())) {
                    SecurePreferences pref = helper.purchases;

                    SecurePreferences.Editor editor = pref.edit();
                    purchase.getPurchaseToken();
                    editor.putString(skuKey, purchase.getPurchaseToken());
                    editor.putString(keyPrefix + "ORDER_ID", purchase.getOrderId());
                    editor.putString(keyPrefix + "PACKAGE_NAME", purchase.getPackageName());
                    editor.putLong(keyPrefix + "TIME", purchase.getPurchaseTime());
                    editor.putString(keyPrefix + "PAYLOAD", purchase.getOriginalJson());
                    editor.putString(keyPrefix + "TOKEN", purchase.getPurchaseToken());
                    editor.putString(keyPrefix + "SIGNATURE", purchase.getSignature());
                    editor.apply();
                }
            }
            SavingApplication.logEvent(null, "finish_purchase");
        }

        this.listener.onPurchaseUpdated();
    }

    /**
     * Checks the signature over the purchase's original JSON and asks Play to acknowledge the
     * token only when that check passes. An unverified purchase returns without any listener call.
     */
    public final void verifyAndAcknowledge(Purchase purchase) {
        String signatureBase64 = purchase.getSignature();
        String purchaseData = purchase.getOriginalJson();

        // Test purchases are never treated as verified.
        boolean valid = false;
        if (!purchase.getPurchaseToken().contains("android.test")) {
            licenseKey.contains("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuiKj");
            // Empty purchase data, an empty public key or an empty signature leaves valid false,
            // so the purchase is dropped.
            if (!TextUtils.isEmpty(purchaseData)) {
                String base64PublicKey = SignatureVerifier.publicKey;
                if (!TextUtils.isEmpty(base64PublicKey) && !TextUtils.isEmpty(signatureBase64)) {
                    try {
                        PublicKey key = SignatureVerifier.decodePublicKey(base64PublicKey);
                        byte[] signatureBytes;
                        try {
                            // Flag 0 is Base64.DEFAULT. A malformed signature makes decode throw
                            // IllegalArgumentException, which becomes null and so an invalid
                            // result.
                            signatureBytes = Base64.decode(signatureBase64, 0);
                        } catch (IllegalArgumentException e) {
                            signatureBytes = null;
                        }
                        if (signatureBytes != null) {
                            try {
                                // Verifies SHA1withRSA over the JSON bytes in the platform default
                                // charset. A missing algorithm is rethrown unchecked, while a bad
                                // key or signature format counts as invalid.
                                Signature verifier = Signature.getInstance("SHA1withRSA");
                                verifier.initVerify(key);
                                verifier.update(purchaseData.getBytes());
                                valid = verifier.verify(signatureBytes);
                            } catch (NoSuchAlgorithmException e) {
                                throw new RuntimeException(e);
                            } catch (InvalidKeyException | SignatureException e) {
                                valid = false;
                            }
                        }
                    } catch (IOException e) {
                        // decodePublicKey throws IOException for an unparsable key, and valid
                        // stays false.
                        e.getMessage();
                    }
                }
            }
        }

        if (!valid) {
            purchase.toString();
            return;
        }

        purchase.toString();
        String purchaseToken = purchase.getPurchaseToken();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        BillingClient billingClient = this.billingClient;
        TaskCallback callback = new TaskCallback(14, this, purchase);
        // The client passes the first failing check (no connection, empty token, acknowledgement
        // unsupported) or Play's answer to the callback.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, callback);

        purchase.getPurchaseToken();
        purchase.getPurchaseTime();
        purchase.getOrderId();

    }

    /**
     * The buy button: launches Play's purchase flow for the premium product details kept from the
     * billing client. Without them (billing unavailable, not connected) or when the client refuses
     * to launch, the listener is told that the purchase failed.
     */
    public final void launchPurchaseFlow() {
        if (billingClient == null || pendingPurchases.isEmpty()) {
            listener.onPurchaseFailed();
            return;
        }
        // Only the first kept product-details entry is used. The list is raw, so the cast fails if
        // anything other than ProductDetails was added.
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(ImmutableList.of(BillingFlowParams.ProductDetailsParams
                        .newBuilder().setProductDetails((ProductDetails) pendingPurchases.get(0)).build()))
                .build();
        // A zero code only means the flow was shown; the outcome arrives later in
        // onPurchasesUpdated.
        if (billingClient.launchBillingFlow(activity, params).getResponseCode() != 0) {
            listener.onPurchaseFailed();
        }
    }
}
