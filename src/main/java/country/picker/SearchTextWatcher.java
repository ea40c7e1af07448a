/*
 * Filters the country picker's list as the search text changes. After each edit it rebuilds
 * searchResults from every country whose name contains the query, ignoring case, and notifies the
 * adapter.
 */
package country.picker;

import android.text.Editable;
import android.text.TextWatcher;

import com.mukesh.countrypicker.CountryPicker;

import java.util.Locale;

public final class SearchTextWatcher implements TextWatcher {
    public final CountryPicker picker;

    public SearchTextWatcher(CountryPicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable charSequence) {
        CountryPicker countryPicker = picker;
        String query = charSequence.toString();
        // Cleared and refilled in place, so the same list object is kept.
        countryPicker.searchResults.clear();
        for (Country country : countryPicker.countries) {
            // Both sides are lower-cased with Locale.ENGLISH, so the query AN matches France and
            // Japan.
            if (country.name.toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH))) {
                countryPicker.searchResults.add(country);
            }
        }
        // The whole list is refreshed because rows may have been added or removed anywhere.
        countryPicker.adapter.notifyDataSetChanged();
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count,
            int after) {
    }
}
