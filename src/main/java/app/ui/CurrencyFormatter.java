/*
 * Formats money amounts for display in the currency chosen in preferences. formatAmount starts
 * from the device locale's currency format. When a three-letter code is stored, it asks
 * currencyLocale for a locale suited to that currency and then sets the currency itself, retrying
 * in uppercase and finally falling back to US dollars. The locale decides separators and symbol
 * placement; the currency decides the symbol.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.galravex.R;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public final class CurrencyFormatter {

    /**
     * A code that is empty or not exactly three characters leaves the device locale's format and
     * default currency unchanged.
     */
    public static String formatAmount(Context context, SharedPreferences sharedPref, double amount) {
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());

        String currencyCode = sharedPref.getString(context.getString(R.string.currencies_categories_key), "");
        if (!TextUtils.isEmpty(currencyCode) && currencyCode.length() == 3) {

            // Example: a stored "eur" maps to the France locale, and Currency.getInstance("eur")
            // throws because ISO 4217 codes are uppercase. The retry with "EUR" succeeds, and the
            // formatter keeps the France locale. A code that is not a known ISO 4217 code in
            // either case ends in USD and keeps whatever locale was picked.
            try {
                String currencyCodeLower = currencyCode.toLowerCase();
                Locale locale = currencyLocale(currencyCodeLower);
                if (locale != null) {
                    numberFormat = NumberFormat.getCurrencyInstance(locale);
                }
                // Uses the code exactly as stored, so a lowercase preference value throws here and
                // reaches the catch.
                numberFormat.setCurrency(Currency.getInstance(currencyCode));
            } catch (IllegalArgumentException e) {
                try {
                    numberFormat.setCurrency(Currency.getInstance(currencyCode.toUpperCase()));
                } catch (IllegalArgumentException e1) {
                    // Currency.getInstance(Locale.US) yields US dollars.
                    numberFormat.setCurrency(Currency.getInstance(Locale.US));
                }
            }
        }
        return numberFormat.format(amount);
    }

    /**
     * Expects a lowercase three-letter code and returns a locale to format it in. It returns null
     * when the code is unlisted or uppercase, or when the device runs below Lollipop, where
     * Locale.forLanguageTag does not exist. A null input would throw NullPointerException in the
     * switch; formatAmount avoids that with its empty check.
     */
    public static Locale currencyLocale(String currencyCodeLower) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            switch (currencyCodeLower) {
                case "usd":
                case "aud":
                case "cad":
                case "nzd":
                    // usd, aud, cad and nzd all share the en-US locale, so their amounts use US
                    // separators; the symbol still comes from the currency set afterwards.
                    locale = Locale.forLanguageTag(Locale.US.toLanguageTag());
                    break;
                case "eur":
                    locale = Locale.forLanguageTag(Locale.FRANCE.toLanguageTag());
                    break;
                case "gbp":
                    locale = LocaleUtils.unitedKingdom();
                    break;
                case "inr":
                    locale = LocaleUtils.india();
                    break;
                case "cny":
                    locale = LocaleUtils.china();
                    break;
                case "jpy":
                    locale = LocaleUtils.japan();
                    break;
                case "kes":
                    locale = LocaleUtils.kenya();
                    break;
                case "sgd":
                    locale = LocaleUtils.singapore();
                    break;
                case "myr":
                    locale = LocaleUtils.malaysia();
                    break;
                case "idr":
                    locale = LocaleUtils.indonesia();
                    break;
                case "zar":
                    locale = LocaleUtils.southAfrica();
                    break;
                case "mxn":
                    locale = LocaleUtils.mexico();
                    break;
                case "ars":
                    locale = LocaleUtils.argentina();
                    break;
                case "bob":
                    locale = LocaleUtils.bolivia();
                    break;
                case "ves":
                    locale = LocaleUtils.venezuela();
                    break;
                case "crc":
                    locale = LocaleUtils.costaRica();
                    break;
                case "cop":
                    locale = LocaleUtils.colombia();
                    break;
                case "brl":
                    locale = LocaleUtils.brazil();
                    break;
                case "pyg":
                    locale = LocaleUtils.paraguay();
                    break;
                case "php":
                    locale = LocaleUtils.philippines();
                    break;
                case "bdt":
                    locale = LocaleUtils.bangladesh();
                    break;
                case "ngn":
                    locale = LocaleUtils.nigeria();
                    break;
                case "sek":
                    locale = LocaleUtils.sweden();
                    break;
                case "jmd":
                    locale = LocaleUtils.jamaica();
                    break;
                case "uyu":
                    locale = LocaleUtils.uruguay();
                    break;
                case "clp":
                    locale = LocaleUtils.chile();
                    break;
                default:
                    locale = null;
            }
        } else {
            locale = null;
        }
        return locale;
    }
}
