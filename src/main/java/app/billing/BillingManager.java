package app.billing;

import a7.d;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.widget.m;

import com.android.billingclient.api.Purchase;
import com.galravex.SavingApplication;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.List;

import app.callback.TaskCallback;
import app.prefs.PreferenceStore;
import app.purchase.PurchaseListener;
import app.ui.InAppPurchaseHelper;

import o4.i_2;
import o4.s_2;

import w1.b_2;
import w1.e_2;
import w1.g_2;
import w1.h_2;
import w1.j_2;
import w1.l_2;
import w1.o_2;
import w1.p_2;

/**
 * Connects to billing on construction, verifies purchases with an RSA signature check before
 * acknowledging them, and records the premium purchase in preferences.
 */
public final class BillingManager {
    public final static String licenseKey = SavingApplication.getLicenseKey();
    public b_2 billingClient;
    public final Handler handler;
    public final PurchaseListener listener;
    public final Activity activity;
    public final ArrayList pendingPurchases = new ArrayList();
    public long retryDelayMs = 1000;

    /**
     * Must run on a thread with a Looper. The no-argument Handler binds to the calling thread's
     * Looper and fails without one.
     */
    public BillingManager(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.handler = new Handler();
        new Handler(Looper.getMainLooper());
        g_2 purchasesUpdatedListener = new g_2() {

            @Override
            public void a(e_2 billingResult, List<Purchase> list) {
                if (billingResult.a == 0 && list != null) {
                    for (Purchase purchase : list) {
                        verifyAndAcknowledge(purchase);
                    }
                } else if (billingResult.a == 7) {
                    // Item already owned, restore ownership from the purchases the billing client reports.
                    queryPurchases();
                }
            }
        };

        // Checked only after the fields and listener are set. A null activity starts no billing
        // client and no connection.
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        } else {
            this.billingClient = new b_2(true, activity, purchasesUpdatedListener);
            // A connection attempt begins as soon as the object exists.
            startConnection();
        }
    }

    /**
     * Returns nothing. When w(...) returns non-null, no result is passed from here; the handler is
     * left to the l_2 and j_2 objects given to w.
     */
    public final void queryPurchases() {
        b_2 billingClient2 = this.billingClient;
        // A missing client is only logged; no exception reaches the caller.
        if (billingClient2 == null) {
            Log.wtf("BillingManager", "billing client not initialized");
            return;
        }

        PurchaseHandler purchaseHandler = new PurchaseHandler(this);
        if (!billingClient2.s()) {
            purchaseHandler.processPurchases(p_2.j, o4.b_2.q);
        } else if (TextUtils.isEmpty("inapp")) {
            int i = i_2.a;
            Log.isLoggable("BillingClient", 5);
            purchaseHandler.processPurchases(p_2.e, o4.b_2.q);
            return;
        } else if (billingClient2.w(new l_2(billingClient2, "inapp", purchaseHandler, 0), 30000L, new j_2(0, purchaseHandler), billingClient2.t()) == null) {
            purchaseHandler.processPurchases(billingClient2.v(), o4.b_2.q);
        }
    }

    public final void startConnection() {

        b_2 client = this.billingClient;
        w1.c_2 stateListener = new w1.c_2() {
            @Override
            public final void a(e_2 switchFreelist) {
                // Runs only on code 0. Any other setup result fetches no product details and
                // queries no purchases.
                if (switchFreelist.a == 0) {

                    h_2.a_2 paramsBuilder = new h_2.a_2();

                    h_2.b_2.a_2 version = new h_2.b_2.a_2();
                    version.a = "premium_savepal";
                    version.b = "inapp";
                    // Holds a single in-app product, so the list is never empty and never mixes
                    // inapp with subs.
                    a7.j_2 products = d.r(new h_2.b_2(version));
                    if (products.isEmpty()) {
                        throw new IllegalArgumentException("Product list cannot be empty.");
                    } else {
                        a7.a_2 it = products.listIterator(0);
                        boolean hasInApp = false;
                        boolean hasSubs = false;
                        while (it.hasNext()) {
                            h_2.b_2 product = (h_2.b_2) it.next();
                            hasInApp |= product.b.equals("inapp");
                            hasSubs |= product.b.equals("subs");
                        }
                        if (hasInApp && hasSubs) {
                            throw new IllegalArgumentException("All products should be of the same product type.");
                        }
                        paramsBuilder.a = s_2.s(products);
                        h_2 params = new h_2(paramsBuilder);

                        // Each outcome of the product details step goes to postPurchaseCheck,
                        // which acts one second later.
                        PurchaseHandler purchaseHandler = new PurchaseHandler(BillingManager.this);
                        if (!billingClient.s()) {
                            purchaseHandler.postPurchaseCheck(p_2.j, new ArrayList<>());
                        } else if (!billingClient.A) {
                            int i = i_2.a;
                            Log.isLoggable("BillingClient", 5);
                            purchaseHandler.postPurchaseCheck(p_2.o, new ArrayList<>());
                        } else if (billingClient.w(new l_2(billingClient, params, purchaseHandler, 2), 30000L, new j_2(2, purchaseHandler), billingClient.t()) == null) {
                            purchaseHandler.postPurchaseCheck(billingClient.v(), new ArrayList<>());
                        }

                    }

                    // Called whatever the product details step did, so owned purchases are looked
                    // up after every successful connection.
                    queryPurchases();
                }
            }
        };

        // An existing connection and b values 1 and 3 all report back at once, without binding
        // again.
        if (client.s()) {
            i_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
            stateListener.a(p_2.i);
        } else if (client.b == 1) {
            int i = i_2.a;
            Log.isLoggable("BillingClient", 5);
            stateListener.a(p_2.d);
        } else if (client.b == 3) {
            int i = i_2.a;
            Log.isLoggable("BillingClient", 5);
            stateListener.a(p_2.j);
        } else {
            // Set before binding, so a second call during setup takes the b == 1 branch instead of
            // binding twice.
            client.b = 1;
            m receiverManager = client.p;
            IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            intentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");

            w1.s_2 receiverState = (w1.s_2) receiverManager.c;
            Context context = (Context) receiverManager.b;
            // The flag keeps the receiver from being registered more than once across repeated
            // connection attempts.
            if (!receiverState.b) {
                context.registerReceiver((w1.s_2) receiverState.c.c, intentFilter);
                receiverState.b = true;
            }

            i_2.e("BillingClient", "Starting in-app billing setup.");
            // Stored before bindService, which receives it as the connection callback.
            client.s = new o_2(client, stateListener);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // Only the first resolved service is tried. It is used only if it belongs to the store
            // package and has a class name.
            List<ResolveInfo> queryIntentServices = client.q.getPackageManager().queryIntentServices(intent, 0);
            if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                ResolveInfo resolveInfo = queryIntentServices.get(0);
                if (resolveInfo.serviceInfo != null) {
                    String packageName = resolveInfo.serviceInfo.packageName;
                    String serviceName = resolveInfo.serviceInfo.name;

                    if ("com.android.vending".equals(packageName) && serviceName != null) {
                        ComponentName componentName = new ComponentName(packageName, serviceName);
                        Intent intent2 = new Intent(intent);
                        intent2.setComponent(componentName);
                        intent2.putExtra("playBillingLibraryVersion", client.n);
                        // Flag 1 is Context.BIND_AUTO_CREATE.
                        if (client.q.bindService(intent2, client.s, 1)) {
                            i_2.e("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        Log.isLoggable("BillingClient", 5);
                    } else {
                        Log.isLoggable("BillingClient", 5);
                    }
                }
            }
            // Every failed binding path ends here. Resetting b to 0 lets a later call try binding
            // again.
            client.b = 0;
            i_2.e("BillingClient", "Billing service unavailable on device.");
            stateListener.a(p_2.c);
        }
    }

    /**
     * Preferences are written only when a helper exists and the user is not yet premium. The
     * listener is told in every case, even for a null purchase.
     */
    public final void savePurchase(Purchase purchase) {
        InAppPurchaseHelper helper = SavingApplication.purchaseHelper;
        if (helper != null && !helper.isPremium(this.activity)) {
            Activity activity2 = this.activity;
            if (purchase != null) {
                String skuKey = InAppPurchaseHelper.getPremiumSku(activity2);
                String keyPrefix = android.support.v4.media.b_2.a(skuKey, "_");
                if (!TextUtils.isEmpty(android.support.v4.media.b_2.b(keyPrefix).append(purchase.a()).toString())) {
                    PreferenceStore pref = helper.preferences;

                    PreferenceStore.Editor editor = pref.new Editor();
                    purchase.a();
                    editor.putString(skuKey, purchase.a());
                    editor.putString(keyPrefix + "ORDER_ID", purchase.c.optString("orderId"));
                    editor.putString(keyPrefix + "PACKAGE_NAME", purchase.c.optString("packageName"));
                    editor.putLong(keyPrefix + "TIME", purchase.c.optLong("purchaseTime"));
                    editor.putString(keyPrefix + "PAYLOAD", purchase.a);
                    editor.putString(keyPrefix + "TOKEN", purchase.a());
                    editor.putString(keyPrefix + "SIGNATURE", purchase.b);
                    editor.apply();
                }
            }
            SavingApplication.logEvent(null, "finish_purchase");
        }

        this.listener.onPurchaseUpdated();
    }

    /**
     * Only purchases whose signature verifies are acknowledged. The rest return without
     * acknowledgement and without telling the listener.
     */
    public final void verifyAndAcknowledge(Purchase purchase) {
        String signatureBase64 = purchase.b;
        String purchaseData = purchase.a;

        // Test purchases are never treated as verified.
        boolean valid = false;
        if (!purchase.a().contains("android.test")) {
            licenseKey.contains("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuiKj");
            if (!TextUtils.isEmpty(purchaseData)) {
                String base64PublicKey = SignatureVerifier.publicKey;
                // Missing purchase data, key or signature leaves valid false, so the purchase is
                // dropped.
                if (!TextUtils.isEmpty(base64PublicKey) && !TextUtils.isEmpty(signatureBase64)) {
                    try {
                        PublicKey key = SignatureVerifier.decodePublicKey(base64PublicKey);
                        byte[] signatureBytes;
                        try {
                            // Malformed Base64 counts as a bad signature rather than an error.
                            signatureBytes = Base64.decode(signatureBase64, 0);
                        } catch (IllegalArgumentException e) {
                            signatureBytes = null;
                        }
                        if (signatureBytes != null) {
                            try {
                                Signature verifier = Signature.getInstance("SHA1withRSA");
                                verifier.initVerify(key);
                                // getBytes() uses the platform default charset, so the signed JSON
                                // must encode to the same bytes that were signed.
                                verifier.update(purchaseData.getBytes());
                                valid = verifier.verify(signatureBytes);
                            } catch (NoSuchAlgorithmException e) {
                                // A missing algorithm is rethrown unchecked. A bad key or
                                // signature is only a failed check.
                                throw new RuntimeException(e);
                            } catch (InvalidKeyException | SignatureException e) {
                                valid = false;
                            }
                        }
                    } catch (IOException e) {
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
        String purchaseToken = purchase.a();
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        w1.a_2 acknowledgePurchaseParams = new w1.a_2();
        acknowledgePurchaseParams.a = purchaseToken;
        b_2 billingClient = this.billingClient;
        TaskCallback callback = new TaskCallback(14, this, purchase);
        // The first failing check decides the result passed to the callback. If w(...) returns
        // null, v() is passed instead.
        if (!billingClient.s()) {
            callback.a(p_2.j);
        } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
            int logLevel = i_2.a;
            Log.isLoggable("BillingClient", 5);
            callback.a(p_2.g);
        } else if (!billingClient.w) {
            callback.a(p_2.b);
        } else if (billingClient.w(new l_2(billingClient, acknowledgePurchaseParams, callback, 3), 30000L, new j_2(3, callback), billingClient.t()) == null) {
            callback.a(billingClient.v());
        }

        purchase.a();
        purchase.c.optLong("purchaseTime");
        purchase.c.optString("orderId");

    }
}
