/*
 * Turns the Base64-encoded X.509 RSA public key from SavingApplication into a PublicKey, which
 * BillingManager uses to check purchase signatures.
 */
package app.billing;

import android.util.Base64;

import com.galravex.SavingApplication;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public final class SignatureVerifier {
    public final static String publicKey = SavingApplication.getLicenseKey();

    public static PublicKey decodePublicKey(String base64PublicKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // An unparsable key spec surfaces as IOException, which BillingManager treats as an
            // invalid signature. A missing RSA provider is rethrown unchecked, and malformed
            // Base64 throws IllegalArgumentException from decode.
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String concat = "Invalid key specification: ".concat(String.valueOf(e));
            throw new IOException(concat);
        }
    }


}
