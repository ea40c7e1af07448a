package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;

import com.galravex.SavingApplication;
import com.galravex.ui.activity.PurchaseActivity;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import crypto.CryptoHelper;
import storage.SecurePurchaseStore;

/**
 * Helper class that starts and checks in app purchases
 */
public final class InAppPurchaseHelper {
    @Nullable
    public final SecurePurchaseStore purchases;

    public InAppPurchaseHelper(Context context) {
        SecurePurchaseStore purchaseStore = null;

        // A failure in any step leaves purchases null, and isPremiumPurchased then returns false.
        try {
            String deviceId = Build.SERIAL;
            CryptoHelper.initRandom();
            SecureRandom prng = SecureRandom.getInstance("SHA1PRNG");
            // The 128-byte salt is drawn fresh for every instance and passed to deriveKeys with
            // the device serial and 1000.
            byte[] salt = new byte[128];
            prng.nextBytes(salt);
            CryptoHelper.Keys key = CryptoHelper.deriveKeys(deviceId, salt, 1000);

            purchaseStore = new SecurePurchaseStore(context, key);
        } catch (GeneralSecurityException | NullPointerException e) {
            // Purchases stay unavailable when the store cannot be created
        }

        purchases = purchaseStore;
    }

    /**
     * For package "com.example" this gives "inapp:com.example:premium_savepal_SKU".
     */
    public static String getPremiumSku(Context context) {
        return "inapp:" + context.getPackageName() + ":" + "premium_savepal" + "_" + "SKU";
    }

    public static void startPurchase(Activity activity, String currentSource) {
        // Request code 100 identifies this result in the activity's onActivityResult.
        activity.startActivityForResult(new Intent(activity, PurchaseActivity.class), 100);
        SavingApplication.logEvent(null, currentSource);
    }

    public boolean isPremiumPurchased(Context context) {
        String sku = getPremiumSku(context);
        if (purchases != null) {
            purchases.contains(sku);
        }
        // Always false when the store could not be created.
        return purchases != null && purchases.contains(sku);
    }
}
