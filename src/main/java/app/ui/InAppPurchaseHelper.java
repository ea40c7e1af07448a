package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;

import com.galravex.SavingApplication;
import com.galravex.ui.activity.PurchaseActivity;
import com.securepreferences.SecurePreferences;
import com.tozny.crypto.android.AesCbcWithIntegrity;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

/**
 * Helper class that starts and checks in app purchases
 */
public final class InAppPurchaseHelper {
    @Nullable
    public final SecurePreferences purchases;

    public InAppPurchaseHelper(Context context) {
        SecurePreferences purchaseStore = null;

        // A failure in any step leaves purchases null, and isPremiumPurchased then returns false.
        try {
            String deviceId = Build.SERIAL;
            AesCbcWithIntegrity.PrngFixes.apply();
            SecureRandom prng = SecureRandom.getInstance("SHA1PRNG");
            // The 128-byte salt is drawn fresh for every instance and passed to
            // generateKeyFromPassword with the device serial and 1000.
            byte[] salt = new byte[128];
            prng.nextBytes(salt);
            AesCbcWithIntegrity.SecretKeys key = AesCbcWithIntegrity.generateKeyFromPassword(deviceId, salt, 1000);

            // No file name: the store lies in the default preferences, under hashed keys.
            purchaseStore = new SecurePreferences(context, key, null);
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
