/*
 * Wraps a CountryPicker as a CountryListener for CountryAdapter; CountrySelectListener casts back
 * to reach the picker.
 */
package country.picker;

import com.mukesh.countrypicker.CountryPicker;

import callback.CountryListener;

public final class PickerHolder implements CountryListener {

    public final CountryPicker picker;

    public PickerHolder(CountryPicker picker) {
        this.picker = picker;
    }
}
