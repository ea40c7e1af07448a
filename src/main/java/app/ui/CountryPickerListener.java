package app.ui;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mukesh.countrypicker.CountryPicker;
import com.galravex.R;

import java.util.ArrayList;

import compat.ColorUtils;
import country.picker.CountryAdapter;
import country.picker.KeyboardHideListener;
import country.picker.PickerHolder;
import country.picker.SearchTextWatcher;
import screens.GoalListActivity;

/**
 * Builds and shows the country picker dialog on a preference click. The activity must be a
 * GoalListActivity, or the cast below throws ClassCastException.
 */
public final class CountryPickerListener implements Preference.d {

    public final PreferenceHost host;
    public final FragmentActivity fragment;

    public CountryPickerListener(PreferenceHost host, FragmentActivity fragment) {
        this.host = host;
        this.fragment = fragment;
    }

    @Override
    public final void a(Preference preference) {

        PreferenceHost host = this.host;
        FragmentActivity fragment = this.fragment;

        CountryPicker.a_2 picker = new CountryPicker.a_2();
        picker.a = fragment;
        picker.b = new CountryPickerListener(host, fragment);
        CountryPicker countryPicker = new CountryPicker(picker);

        GoalListActivity activity = (GoalListActivity) fragment;

        ArrayList countriesList = countryPicker.q;
        // A null or empty country list throws before any observer is registered or dialog created.
        if (countriesList == null || countriesList.isEmpty()) {
            throw new IllegalArgumentException(countryPicker.n.getString(R.string.error_no_countries_found));
        }
        activity.observerRegistry.addObserver(countryPicker);

        countryPicker.z = new Dialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.country_picker, null);

        countryPicker.r = (EditText) view.findViewById(R.id.country_code_picker_search);
        countryPicker.s = (RecyclerView) view.findViewById(R.id.countries_recycler_view);
        countryPicker.t = (LinearLayout) view.findViewById(R.id.rootView);
        if (countryPicker.p) {
            countryPicker.r.addTextChangedListener(new SearchTextWatcher(countryPicker));
            countryPicker.r.setOnEditorActionListener(new KeyboardHideListener(countryPicker));
        } else {
            // 8 is View.GONE, so the search field takes no space.
            countryPicker.r.setVisibility(8);
        }

        // The adapter gets its own list filled from the full country list, so changes to it leave
        // the source untouched.
        countryPicker.x = new ArrayList<>();
        countryPicker.x.addAll(countryPicker.q);

        countryPicker.w = new CountryAdapter(view.getContext(), countryPicker.x, new PickerHolder(countryPicker), countryPicker.u);
        countryPicker.s.setHasFixedSize(true);

        view.getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(1);
        linearLayoutManager.V0(1);
        countryPicker.s.setLayoutManager(linearLayoutManager);

        countryPicker.s.setAdapter(countryPicker.w);
        countryPicker.z.setContentView(view);

        // Without a window, the dialog is shown with its default size and background.
        if (countryPicker.z.getWindow() == null) {

        } else {
            WindowManager.LayoutParams lp = countryPicker.z.getWindow().getAttributes();
            // -1 is MATCH_PARENT, so the dialog fills the screen in both directions.
            lp.width = -1;
            lp.height = -1;
            countryPicker.z.getWindow().setAttributes(lp);

            if (countryPicker.b == 2) {
                Drawable dialogBackground = ColorUtils.getDrawable(countryPicker.n, R.drawable.ic_dialog_new_background);
                // If the drawable can't be loaded, the null is passed on and the layout ends up
                // with no background.
                if (dialogBackground != null) {
                    dialogBackground.setColorFilter(new PorterDuffColorFilter(countryPicker.v, PorterDuff.Mode.SRC_ATOP));
                }

                countryPicker.t.setBackgroundDrawable(dialogBackground);
                // A fully transparent window lets only the layout's own background show.
                countryPicker.z.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
        }
        countryPicker.z.show();
    }

}
