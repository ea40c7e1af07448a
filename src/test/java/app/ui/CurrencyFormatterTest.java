/*
 * Checks CurrencyFormatter.formatAmount against the currency code stored under
 * currencies_categories_key: with nothing stored it gives the default locale's dollar format, with
 * GBP the pound format, and with CHF the stored code with the default separators.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.galravex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CurrencyFormatterTest {

    @Test
    public void amountsUseTheDefaultLocaleUntilACurrencyIsStoredAndItsLocaleWhenOneIsMapped() {
        Context context = ApplicationProvider.getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getString(R.string.currencies_categories_key);
        assertEquals("$1,234.50", CurrencyFormatter.formatAmount(context, preferences, 1234.5));

        preferences.edit().putString(key, "GBP").commit();
        assertEquals("£1,234.50", CurrencyFormatter.formatAmount(context, preferences, 1234.5));

        // no locale mapped for CHF: the default locale's separators with the stored currency
        preferences.edit().putString(key, "CHF").commit();
        // All whitespace, including no-break spaces, is stripped so the check does not depend on
        // the gap placed between the code and the number.
        assertEquals("CHF1,234.50", CurrencyFormatter.formatAmount(context, preferences, 1234.5).replaceAll("\\s|\u00a0", ""));
    }
}
