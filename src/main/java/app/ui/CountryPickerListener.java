/*
 * Handles a preference click by building a CountryPicker and then filling its public fields by
 * hand. It checks the country list, registers the picker on the activity lifecycle and inflates
 * the layout. It then wires search, list and adapter, sizes and optionally restyles the window,
 * and shows the dialog. The picker's own listener is a fresh instance of this class with the same
 * helper and activity.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mukesh.countrypicker.CountryPicker;
import com.galravex.R;

import java.util.ArrayList;

import country.picker.CountryAdapter;
import country.picker.KeyboardHideListener;
import country.picker.PickerHolder;
import country.picker.SearchTextWatcher;

/**
 * Builds and shows the country picker dialog on a preference click. The activity must be an
 * AppCompatActivity, or the cast below throws ClassCastException.
 */
public final class CountryPickerListener implements Preference.OnPreferenceClickListener {

    /**
     * In this class it is only passed on to the listener of each new picker.
     */
    public final PreferenceSummaryHelper summaryHelper;
    public final FragmentActivity fragmentActivity;

    public CountryPickerListener(PreferenceSummaryHelper summaryHelper, FragmentActivity fragmentActivity) {
        this.summaryHelper = summaryHelper;
        this.fragmentActivity = fragmentActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {

        CountryPicker.Builder picker = new CountryPicker.Builder();
        picker.context = fragmentActivity;
        picker.listener = new CountryPickerListener(summaryHelper, fragmentActivity);
        CountryPicker countryPicker = new CountryPicker(picker);

        AppCompatActivity activity = (AppCompatActivity) fragmentActivity;

        // A null or empty country list ends the click with IllegalArgumentException carrying the
        // localized error text, before any dialog or lifecycle observer exists.
        ArrayList countriesList = countryPicker.countries;
        if (countriesList == null || countriesList.isEmpty()) {
            throw new IllegalArgumentException(countryPicker.context.getString(R.string.error_no_countries_found));
        }
        // The picker is added as an observer of the activity lifecycle, so it receives that
        // activity's lifecycle events.
        activity.getLifecycle().addObserver(countryPicker);

        countryPicker.dialog = new Dialog(activity);
        // The layout is inflated with a null parent, so the root layout params of country_picker
        // are not applied until setContentView attaches it.
        View view = activity.getLayoutInflater().inflate(R.layout.country_picker, null);

        countryPicker.searchEditText = view.findViewById(R.id.country_code_picker_search);
        countryPicker.countriesRecyclerView = view.findViewById(R.id.countries_recycler_view);
        countryPicker.rootView = view.findViewById(R.id.rootView);
        // When canSearch is false, the search field is hidden and no text or editor listeners are
        // attached.
        if (countryPicker.canSearch) {
            countryPicker.searchEditText.addTextChangedListener(new SearchTextWatcher(countryPicker));
            countryPicker.searchEditText.setOnEditorActionListener(new KeyboardHideListener(countryPicker));
        } else {
            countryPicker.searchEditText.setVisibility(View.GONE);
        }

        // searchResults starts as a full copy of countries, and the adapter is given this same
        // list object rather than countries itself.
        countryPicker.searchResults = new ArrayList<>();
        countryPicker.searchResults.addAll(countryPicker.countries);

        countryPicker.adapter = new CountryAdapter(view.getContext(), countryPicker.searchResults, new PickerHolder(countryPicker), countryPicker.textColor);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip a relayout.
        countryPicker.countriesRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        countryPicker.countriesRecyclerView.setLayoutManager(linearLayoutManager);

        countryPicker.countriesRecyclerView.setAdapter(countryPicker.adapter);
        countryPicker.dialog.setContentView(view);

        // Without a window, the sizing and theme styling are skipped, but the dialog is still
        // shown.
        if (countryPicker.dialog.getWindow() == null) {

        } else {
            WindowManager.LayoutParams lp = countryPicker.dialog.getWindow().getAttributes();
            // The dialog fills the screen in both directions.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            countryPicker.dialog.getWindow().setAttributes(lp);

            // THEME_NEW tints the dialog background drawable with backgroundColor using SRC_ATOP,
            // puts it on the root view and makes the window background transparent, so only that
            // drawable shows. If the drawable is missing, the root view gets no background.
            if (countryPicker.theme == CountryPicker.THEME_NEW) {
                Drawable dialogBackground = ContextCompat.getDrawable(countryPicker.context, R.drawable.ic_dialog_new_background);
                if (dialogBackground != null) {
                    dialogBackground.setColorFilter(new PorterDuffColorFilter(countryPicker.backgroundColor, PorterDuff.Mode.SRC_ATOP));
                }

                countryPicker.rootView.setBackgroundDrawable(dialogBackground);
                countryPicker.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        countryPicker.dialog.show();
        // Returning true marks the click as handled.
        return true;
    }

}
