package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.galravex.R;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import locale.CurrencyLocales;

public final class CurrencyFormatter {

    /**
     * Formats with the currency code stored in preferences, or with the default locale's currency
     * when none is stored. For example, USD maps to en-US, so 1234.5 becomes "$1,234.50".
     */
    public static String formatAmount(Context context, SharedPreferences sharedPref, double amount) {
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault());

        String currencyCode = sharedPref.getString(context.getString(R.string.currencies_categories_key), "");
        // Only three-character codes are tried. An empty preference or any other length leaves the
        // default-locale formatter unchanged.
        if (!TextUtils.isEmpty(currencyCode) && currencyCode.length() == 3) {

            try {
                // The lower-case copy only selects the locale. Currency.getInstance still receives
                // the code as stored.
                String currencyCodeLower = currencyCode.toLowerCase();
                Locale locale = currencyLocale(currencyCodeLower);
                if (locale != null) {
                    numberFormat = NumberFormat.getCurrencyInstance(locale);
                }
                // Separators come from the mapped locale, or the default one when unmapped, while
                // the currency symbol follows the stored code. For example, "aud" keeps en-US
                // grouping with the AUD currency.
                numberFormat.setCurrency(Currency.getInstance(currencyCode));
            } catch (IllegalArgumentException e) {
                // Currency.getInstance accepts only upper-case ISO 4217 codes, so a lower-case
                // code is retried upper-cased. If that also fails, US dollars are used.
                try {
                    numberFormat.setCurrency(Currency.getInstance(currencyCode.toUpperCase()));
                } catch (IllegalArgumentException e1) {
                    numberFormat.setCurrency(Currency.getInstance(Locale.US));
                }
            }
        }
        String formattedAmount = numberFormat.format(amount);
        return formattedAmount;
    }

    /**
     * Maps a lower-case code to the locale whose number format is used; null tells the caller to
     * keep its formatter. Locale.forLanguageTag, used here, exists only from API 21, so older
     * versions always get null.
     */
    public static Locale currencyLocale(String currencyCodeLower) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            switch (currencyCodeLower) {
                case "usd":
                case "aud":
                case "cad":
                case "nzd":
                    locale = Locale.forLanguageTag(Locale.US.toLanguageTag());
                    break;
                case "eur":
                    locale = Locale.forLanguageTag(Locale.FRANCE.toLanguageTag());
                    break;
                case "gbp":
                    locale = CurrencyLocales.unitedKingdom();
                    break;
                case "inr":
                    locale = CurrencyLocales.india();
                    break;
                case "cny":
                    locale = CurrencyLocales.china();
                    break;
                case "jpy":
                    locale = CurrencyLocales.japan();
                    break;
                case "ksh":
                    locale = CurrencyLocales.kenya();
                    break;
                case "sgd":
                    locale = LocaleUtils.singapore();
                    break;
                case "myr":
                    locale = CurrencyLocales.malaysia();
                    break;
                case "idr":
                    locale = CurrencyLocales.indonesia();
                    break;
                case "zar":
                    locale = CurrencyLocales.southAfrica();
                    break;
                case "mxn":
                    locale = LocaleUtils.mexico();
                    break;
                case "ars":
                    locale = CurrencyLocales.argentina();
                    break;
                case "bob":
                    locale = LocaleUtils.bolivia();
                    break;
                case "ves":
                    locale = CurrencyLocales.venezuela();
                    break;
                case "crc":
                    locale = CurrencyLocales.costaRica();
                    break;
                case "cop":
                    locale = CurrencyLocales.colombia();
                    break;
                case "brl":
                    locale = CurrencyLocales.brazil();
                    break;
                case "pyg":
                    locale = CurrencyLocales.paraguay();
                    break;
                case "php":
                    locale = CurrencyLocales.philippines();
                    break;
                case "bdt":
                    locale = CurrencyLocales.bangladesh();
                    break;
                case "ngn":
                    locale = CurrencyLocales.nigeria();
                    break;
                case "sek":
                    locale = CurrencyLocales.sweden();
                    break;
                case "jmd":
                    locale = CurrencyLocales.jamaica();
                    break;
                case "uyu":
                    locale = CurrencyLocales.uruguay();
                    break;
                case "clp":
                    locale = CurrencyLocales.chile();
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
