/*
 * Applies a tapped country as the currency preference. It reaches the CountryPicker through the
 * adapter's PickerHolder, writes the country's currency and name to the default shared
 * preferences, and refreshes the preference summary. It then dismisses whichever picker dialog is
 * open and clears the picker's dialog references and colours. Nothing happens when the picker has
 * no listener.
 */
package country.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mukesh.countrypicker.CountryPicker;
import com.galravex.R;

import app.ui.CountryPickerListener;
import app.ui.PreferenceSummaryHelper;

public final class CountrySelectListener implements View.OnClickListener {
    public final CountryAdapter adapter;
    public final Country country;

    public CountrySelectListener(CountryAdapter adapter, Country country) {
        this.adapter = adapter;
        this.country = country;
    }

    @Override
    public final void onClick(View view) {
        // The cast holds because CountryAdapter's constructor takes a PickerHolder as its
        // listener.
        PickerHolder pickerHolder = (PickerHolder) adapter.listener;

        CountryPicker countryPicker = pickerHolder.picker;
        CountryPickerListener pickerListener = countryPicker.listener;
        if (pickerListener != null) {
            PreferenceSummaryHelper summaryHelper = pickerListener.summaryHelper;
            Context context = pickerListener.fragmentActivity;
            // The preferences come from the summary helper's context, while the keys are resolved
            // through the listener's activity.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(summaryHelper.context);
            // apply updates the in-memory values at once, so updateCurrencySummary below already
            // sees both new values.
            preferences.edit()
                    .putString(context.getString(R.string.currencies_categories_key), country.currency).apply();
            preferences.edit()
                    .putString(context.getString(R.string.currencies_country_key), country.name).apply();
            summaryHelper.updateCurrencySummary();
            BottomSheetDialogFragment bottomSheetDialog = countryPicker.bottomSheetDialog;
            // Either dialog may be null depending on how the picker was shown, so each is checked.
            if (bottomSheetDialog != null) {
                bottomSheetDialog.dismiss();
            }
            Dialog dialog = countryPicker.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            // Cleared after dismissing, so the picker keeps no reference to the closed dialogs.
            countryPicker.dialog = null;
            countryPicker.bottomSheetDialog = null;
            countryPicker.textColor = 0;
            countryPicker.backgroundColor = 0;
        }
    }
}
